/*
 * Binds each payee in a list to a reusable ListView row that shows the payee's nickname or name, a
 * masked account number, an e-bill icon and a last-payment line. getView inflates a row only once
 * and caches its child views in a PayeeViewHolder kept as the row's tag. It then refills those
 * views from the payee at that position each time the row is recycled. While binding, the adapter
 * records the latest row that shows a last payment in lastBoundView. It also holds a row given to
 * setExpandedView until resetExpandedView restores its height.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;
import fonts.FontLoader;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;

/**
 * This adapter contains a list of payees to be consumed by a ListView.
 */
public class PayeeListAdapter extends ArrayAdapter<Payee> {

    /**
     * Used to inflate rows and to read the last-payment format strings.
     */
    public final Context context;
    /**
     * The same list handed to ArrayAdapter; getView reads payees from this reference by position
     * rather than through getItem.
     */
    public final List<Payee> payees;
    /**
     * Most recent row bound to a payee that has a last payment; it is cleared when that same view
     * is rebound, so it only points at a row whose current payee has one.
     */
    public View lastBoundView;
    /**
     * Row registered through setExpandedView; resetExpandedView sets its height back to
     * MATCH_PARENT and forgets it.
     */
    public View expandedView;
    /**
     * Applied to the three text views of every bound row.
     */
    public final Typeface typeface;

    /**
     * Holds the views of a payee row.
     */
    public static final class PayeeViewHolder {
        public TextView nameView;
        public TextView accountView;
        public TextView lastPaymentView;
        public ImageView iconView;
    }

    /**
     * Constructor for the PayeeListAdapter. Passes in a list of existing payees and provides an
     * interface for interacting with them.
     *
     * @param context      The context
     * @param resourceId   The layout resource id
     * @param existingPayee List of existing payees
     */
    public PayeeListAdapter(Context context, int resourceId,
                            List<Payee> existingPayee) {
        super(context, resourceId, existingPayee);

        this.context = context;
        this.payees = existingPayee;
        // Loading it once here lets every getView call reuse the same Typeface instance.
        typeface = FontLoader.loadTypeface(context,
                13);
    }


    /**
     * Returns the last bound row that shows a last payment.
     *
     * @return A view bound to the Payee Adapter
     */
    public View getLastBoundView() {
        return lastBoundView;
    }

    /**
     * Does nothing when no row is registered; otherwise the row's existing layout params are
     * changed in place and reapplied so the new height takes effect.
     */
    public void resetExpandedView() {
        if (expandedView != null) {
            ViewGroup.LayoutParams layoutParams = expandedView.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            expandedView.setLayoutParams(layoutParams);

            expandedView = null;
        }
    }

    public void setExpandedView(View expandedView) {
        this.expandedView = expandedView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when there is no recycled view; inflating with the parent and
        // false takes layout params from the list without attaching the row.
        PayeeViewHolder holder = null;
        if (convertView == null) {
            holder = new PayeeViewHolder();

            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.bill_pay_existing_payee_list_cell, parent, false);

            holder.nameView = (TextView) convertView.findViewById(R.id.txtPayeeName);
            holder.accountView = (TextView) convertView.findViewById(R.id.txtPayeeAccountNo);
            holder.lastPaymentView = (TextView) convertView.findViewById(R.id.lastPayment);
            holder.iconView = (ImageView) convertView.findViewById(R.id.image_icon);


            // Storing the holder as the tag lets later recycles of this view skip the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (PayeeViewHolder) convertView.getTag();
        }

        // A recycled view that was the last row with a payment now shows another position, so the
        // reference is dropped; it is set again below if this payee also has a last payment.
        if (convertView.equals(lastBoundView)) {
            lastBoundView = null;
        }


        //Apply the list typeface:
        holder.nameView.setTypeface(typeface);
        holder.accountView.setTypeface(typeface);
        holder.lastPaymentView.setTypeface(typeface);

        // The row's view id becomes its list position, e.g. the fourth row gets id 3.
        convertView.setId(position);
        Payee payee = payees.get(position);
        String accountNumber = payee.getPayeeAccNumber();
        String name = payee.getPayeeName();
        String nickName = payee.getPayeeNickName();
        String maskedAccountNumber = "";

        // Null, empty or whitespace-only account numbers are shown as an empty string instead of
        // being masked.
        if (accountNumber != null && !TextUtils.isEmpty(accountNumber.trim())) {
            maskedAccountNumber = Utils.maskAccountNumber(accountNumber);
        }

        // Only a null nickname falls back to the payee name; an empty nickname is shown as it is.
        if (nickName == null) {
            nickName = name;
        }

        setTextAndDescription(holder.nameView, nickName);
        setTextAndDescription(holder.accountView, maskedAccountNumber);

        // The else branch hides the icon explicitly because a recycled row may still show it from
        // an e-bill payee bound earlier.
        if (payee.getEBillStatus() == Payee.EBillStatus.ACTIVE) {
            setIconWithDescription(holder.iconView, R.drawable.ebill, Utils.getStringResource(R.string.bill_pay_payee_options_e_bill));
        } else {
            holder.iconView.setVisibility(View.GONE);
        }

        // Both the date and the amount are needed; if either is missing, the row shows the
        // no-recent-payment text instead.
        if (payee.getLastPaymentDate() != null && payee.getLastPaymentAmount() != null) {
            holder.lastPaymentView.setVisibility(View.VISIBLE);

            Date paymentDate = DateFormatter.parseDate(payee.getLastPaymentDate());
            String lastPaymentAmount = AmountFormatter.formatAmount(payee.getLastPaymentAmount());
            // The parsed date is formatted in the medium style of the supported locale, then
            // placed into the format string after the formatted amount, as its second argument.
            String lastPaymentDate = DateFormat.getDateInstance(DateFormat.MEDIUM, Utils.getSupportedLocale()).format(paymentDate);
            String localizedLastPayment = String.format(context.getString(R.string.lastPayment), lastPaymentAmount, lastPaymentDate);
            setTextAndDescription(holder.lastPaymentView, localizedLastPayment);
            // Replaces the description that setTextAndDescription set, so screen readers hear the
            // accessibility wording rather than the visible text.
            String lastPaymentDescription = String.format(context.getString(R.string.lastPayment_accessibility), lastPaymentAmount, lastPaymentDate);
            holder.lastPaymentView.setContentDescription(lastPaymentDescription);
            lastBoundView = convertView;
        } else {
            String message = Utils.getStringResource(R.string.noRecentPayment);
            holder.lastPaymentView.setVisibility(View.VISIBLE);
            setTextAndDescription(holder.lastPaymentView, message);
        }

        return convertView;
    }

    /**
     * Gives the view the same text for display and for screen readers.
     */
    public static void setTextAndDescription(TextView textView, String text) {
        textView.setText(text);
        textView.setContentDescription(text);
    }

    /**
     * Made visible first because getView hides the icon for payees without an active e-bill and
     * rows are recycled; the tint uses the brand link color.
     */
    public final void setIconWithDescription(ImageView imageView, int iconId, String contentDescription) {
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(iconId);
        imageView.setColorFilter(BrandingStyles.INSTANCE.getBrandLinkColor());
        imageView.setContentDescription(contentDescription);
    }
}
