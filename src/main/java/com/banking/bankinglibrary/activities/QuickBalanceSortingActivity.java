package com.banking.bankinglibrary.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.AccountToggleAdapter;
import com.banking.bankinglibrary.components.DragSortHelper;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;

import di.com.commonmodule.datacontainers.WearBalance;

import java.util.List;

/**
 * The quick balance accounts of the user who turned quick balance on, as the server holds them.
 * Edit lists every account with a switch to choose those quick balance shows, and a handle to drag it
 * to another place (only while editing, as the adapter moves rows); Done sorts the chosen
 * ones first and, when anything changed, sends the choice and order to the server.
 */
public class QuickBalanceSortingActivity extends IFSActivityController
        implements QuickBalanceHelper.BalancesListener, QuickBalanceHelper.ErrorCallback {

    private AccountToggleAdapter adapter;
    private RecyclerView accountList;
    private TextView editButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithFragments(R.layout.quick_balance_sorting_layout);
        accountList = findViewById(R.id.qb_sorting_account_list);
        accountList.setLayoutManager(new LinearLayoutManager(this));
        editButton = findViewById(R.id.qb_sorting_edit_button);
        editButton.setOnClickListener(v -> toggleEditing());
        QuickBalanceHelper.getInstance().fetchCompleteAccounts(this, this);
    }

    private void toggleEditing() {
        if (adapter == null) {
            return;
        }
        if (!adapter.editing) {
            adapter.startEditing();
            editButton.setText(R.string.qb_sorting_done);
        } else {
            adapter.finishEditing();
            editButton.setText(R.string.qb_sorting_edit);
            if (adapter.consumeOrderChanged()) {
                QuickBalanceHelper.getInstance().sendWearBalances(this, adapter.getBalances(), this);
            }
        }
    }

    @Override
    public void onBalances(ApigeeConnection.ErrorType error, List<WearBalance> list) {
        if (list != null) {
            adapter = new AccountToggleAdapter(this, list, false);
            accountList.setAdapter(adapter);
            DragSortHelper dragSort = new DragSortHelper(adapter);
            dragSort.setSwipeEnabled(false);
            new ItemTouchHelper(dragSort).attachToRecyclerView(accountList);
        } else {
            onError(error);
        }
    }

    @Override
    public void onError(ApigeeConnection.ErrorType error) {
        if (error != ApigeeConnection.ErrorType.SUCCESS) {
            showSnackbarResource(R.string.generic_error_message_application);
        }
    }
}
