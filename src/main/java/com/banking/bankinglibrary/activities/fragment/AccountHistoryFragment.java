/*
 * Shows one account's details and then its history. onActivityCreated looks up the account in the
 * session's AccountDetailsDataContainer by the intent's id, fills the title and attribute rows,
 * and sends the history request. When the answer arrives, onPendingRefresh rebuilds the pending
 * and posted lists from the session's cbsHistory. Every row, whether attribute or history item,
 * goes through addRow. Posted rows that carry an image id open DepositSlipImageActivity.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.DepositSlipImageActivity;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;

import java.util.List;

import app.account.viewmodel.AccountViewModel;
import app.session2.AppSession;

/**
 * The chosen account's details and history: its title and visible attributes (AccountViewModel),
 * then its history as the service sends it for that account, pending items first, posted items
 * with the balance after each. The account is named by the intent's "ACCOUNT_ID" (its identifier).
 */
public class AccountHistoryFragment extends BaseBankingFragment {

    /**
     * Null until onActivityCreated finds it; requestHistory and openImage read it and run only
     * after it was found.
     */
    public Account account;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView so that findView can reach its children later.
        return rootView = wrapInflater(inflater).inflate(R.layout.fragment_account_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // An unknown or missing id leaves account null, so no details show and no request is sent.
        account = findAccount(getHostIntent().getStringExtra("ACCOUNT_ID"));
        if (account != null) {
            showDetails(new AccountViewModel(account));
            requestHistory();
        }
    }

    /** The account of that identifier among the session's accounts; null when there is none. */
    public final Account findAccount(String accountId) {
        // The session keys its data containers by class name; with no container there is no
        // account to match.
        AccountDetailsDataContainer container = (AccountDetailsDataContainer) AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        if (container != null) {
            // Goes through the accounts in sorted order and returns the first match. Accounts
            // without an identifier are skipped, and a null accountId matches none.
            for (Account item : container.getSortedList()) {
                if (item.getAcctIdentifier() != null && item.getAcctIdentifier().equals(accountId)) {
                    return item;
                }
            }
        }
        return null;
    }

    public final void showDetails(AccountViewModel viewModel) {
        ((TextView) findView(R.id.account_history_title)).setText(viewModel.getDisplayTitle());
        LinearLayout details = (LinearLayout) findView(R.id.account_history_details);
        // Each attribute gets its own row with no date or balance, so addRow hides those two
        // lines.
        for (AccountViewModel.AccountAttributeItem item : viewModel.getAllItems()) {
            addRow(details, item.getLabel(), item.getValue(), null, null);
        }
    }

    /**
     * With TIN the customer of the selected TIN is asked for (and its retail flag sent), otherwise
     * the signed-in user.
     */
    public final void requestHistory() {
        // The user id is always the signed-in product user, while the customer id is the selected
        // product user.
        AppSession session = AppSession.getInstance();
        TransactionHistoryInfoObj infoObj = new TransactionHistoryInfoObj();
        infoObj.setUserId(session.getProductUserGuid());
        infoObj.setFiCustomerId(session.getSelectedProductUserGuid());
        TINAccount selectedTin = session.isTinEnabled() && session.getTinAccounts() != null
                ? session.getTinAccounts().getSelectedTINAccount() : null;
        // False when TIN is off, when the session has no TIN accounts, when none is selected, or
        // when the selected one is not retail.
        infoObj.setRetailTinSelected(selectedTin != null && selectedTin.isRetailTin());
        infoObj.setAccountId(account.getAcctIdentifier());
        // The answer comes back through onPendingRefresh, which reads it from the session.
        handleInfoObjLoading(infoObj);
    }

    /** The history request succeeded: its items are in the session. */
    @Override
    public void onPendingRefresh() {
        super.onPendingRefresh();
        // No history in the session leaves the lists as they were.
        List<CBSHistoryItem> history = AppSession.getInstance().cbsHistory;
        if (history == null) {
            return;
        }
        LinearLayout pending = (LinearLayout) findView(R.id.account_history_pending);
        LinearLayout posted = (LinearLayout) findView(R.id.account_history_posted);
        // Both lists are emptied first, so a repeated refresh does not add the rows twice.
        pending.removeAllViews();
        posted.removeAllViews();
        for (CBSHistoryItem item : history) {
            // The service date, in year-month-day form, is shown with a short month name.
            String date = DateFormatter.convertDate(item.getDate(), "yyyy-MM-dd", "MMM d, yyyy");
            if (item.isPending()) {
                // Pending rows get no balance line. Only posted rows show the running balance.
                addRow(pending, item.getDescription(), Utils.formatCurrency(item.getAmount()), date, null);
            } else {
                View row = addRow(posted, item.getDescription(), Utils.formatCurrency(item.getAmount()), date,
                        Utils.formatCurrency(item.getRunningBalance()));
                if (item.getImageIdentifier() != null) {
                    // Only rows that have an image id can be tapped.
                    row.setOnClickListener(v -> openImage(item));
                }
            }
        }
        // Each section header shows only when its list got at least one row.
        findView(R.id.account_history_pending_header).setVisibility(pending.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        findView(R.id.account_history_posted_header).setVisibility(posted.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /** Opens the front and back images of the item's check or deposit slip. */
    public final void openImage(CBSHistoryItem item) {
        // The slip screen receives the image id, date, amount and this account's identifier as
        // extras.
        startActivity(new Intent(getHostContext(), DepositSlipImageActivity.class)
                .putExtra("DEPOSIT_SLIP_IDENTIFIER", item.getImageIdentifier())
                .putExtra("DEPOSIT_SLIP_DATE", item.getDate())
                .putExtra("DEPOSIT_ACCOUNT_ID", account.getAcctIdentifier())
                .putExtra("DEPOSIT_SLIP_AMOUNT", item.getAmount()));
    }

    /** A row of the label and its value, with the date and the balance under them when given. */
    public final View addRow(LinearLayout parent, String label, String value, String date, String balance) {
        // Inflated with attachToRoot false so the parent's layout params apply; the row is then
        // added by hand.
        View row = getLayoutInflater().inflate(R.layout.account_history_row, parent, false);
        ((TextView) row.findViewById(R.id.account_history_row_label)).setText(label);
        ((TextView) row.findViewById(R.id.account_history_row_value)).setText(value);
        TextView dateView = row.findViewById(R.id.account_history_row_date);
        dateView.setText(date);
        // A null date or balance hides its line instead of leaving an empty gap in the row.
        dateView.setVisibility(date == null ? View.GONE : View.VISIBLE);
        TextView balanceView = row.findViewById(R.id.account_history_row_balance);
        balanceView.setText(balance);
        balanceView.setVisibility(balance == null ? View.GONE : View.VISIBLE);
        parent.addView(row);
        return row;
    }
}
