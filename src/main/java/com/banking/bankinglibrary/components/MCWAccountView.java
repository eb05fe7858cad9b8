package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.MobileCashUtils;
import com.banking.bankinglibrary.utils.Utils;

import appevents.AccountSelectedEvent;
import appevents.OpenAccountListEvent;

/**
 * The account a cardless cash withdrawal is taken from. A tap asks for the list of eligible accounts;
 * an account chosen there is shown and announced on the event bus.
 */
public class MCWAccountView extends AppCompatTextView {

    public MCWAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> Utils.getCachedInstance().post(new OpenAccountListEvent()));
    }

    public void setAccount(String accountId) {
        Account account = accountId == null ? null : new MobileCashUtils().findAccount(accountId);
        setText(account == null ? "" : account.getDisplayAccNumber());
    }

    public void selectAccount(Account account, int position) {
        setText(account.getDisplayAccNumber());
        Utils.getCachedInstance().post(new AccountSelectedEvent(account.getAcctIdentifier()));
    }
}
