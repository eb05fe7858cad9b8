package rowitems;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * The row after the payments on hold in the mobile channel: how many more are on hold elsewhere.
 */
public class SummaryRowItem extends PaymentRowItem {

    private int count;

    public SummaryRowItem(int summaryCount) {
        super(null);
        this.count = summaryCount;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public View getView(View convertView, Context context) {
        TextView view = new TextView(context);
        view.setText(context.getString(R.string.p2p_activity_on_hold, count));
        return view;
    }
}
