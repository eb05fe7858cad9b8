package com.banking.bankinglibrary.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.XSellWebView;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccountViewUtils;
import com.banking.bankinglibrary.utils.MessageCardHolder;

import java.util.List;

/**
 * The account list of the accounts home: one row per account (name, masked number, balance),
 * header rows for sections, and after the accounts the account-card message when there is one.
 * Row positions are the positions of the accounts list handed in.
 */
public class AccountSummaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** Shown instead of a balance while balances are masked. */
    public static final String MASKED_BALANCE = "••••";

    private static final int TYPE_ACCOUNT = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_MESSAGE = 2;

    public interface AccountClickListener {
        void onItemClick(View view, int position);
    }

    private final Context context;
    private final Activity activity;
    private final List<Account> items;
    private final int selectedIndex;
    private final MessageCardHolder messageCard;
    private final AccountClickListener clickListener;
    private final boolean balanceMasked;
    private final boolean selectionShown;

    /**
     * @param selectedIndex  the row drawn as selected when selectionShown is true
     * @param messageCard    the account-card message; a card without markup adds no row
     * @param balanceMasked  true hides every balance behind {@link #MASKED_BALANCE}
     * @param selectionShown true when the selected account's details are shown beside the list
     */
    public AccountSummaryAdapter(Context context, Activity activity, List<Account> items, int selectedIndex,
                                 MessageCardHolder messageCard, AccountClickListener clickListener,
                                 boolean balanceMasked, boolean selectionShown) {
        this.context = context;
        this.activity = activity;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.messageCard = messageCard;
        this.clickListener = clickListener;
        this.balanceMasked = balanceMasked;
        this.selectionShown = selectionShown;
    }

    private boolean hasMessageCard() {
        return messageCard != null && !TextUtils.isEmpty(messageCard.getHtml());
    }

    @Override
    public int getItemCount() {
        return items.size() + (hasMessageCard() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return TYPE_MESSAGE;
        }
        return items.get(position).getIsHeader() ? TYPE_HEADER : TYPE_ACCOUNT;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_MESSAGE) {
            return new MessageHolder(inflater.inflate(R.layout.account_summary_message_card, parent, false));
        }
        return new AccountHolder(inflater.inflate(R.layout.account_summary_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageHolder) {
            XSellWebView webView = ((MessageHolder) holder).webView;
            webView.setCurrentActivity(activity);
            String base64Html = Base64.encodeToString(messageCard.getHtml().getBytes(), Base64.DEFAULT);
            webView.loadData(base64Html, "text/html", "base64");
            return;
        }
        AccountHolder row = (AccountHolder) holder;
        Account account = items.get(position);
        row.name.setText(getAccountName(account));
        if (account.getIsHeader()) {
            row.number.setVisibility(View.GONE);
            row.balance.setVisibility(View.GONE);
            row.itemView.setActivated(false);
        } else {
            String number = maskAccountNumber(account.getDisplayAccNumber());
            row.number.setText(number);
            row.number.setVisibility(TextUtils.isEmpty(number) ? View.GONE : View.VISIBLE);
            row.balance.setText(balanceMasked ? MASKED_BALANCE : AccountViewUtils.getDisplayBalance(account, 100));
            row.balance.setVisibility(View.VISIBLE);
            row.itemView.setActivated(selectionShown && position == selectedIndex);
        }
        row.itemView.setContentDescription(row.name.getText() + " " + row.number.getText() + " " + row.balance.getText());
        row.itemView.setOnClickListener(v -> {
            int clicked = row.getBindingAdapterPosition();
            if (clickListener != null && clicked != RecyclerView.NO_POSITION) {
                clickListener.onItemClick(v, clicked);
            }
        });
    }

    /** The nickname when the customer set one, otherwise the account's description. */
    static String getAccountName(Account account) {
        if (!TextUtils.isEmpty(account.getNickName())) {
            return account.getNickName();
        }
        return account.getDescription() != null ? account.getDescription() : "";
    }

    /**
     * Keeps only the last four digits of the number, for example "123456789" gives "•••• 6789".
     * Numbers with fewer than four digits are shown as they are.
     */
    static String maskAccountNumber(String number) {
        if (number == null) {
            return "";
        }
        String digits = number.replaceAll("\\D", "");
        if (digits.length() < 4) {
            return number;
        }
        return "•••• " + digits.substring(digits.length() - 4);
    }

    static final class AccountHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView number;
        final TextView balance;

        AccountHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.account_summary_name);
            number = itemView.findViewById(R.id.account_summary_number);
            balance = itemView.findViewById(R.id.account_summary_balance);
        }
    }

    static final class MessageHolder extends RecyclerView.ViewHolder {
        final XSellWebView webView;

        MessageHolder(View itemView) {
            super(itemView);
            webView = itemView.findViewById(R.id.account_summary_message_webview);
        }
    }
}
