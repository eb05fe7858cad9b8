package com.banking.bankinglibrary.model.JSON;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import di.com.commonmodule.datacontainers.WearBalance;

/**
 * The quick balance account order sent to the server as JSON: one entry per account, in the
 * order given, with its position and whether it shows in quick balance.
 */
public class QuickBalanceAccountOrder {

    @SerializedName("accounts")
    private final List<AccountOrder> accounts = new ArrayList<>();

    /**
     * Appends the balances' accounts after those already added, keeping the list order.
     */
    public void addAccounts(List<WearBalance> balances) {
        if (balances == null) {
            return;
        }
        for (WearBalance balance : balances) {
            if (balance != null) {
                accounts.add(new AccountOrder(String.valueOf(balance.getId()), accounts.size(),
                        balance.isQuickBalanceEnabled()));
            }
        }
    }

    private static class AccountOrder {
        @SerializedName("id")
        private final String id;
        @SerializedName("sortOrder")
        private final int sortOrder;
        @SerializedName("quickBalanceEnabled")
        private final boolean quickBalanceEnabled;

        AccountOrder(String id, int sortOrder, boolean quickBalanceEnabled) {
            this.id = id;
            this.sortOrder = sortOrder;
            this.quickBalanceEnabled = quickBalanceEnabled;
        }
    }
}
