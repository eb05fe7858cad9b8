/*
 * Builds the quick balance rows, one per QuickBalanceDataContainer, each showing an account title,
 * current and available balances, loan payment details and an expandable list of recent
 * transactions. getView reuses a recycled row through a QuickBalanceRowHolder kept as the view's
 * tag, then sets the text and visibility of every field from the container at that position. The
 * expand and collapse buttons only pass the row position to the QuickBalanceFragment. The
 * container's flags decide what the next getView shows, and updateData swaps in a new list and
 * redraws. bindTransactions and addTransactionRow fill the expanded part, splitting up to five
 * transactions into pending and posted sections.
 */
package com.banking.bankinglibrary.adapters;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.QuickBalanceFragment;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.core.ui.widgets.Button;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import java.util.ArrayList;

/**
 * Account balance adapter class used for inflating rows for account balance. It inner holds the row
 * holder class for view holder pattern.
 *
 */

public class QuickBalanceAdapter extends BaseAdapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Replaced as a whole by updateData; getView reads it by position on every call.
     */
    public ArrayList<QuickBalanceDataContainer> containers;
    public QuickBalanceFragment fragment;
    public final int requestCode = 111;
    /**
     * A balance string equal to this, compared ignoring case, is treated like an empty one, and
     * its label and value are hidden.
     */
    public final String notAvailableText = "N/A";

    /**
     * The inflater is fetched once here and reused by getView and addTransactionRow.
     */
    public QuickBalanceAdapter(Context context, ArrayList<QuickBalanceDataContainer> container, QuickBalanceFragment finger) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containers = container;
        fragment = finger;
    }

    private void onExpandClicked(final int position, final View view) {
        fragment.expandTransactions(position);
    }

    private void onCollapseClicked(final int position, final View view) {
        fragment.collapseTransactions(position);
    }

    @Override
    public int getCount() {
        return containers.size();
    }

    @Override
    public Object getItem(int position) {
        return containers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        QuickBalanceRowHolder holder = null;
        // Both the balance and the transaction list come from the container at this position
        // before the row is set up.
        WearBalance data = containers.get(position).getmQuickBalanceData();
        ArrayList<Transaction> transactions = containers.get(position).getmTransactionList();
        // A new row looks up all its views once and stores them in the holder tag, and a recycled
        // row gets them back from the tag. Every field below must therefore be set explicitly, or
        // it keeps the previous row's state.
        if (convertView == null) {
            holder = new QuickBalanceRowHolder();
            convertView = inflater.inflate(R.layout.quick_balance_row_layout, null);
            holder.accountTitleView = (TextView) convertView.findViewById(R.id.account_title_textview);
            holder.balanceView = (TextView) convertView.findViewById(R.id.balance_textview);
            holder.balanceValueView = (TextView) convertView.findViewById(R.id.balance_value_textview);
            holder.availableView = (TextView) convertView.findViewById(R.id.available_textview);
            holder.availableValueView = (TextView) convertView.findViewById(R.id.available_value_textview);
            holder.minimumDueView = (TextView) convertView.findViewById(R.id.text_minimum_due);
            holder.minimumDueValueView = (TextView) convertView.findViewById(R.id.text_minimum_due_val);
            holder.dueView = (TextView) convertView.findViewById(R.id.text_due);
            holder.dueDateView = (TextView) convertView.findViewById(R.id.text_due_date);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.transaction_progress);
            holder.dropdownButton = (Button) convertView.findViewById(R.id.transaction_dropdown);
            holder.dropupButton = (Button) convertView.findViewById(R.id.transaction_dropup);
            holder.transactionsLayout = (LinearLayout) convertView.findViewById(R.id.transactions_layout);
            holder.noTransactionsView = (TextView) convertView.findViewById(R.id.no_transaction_textview);
            holder.errorCard = (CardView) convertView.findViewById(R.id.transaction_error_card);
            holder.pendingLayout = (LinearLayout)convertView.findViewById(R.id.pending_transactions);
            holder.postedLayout = (LinearLayout)convertView.findViewById(R.id.posted_transactions);
            holder.pendingHeader = (TextView)convertView.findViewById(R.id.pending_header);
            holder.postedHeader = (TextView)convertView.findViewById(R.id.posted_header);
            holder.gapView = convertView.findViewById(R.id.gap);
            convertView.setTag(holder);
        } else {
            holder = (QuickBalanceRowHolder) convertView.getTag();
        }

        // Name and number are joined by one space and used as both the text and the spoken
        // description.
        String title = data.getDisplayName() + " " + data.getAccountNumber();
        holder.accountTitleView.setText(title);
        holder.accountTitleView.setContentDescription(title);

        // Shown only when the current balance is non-empty and not N/A in any case; e.g. "n/a"
        // hides both the label and the value.
        if (!TextUtils.isEmpty(data.getCurrentBalance()) && !data.getCurrentBalance().equalsIgnoreCase(notAvailableText)) {
            holder.balanceValueView.setVisibility(View.VISIBLE);
            holder.balanceView.setVisibility(View.VISIBLE);
            String balanceValue = Utils.formatCurrency(data.getCurrentBalance());
            holder.balanceValueView.setText(balanceValue);
            holder.balanceValueView.setContentDescription(balanceValue);
            // The label comes from FeatureFlags.getBalanceLabel, which receives the whole balance
            // and so can vary by account.
            String title1 = FeatureFlags.getBalanceLabel(context, data);
            holder.balanceView.setText(title1);
            holder.balanceView.setContentDescription(title1);
        } else {
            holder.balanceView.setVisibility(View.GONE);
            holder.balanceValueView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(data.getAvailableBalance()) && !data.getAvailableBalance().equalsIgnoreCase(notAvailableText)) {
            holder.availableValueView.setVisibility(View.VISIBLE);
            holder.availableView.setVisibility(View.VISIBLE);
            // For DEPOSIT accounts with the qb_reg_dd_enabled preference on, the available label
            // is formatted through super_script_string and parsed as HTML, so the markup renders
            // instead of showing as text.
            if (data.getCategory().equalsIgnoreCase("DEPOSIT") && SharedPrefs.getBoolean("qb_reg_dd_enabled")) {
                String formattedString = Utils.getFormattedString(R.string.super_script_string, context.getResources().getString(R.string.deposit_available), "");
                Spanned deposit_available = Html.fromHtml(formattedString);
                holder.availableView.setText(deposit_available);
                holder.availableView.setContentDescription(deposit_available);
            } else {
                String title1 = context.getResources().getString(R.string.deposit_available);
                holder.availableView.setText(title1);
                holder.availableView.setContentDescription(title1);
            }
            String balanceAvailable = Utils.formatCurrency(data.getAvailableBalance());
            holder.availableValueView.setText(balanceAvailable);
            holder.availableValueView.setContentDescription(balanceAvailable);
        } else {
            holder.availableValueView.setVisibility(View.GONE);
            holder.availableView.setVisibility(View.GONE);
        }
        // Payment fields exist only for the LOAN and TIERED_LOAN categories, compared ignoring
        // case; every other category hides all four views.
        if (data.getCategory().equalsIgnoreCase("LOAN") || data.getCategory().equalsIgnoreCase("TIERED_LOAN")) {
            if (!TextUtils.isEmpty(data.getNextPaymentAmount())) {
                holder.minimumDueView.setVisibility(View.VISIBLE);
                holder.minimumDueValueView.setVisibility(View.VISIBLE);
                String dueValue = Utils.formatCurrency(data.getNextPaymentAmount());
                holder.minimumDueValueView.setText(dueValue);
                holder.minimumDueValueView.setContentDescription(dueValue);

                // CREDIT_CARD_LOAN accounts get the credit label; all other account types get the
                // loan label.
                if(!"CREDIT_CARD_LOAN".equals(data.getAccountType())) {
                    String minimumdue = context.getResources().getString(R.string.loan_nextPaymentAmount);
                    holder.minimumDueView.setText(minimumdue);
                    holder.minimumDueView.setContentDescription(minimumdue);
                } else {
                    String minimumdue = context.getResources().getString(R.string.credit_nextPaymentAmount);
                    holder.minimumDueView.setText(minimumdue);
                    holder.minimumDueView.setContentDescription(minimumdue);
                }

            } else {
                holder.minimumDueView.setVisibility(View.GONE);
                holder.minimumDueValueView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(data.getNextPaymentDate())) {
                holder.dueView.setVisibility(View.VISIBLE);
                holder.dueDateView.setVisibility(View.VISIBLE);
                // The raw date string goes through QuickBalanceHelper.formatDate before display.
                String nextPaymentDate = QuickBalanceHelper.getInstance().formatDate(data.getNextPaymentDate());
                holder.dueDateView.setText(nextPaymentDate);
                holder.dueDateView.setContentDescription(nextPaymentDate);
            } else {
                holder.dueView.setVisibility(View.GONE);
                holder.dueDateView.setVisibility(View.GONE);
            }
        } else {
            holder.minimumDueView.setVisibility(View.GONE);
            holder.minimumDueValueView.setVisibility(View.GONE);
            holder.dueView.setVisibility(View.GONE);
            holder.dueDateView.setVisibility(View.GONE);
        }
        final QuickBalanceRowHolder finalHolder = holder;
        // Listeners are reset on every bind so a recycled row reports its current position, not
        // the one it was first built for.
        holder.dropdownButton.setOnClickListener(view -> onExpandClicked(position, view));
        holder.dropupButton.setOnClickListener(view -> onCollapseClicked(position, view));

        // The progress bar follows the container's isShowTransactions flag, whatever the
        // transactions feature state below.
        if (containers.get(position).isShowTransactions()) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }

        if (QuickBalanceHelper.getInstance().isQuickBalanceTransactionsEnabled()) {
            // Not hiding the link means the collapsed state: only the expand button shows and the
            // whole transaction area is hidden. Otherwise the row is expanded and the collapse
            // button shows. Both headers are hidden first, so bindTransactions shows again only
            // the header of a section that receives a row.
            if (!containers.get(position).isHideTransactionsLink()) {
                holder.dropdownButton.setVisibility(View.VISIBLE);
                holder.dropupButton.setVisibility(View.GONE);
                holder.gapView.setVisibility(View.GONE);
                holder.transactionsLayout.setVisibility(View.GONE);
                holder.errorCard.setVisibility(View.GONE);
                holder.noTransactionsView.setVisibility(View.GONE);
            } else {
                holder.dropdownButton.setVisibility(View.GONE);
                holder.dropupButton.setVisibility(View.VISIBLE);
                holder.postedHeader.setVisibility(View.GONE);
                holder.pendingHeader.setVisibility(View.GONE);
                bindTransactions(finalHolder, transactions, position);
            }
        } else {
            // With the feature off, neither button nor any part of the transaction area is shown.
            holder.dropdownButton.setVisibility(View.GONE);
            holder.dropupButton.setVisibility(View.GONE);
            holder.transactionsLayout.setVisibility(View.GONE);
            holder.postedHeader.setVisibility(View.GONE);
            holder.pendingHeader.setVisibility(View.GONE);
            holder.errorCard.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Shows one of three states: the transaction rows, a no-transactions message for an empty
     * list, or, for a null list, the error card when isShowTransactionError is set and nothing
     * when it is not. Both indexes start at -1 and are raised before each row is added, so the
     * first row of each section gets index 0.
     */
    public final void bindTransactions(QuickBalanceRowHolder holder, ArrayList<Transaction> transactions, int position) {
        int pendingIndex = -1;
        int postedIndex = -1;
        if(transactions!=null) {
            int itemsToDisplay = transactions.size();
            if (itemsToDisplay > 0) {
                holder.transactionsLayout.setVisibility(View.VISIBLE);
                holder.errorCard.setVisibility(View.GONE);
                holder.noTransactionsView.setVisibility(View.GONE);
                // Old transaction rows are cleared first because a recycled row keeps the children
                // it was given before.
                holder.pendingLayout.removeAllViews();
                holder.postedLayout.removeAllViews();
                // At most five transactions are shown; with eight, only the first five are added,
                // split by their pending flag.
                itemsToDisplay = Math.min(itemsToDisplay, 5);
                for (int i = 0; i < itemsToDisplay; i++) {
                        // Boolean.parseBoolean is true only for "true" in any case, so null or any
                        // other text counts as posted. With [pending, posted, pending] the calls
                        // get (pending 0, posted -1), (0, 0) and (1, 0), so only the second
                        // pending row gets a divider.
                        if(Boolean.parseBoolean(transactions.get(i).getIsPending())){
                            pendingIndex++;
                        } else {
                            postedIndex++;
                        }
                        addTransactionRow(holder, transactions.get(i),i,pendingIndex,postedIndex);
                }
            }
            // Reached only for an empty list, since a non-empty list leaves itemsToDisplay between
            // 1 and 5.
            if (itemsToDisplay == 0) {
                holder.transactionsLayout.setVisibility(View.GONE);
                holder.errorCard.setVisibility(View.GONE);
                holder.noTransactionsView.setVisibility(View.VISIBLE);
                holder.noTransactionsView.setText(Utils.getStringResource(R.string.no_recent_transactions_message_text));
            }
        } else {
            if(containers.get(position).isShowTransactionError()){
                holder.transactionsLayout.setVisibility(View.GONE);
                holder.errorCard.setVisibility(View.VISIBLE);
                holder.noTransactionsView.setVisibility(View.GONE);
            }else{
                holder.errorCard.setVisibility(View.GONE);
                holder.transactionsLayout.setVisibility(View.GONE);
                holder.noTransactionsView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Inflates one cell and adds it to the holder's pending or posted section. A divider appears
     * only when the row's own section index is above 0, so the first row of each section has none.
     */
    public final void addTransactionRow(QuickBalanceRowHolder holder, Transaction transaction,int count,int pendingIndex,int postedIndex){
        View rowView = (ConstraintLayout)inflater.inflate(R.layout.quick_balance_transaction_cell, null);
        TextView paymentDesc = rowView.findViewById(R.id.payment_desc);
        TextView paymentAmount = rowView.findViewById(R.id.payment_amount);
        TextView paymentDate = rowView.findViewById(R.id.payment_date);
        View divider = rowView.findViewById(R.id.transaction_divider);

        // The gap shows once any row is added; getView hides it again in the collapsed state.
        holder.gapView.setVisibility(View.VISIBLE);
        paymentDesc.setText(transaction.getDescription());
        // Credits show the formatted amount as it is; anything else is treated as a debit and gets
        // a leading minus. So an amount of 12.50 with isCredit "false" shows as a minus followed
        // by the formatted 12.50.
        if (Boolean.parseBoolean(transaction.getIsCredit())) {
            String title2 = Utils.formatCurrency(transaction.getAmount());
            paymentAmount.setText(title2);
        } else {
            String title2 = "-" + Utils.formatCurrency(transaction.getAmount());
            TextView textView = (TextView) rowView.findViewById(R.id.payment_amount);
            textView.setText(title2);
        }
        // Posted rows get the dark primary colour and a date converted by
        // DateFormatter.convertDate from the yyyy-MM-dd-HH:mm pattern to MMM d, yyyy; pending rows
        // get neither.
        if(!Boolean.parseBoolean(transaction.getIsPending())){
            if (postedIndex > 0) {
                divider.setVisibility(View.VISIBLE);
            }
            holder.postedHeader.setVisibility(View.VISIBLE);
            paymentDesc.setTextColor(context.getResources().getColor(R.color.qb_dark_font_primary));
            paymentAmount.setTextColor(context.getResources().getColor(R.color.qb_dark_font_primary));
            paymentDate.setText(DateFormatter.convertDate(transaction.getTransactionDate(), "yyyy-MM-dd-HH:mm", "MMM d, yyyy"));
            paymentDate.setVisibility(View.VISIBLE);
            holder.postedLayout.addView(rowView);
            }
        else{
            if (pendingIndex > 0) {
                divider.setVisibility(View.VISIBLE);
            }
            holder.pendingHeader.setVisibility(View.VISIBLE);
            holder.pendingLayout.addView(rowView);
        }
        }

    /**
     * Method to update the adapter with new data
     */
    public void updateData(ArrayList<QuickBalanceDataContainer> updatedData) {
        // Keeps the given list itself, not a copy, then redraws every row.
        containers = updatedData;
        notifyDataSetChanged();
    }

    /**
     * Caches each row's view lookups so recycled rows skip findViewById; getView stores it as the
     * row's tag.
     */
    public static final class QuickBalanceRowHolder {
        public TextView accountTitleView;
        public TextView balanceView;
        public TextView balanceValueView;
        public TextView availableView;
        public TextView availableValueView;
        public TextView minimumDueView;
        public TextView dueView;
        public TextView minimumDueValueView;
        public TextView dueDateView;
        public ProgressBar progressBar;
        public Button dropdownButton;
        public Button dropupButton;
        public LinearLayout transactionsLayout;
        public TextView noTransactionsView;
        public CardView errorCard;
        public LinearLayout pendingLayout;
        public LinearLayout postedLayout;
        public TextView pendingHeader;
        public TextView postedHeader;
        public View gapView;
    }
}
