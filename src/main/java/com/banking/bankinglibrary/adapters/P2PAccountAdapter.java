package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PAccountDataContainer;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import fonts.FontLoader;

/**
 * Adapter for account rows. getItem reads from the list passed to the constructor, not from the
 * superclass's storage.
 */
public class P2PAccountAdapter extends ArrayAdapter<P2PAccountDataContainer>
{
    public final List<P2PAccountDataContainer> accounts;
    public final Context context;
    public final Typeface typeface;
    public final LayoutInflater inflater;

    /**
     * These three fields point at the views of the most recently bound row; every getView
     * overwrites them.
     */
    public TextView accountNumberView;
    public TextView accountTypeView;
    public TextView amountView;

    /**
     *
     * @param context the context where the adapter should be initialized in
     * @param resource the resource id of the adapter
     * @param objects the model for each list item.
     */
    public P2PAccountAdapter(Context context, int resource, List<P2PAccountDataContainer> objects) {
        super(context, resource, objects);
        this.accounts = objects;
        this.context = context;
        this.typeface = FontLoader.getTypeface(this.context, 13);
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Overrides the default method for fetching each item
     * @param position the position
     * @return returns the account at the position
     */
    @Override
    public P2PAccountDataContainer getItem(int position) {
        return this.accounts.get(position);
    }

    public final void bindViews(View view) {
        this.accountNumberView = (TextView)view.findViewById(R.id.p2p_acc_num);
        this.accountTypeView = (TextView)view.findViewById(R.id.p2p_acc_type);
        this.amountView = (TextView)view.findViewById(R.id.p2p_acc_amount);
    }

    /* (non-Javadoc)
     * @see android.widget.ArrayAdapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        P2PAccountDataContainer account = this.getItem(position);
        View rv;
        if(null == convertView) {
            rv = this.inflater.inflate(R.layout.p2p_sendmoney_popup_from_list_row, null);
        } else {
            rv = convertView;
        }
        rv.setTag(account);
        this.bindViews(rv);

        String number = account.getDisplayAccountNumber();
        String primaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        // add pmn to the account number shown to the user if it is available
        if ( ( null != number ) && ( !number.equals("") ) ){
            if ( ( null != primaryMemberNumber ) && ( !primaryMemberNumber.equals("") ) ) {
                number = primaryMemberNumber + ":" + number;
            }
        } else {
            number = primaryMemberNumber;
        }
        // when the number is null use the pmn instead
        this.accountNumberView.setText(number);
        this.accountTypeView.setText(account.getNickname());

        // The balance and its amount must be non-null; the amount's string form is passed to the
        // formatter.
        String amount = Utils.formatCurrency(account.getAvailableBalance().getAmount().toString());
        this.amountView.setText(amount);

        // The typeface is set on every bind because recycled rows pass through here too.
        this.accountNumberView.setTypeface(this.typeface);
        this.accountTypeView.setTypeface(this.typeface);
        this.amountView.setTypeface(this.typeface);

        return rv;
    }
}
