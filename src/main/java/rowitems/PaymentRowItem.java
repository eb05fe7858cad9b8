/*
 * Shows one P2P payment as a single line of text chosen by its direction; as a RowItem it supplies
 * an empty header view, the header id 0 and an action that does nothing.
 */
package rowitems;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.utils.Utils;

import interfaces.RowItem;

/**
 * A P2P payment's row: what was sent to or received from whom, and its status.
 */
public class PaymentRowItem implements RowItem {

    /**
     * Null when built by SummaryRowItem, which overrides getView; the other methods here never
     * read it.
     */
    private final P2PPaymentDataContainer payment;

    public PaymentRowItem(P2PPaymentDataContainer payment) {
        this.payment = payment;
    }

    @Override
    public View getView(View convertView, Context context) {
        // A new TextView is made on each call; convertView is not reused.
        TextView view = new TextView(context);
        // Only SENDER counts as sent; any other type, null included, gets the received text.
        boolean sent = payment.getPaymentType() == P2PPaymentTypeEnum.SENDER;
        // The amount, name and status are passed in that order to the chosen string's
        // placeholders.
        view.setText(context.getString(sent ? R.string.p2p_activity_sent : R.string.p2p_activity_received,
                Utils.formatCurrency(payment.getAmount()), payment.getName(), payment.getStatus()));
        return view;
    }

    @Override
    public View getHeaderView(View convertView, Context context) {
        return new View(context);
    }

    @Override
    public long getHeaderId() {
        return 0;
    }

    /** A payment's row opens nothing. */
    @Override
    public void performAction(Activity activity) {
    }
}
