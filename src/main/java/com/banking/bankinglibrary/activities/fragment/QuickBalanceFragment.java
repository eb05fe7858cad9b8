/*
 * Shows quick-balance account balances in a list and, on demand, each account's transactions.
 * onCreate builds the request config and the balance connection. onActivityCreated binds the views
 * and starts the balance request unless the feature is off, and balanceCallback then fills
 * balanceContainers, opens one connection per account and refreshes the adapter. Expanding a row
 * requests that account's transactions, TransactionCallback files the result by account id in
 * transactionsByAccount, and refreshAdapter copies those results into the containers. A
 * configuration change re-inflates the layout and restores the list or error from the stored
 * flags.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.banking.apigeeconnectionmodule.api.ApigeeConnection;
import com.banking.apigeeconnectionmodule.api.BalanceListener;
import com.banking.apigeeconnectionmodule.api.TransactionListener;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.adapters.QuickBalanceAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.model.datacontainer.QuickBalanceDataContainer;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppIdentity;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;

import request.AccountQuery;
import tracking.AnalyticsTracker;
import apigee.ApigeeClientFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class QuickBalanceFragment extends Fragment {

	/**
	 * One container per received balance, in the same order as balances and connections, so a row
	 * position indexes all three lists.
	 */
	public ArrayList<QuickBalanceDataContainer> balanceContainers;
	public QuickBalanceAdapter adapter;

	public ArrayList<WearBalance> balances;
	/**
	 * Filled in balanceCallback with one connection per balance, so connections.get(position)
	 * matches balances.get(position).
	 */
	public ArrayList<ApigeeConnection> connections = new ArrayList<>();

	/**
	 * Account id to transactions: a missing key means not fetched yet, null means the fetch
	 * failed, and an empty list means the account has none.
	 */
	public HashMap<String, ArrayList<Transaction>> transactionsByAccount = new HashMap<>();

	public ListView listView;

	public AccountQuery requestConfig;
	public ApigeeConnection apigeeConnection;
	public ProgressBar progressBar;
	public TextView errorMessageOne, errorMessageTwo, legalText;
	public ApigeeConnection.ErrorType lastError;
	public RelativeLayout errorContainer;

	public final String logTag = "QUICK_BALANCE";
	/**
	 * Set once the adapter has been refreshed or a balance error has arrived; reinflateLayout uses
	 * it to choose between restoring the list, showing an error and showing the progress bar.
	 */
	public boolean balancesLoaded = false;
	/**
	 * Set when getBalances reports FAILURE at once, before any callback, so the error container
	 * can be shown without an error type.
	 */
	public boolean balanceRequestFailed = false;
	public boolean requestComplete = false;
	public ImageView closeButton;

	public BalanceListener balanceCallback = new BalanceListener() {
		@Override
		public void onBalancesReceived(final ArrayList<WearBalance> list) {
			updateLegalText(list);

			balances = list;

			// Each balance becomes one container, appended in the same order as the list, which
			// keeps row positions aligned with balances.
			for (WearBalance balance : balances) {
				QuickBalanceDataContainer container = new QuickBalanceDataContainer();
				container.setmQuickBalanceData(balance);

				balanceContainers.add(container);
			}

			// one connection per account, used later for its transactions request
			for (int i = 0; i < balances.size(); i++) {
				String mode = QuickBalanceHelper.getInstance().getMode();
				ApigeeConnection connection = ApigeeClientFactory.create(mode, Utils.getAppContext());

				connections.add(connection);
			}

			refreshAdapter(balanceContainers);

			progressBar.setVisibility(View.GONE);
		}

		@Override
		public void onError(final ApigeeConnection.ErrorType errorType) {
			// No adapter exists yet at this point, so marking balances as loaded lets a later
			// reinflateLayout show this error again through lastError.
			balancesLoaded = true;
			requestComplete = true;

			lastError = errorType;
			progressBar.setVisibility(View.GONE);
			showError(errorType);
		}
	};

	/**
	 * Requests the account balances with the given OAuth token; results arrive through
	 * balanceCallback. The URL is formatted from the fiid string resource and the stored
	 * qb_enabled_id, then appended to the base URL.
	 */
	public final void fetchBalances(String oauthToken) {
		Utils.logDebug(logTag, "getBalance Called");
		try {
			String accountsUrl;

			accountsUrl = Utils.appendToBaseUrl(Utils.getFormattedString(R.string.get_accounts_url, Utils.getStringResource(R.string.fiid), SharedPrefs.getString("qb_enabled_id")));

			final ApigeeConnection.ReturnType returnType = apigeeConnection.getBalances(getActivity(), requestConfig,
			AppIdentity.getAppNameLegacy(), oauthToken, accountsUrl, Utils.getStringResource(R.string.fiid), SharedPrefs.getString("qb_enabled_id"), Utils.buildUserAgent(AppConstants.AppType.MOBILE), balanceCallback);

			Utils.logDebug(logTag, "getBalance ReturnType" + returnType);

			// A FAILURE return only sets the flag; onActivityCreated checks it right after this
			// call to show the error container and hide the progress bar.
			if (returnType == ApigeeConnection.ReturnType.FAILURE) {
				balanceRequestFailed = true;
			}
		} catch (final Exception e) {
			Utils.logDebug(logTag, "getBalance " + e.getMessage());
		}
	}

	/**
	 * Requests one account's transactions over the connection opened for that account, with a new
	 * TransactionCallback tagged with the account id so the result is filed under it. The token is
	 * read from SharedPrefs here instead of being passed in.
	 */
	public final void fetchTransactions(String accountId, ApigeeConnection connection) {
		try {
			final String accountsUrl;

			AnalyticsTracker.track(IfsAppState.TRACK_QUICKBALANCE_ACCOUNT_TRANSACTION);
			TransactionCallback transactionCallback = new TransactionCallback();
			transactionCallback.setAccountId(accountId);

			accountsUrl = Utils.appendToBaseUrl(Utils.getFormattedString(R.string.oauth2_base_get_transaction_details_url, Utils.getStringResource(R.string.fiid), SharedPrefs.getString("qb_enabled_id"), accountId));

			final ApigeeConnection.ReturnType returnType = connection.getTransactions(getActivity(), requestConfig,
					AppIdentity.getAppNameLegacy(), SharedPrefs.getString("qb_oauth_token"), accountsUrl, Utils.getStringResource(R.string.fiid), SharedPrefs.getString("qb_enabled_id"), Utils.buildUserAgent(AppConstants.AppType.MOBILE), transactionCallback);

			Utils.logDebug(logTag, "getTransactions ReturnType" + returnType);

			// A FAILURE return goes through the callback's onError as GENERIC_ERROR, so the row
			// shows its transaction error just as for a failure reported later.
			if (returnType == ApigeeConnection.ReturnType.FAILURE) {
				transactionCallback.onError(ApigeeConnection.ErrorType.GENERIC_ERROR);
			}
		} catch (final Exception e) {
			Utils.logDebug(logTag, "getTransactions " + e.getMessage());
		}
	}

	/**
	 * One instance per request; its accountId is the key under which the result is stored, and
	 * each result triggers a full refreshAdapter.
	 */
	public class TransactionCallback implements TransactionListener {
		public String accountId = "";

		public String getAccountId() {
			return accountId;
		}

		public void setAccountId(String accountId) {
			this.accountId = accountId;
		}

		@Override
		public void onTransactionsReceived(ArrayList<Transaction> list) {
			String accountId = getAccountId();
			transactionsByAccount.put(accountId, list);
			refreshAdapter(balanceContainers);
		}

		@Override
		public void onError(ApigeeConnection.ErrorType errorType) {
			// Null marks a failed fetch, which refreshAdapter turns into the row's transaction
			// error.
			transactionsByAccount.put(accountId, null);
			// an account without transactions gets an empty list instead of an error
			if (errorType == ApigeeConnection.ErrorType.NO_TRANSACTIONS) {
				transactionsByAccount.put(accountId, new ArrayList<Transaction>());
			}
			refreshAdapter(balanceContainers);
		}
	}

	/**
	 * Hides a row's transactions and shows its link again; results already fetched stay in
	 * transactionsByAccount.
	 */
	public void collapseTransactions(int position) {
		QuickBalanceDataContainer container = balanceContainers.get(position);

		if (container != null) {
			container.setShowTransactions(false);
			container.setHideTransactionsLink(false);
			refreshAdapter(balanceContainers);
		}
	}

	/**
	 * Shows a row's transactions and hides its link, redraws, then requests that account's
	 * transactions; each expand sends a new request, even when results are already stored.
	 */
	public void expandTransactions(int position) {
		QuickBalanceDataContainer container = balanceContainers.get(position);

		if (container != null) {
			container.setShowTransactions(true);
			container.setHideTransactionsLink(true);
			refreshAdapter(balanceContainers);

			// The same position indexes balances and connections, which holds because all three
			// lists were filled in one pass order from the same balance list.
			WearBalance balance =
					balances.get(position);
			ApigeeConnection connection =
					connections.get(position);

			if(balance != null && connection != null)
				fetchTransactions(balance.getId(), connection);
		}
	}

	/**
	 * Copies stored transaction results into the containers, then creates the adapter on the first
	 * call or passes it the updated data afterwards. The parameter is iterated, but the adapter
	 * always gets the balanceContainers field; every caller in this class passes that field.
	 * Example: if account A maps to null, its container gets a null list and the transaction error
	 * flag; if A maps to an empty list, it gets that list and no error.
	 */
	public final void refreshAdapter(ArrayList<QuickBalanceDataContainer> balances) {
		// add transactions to balances so that they will get drawn when the adapter refreshes
		for (int i = 0; i < balances.size(); i++) {
			String accountId = balances.get(i).getmQuickBalanceData().getId();

			if (transactionsByAccount.containsKey(accountId)) {
				balances.get(i).setShowTransactions(false);
				if(transactionsByAccount.get(accountId) != null){
					balances.get(i).setmTransactionList(transactionsByAccount.get(accountId));
					balances.get(i).setShowTransactionError(false);
				}
				else{
					balances.get(i).setmTransactionList(transactionsByAccount.get(accountId));
					balances.get(i).setShowTransactionError(true);
				}
			}
		}

		// The first refresh creates the adapter with this fragment passed in; later refreshes
		// reuse it.
		if (listView.getAdapter() == null) {
			adapter = new QuickBalanceAdapter(getActivity(), balanceContainers, this);
			listView.setAdapter(adapter);
		} else {
			adapter.updateData(balanceContainers);
		}

		// Set on every refresh, including those triggered by transaction callbacks.
		balancesLoaded = true;
	}

	/**
	 * Rebuilds the view hierarchy in place after a configuration change. It clears the fragment's
	 * root, inflates the layout into it, re-binds every view field and re-adds the footer. It then
	 * restores state from the stored flags instead of requesting balances again.
	 */
	public final void reinflateLayout(LayoutInflater inflater, ViewGroup container) {
		container.removeAllViewsInLayout();
		inflater.inflate(R.layout.quick_balance_fragment, container);

		listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);

		LayoutInflater listViewFooterInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent so addFooterView can attach it; legalText lives in
		// this footer, which is why it is looked up on view and not getView().
		View view = listViewFooterInflater.inflate(R.layout.quick_balance_listview_footer, null, false);
		listView.addFooterView(view);

		closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);

		errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
		errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
		errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
		legalText = (TextView) view.findViewById(R.id.qb_legal_text);

		// Balances stay null until the first delivery, so the legal text is only recomputed once
		// some exist.
		if(balances != null) {
			updateLegalText(balances);
		}

		if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {
			errorContainer.setVisibility(View.VISIBLE);
			errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
		} else{
			 // The progress bar is shown only while neither a balance result nor an error has
			 // arrived.
			 if( progressBar.getVisibility() != View.VISIBLE && ! balancesLoaded ) {
				 progressBar.setVisibility(View.VISIBLE);
			 }
		}

		if (balanceRequestFailed) {
			errorContainer.setVisibility(View.VISIBLE);
			balancesLoaded = true;
			progressBar.setVisibility(View.GONE);
		}

		// show list of balances if we have them, or an error if balances could not be received.
		if (balancesLoaded) {
			// No adapter after loading means the balance request failed. Example: for a FAILURE
			// return, lastError is still null, so showError only makes the error container
			// visible.
			if (adapter != null) {
				listView.setAdapter(adapter);
			} else {
				showError(lastError);
			}
		}
	}

	/**
	 * Uses the resultCode from the error response to decide which error message to display
	 */
	public final void showError(ApigeeConnection.ErrorType resultCode) {
		errorContainer.setVisibility(View.VISIBLE);

		// Only FORBIDDEN_ACCESS and NO_ACCOUNTS change the text; any other type, null included,
		// just shows the container with its current messages.
		if (resultCode == ApigeeConnection.ErrorType.FORBIDDEN_ACCESS) {
			String denialMsg = getString(R.string.qb_oauth_token_expired_message);
			errorMessageOne.setText(denialMsg);
			errorMessageOne.setContentDescription(denialMsg);
			errorMessageTwo.setVisibility(View.GONE);
		} else if (resultCode == ApigeeConnection.ErrorType.NO_ACCOUNTS) {
			String noAccountsMsg = getString(R.string.qb_no_accounts_message);
			errorMessageOne.setText(noAccountsMsg);
			errorMessageOne.setContentDescription(noAccountsMsg);
			errorMessageTwo.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows the stored reg_dd_text, prefixed by the double_asterisk string, when qb_reg_dd_enabled
	 * is set and at least one balance has category DEPOSIT (compared case-insensitively);
	 * otherwise the footer text is hidden.
	 */
	public final void updateLegalText(ArrayList<WearBalance> wearBalances){
		boolean isDepositCategory = false;

		for(WearBalance wear : wearBalances){
			if(wear.getCategory().equalsIgnoreCase("DEPOSIT")){
				isDepositCategory = true;
			}
		}

		if(SharedPrefs.getBoolean("qb_reg_dd_enabled") && isDepositCategory){
			String regDdText = getString(R.string.double_asterisk) + SharedPrefs.getString("reg_dd_text");
			legalText.setText(regDdText);
		}
		else{
			legalText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilds the views in place while keeping the balances, adapter and flags held in
		// fields.
		reinflateLayout(LayoutInflater.from(getActivity()), (ViewGroup) getView());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are bound here because onCreateView only inflates the layout.
		listView = (ListView) getView().findViewById(R.id.quick_balance_list_view);

		LayoutInflater listViewFooterInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = listViewFooterInflater.inflate(R.layout.quick_balance_listview_footer, null, false);
		listView.addFooterView(view);

		closeButton = (ImageView) getView().findViewById(R.id.closeButtonImage);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) getView().findViewById(R.id.quick_balance_progress);

		errorContainer = (RelativeLayout) getView().findViewById(R.id.quick_balance_error_container);
		errorMessageOne = (TextView) getView().findViewById(R.id.error_message_one);
		errorMessageTwo = (TextView) getView().findViewById(R.id.error_message_two);
		legalText = (TextView) view.findViewById(R.id.qb_legal_text);

		// With the feature disabled, no request is made and only the disabled message shows.
		if (!QuickBalanceHelper.getInstance().isQuickBalanceConfigEnabled()) {

			errorContainer.setVisibility(View.VISIBLE);
			errorMessageOne.setText(getString(R.string.qb_feature_disabled_message_partial));
		} else {
			progressBar.setVisibility(View.VISIBLE);

			fetchBalances(SharedPrefs.getString("qb_oauth_token"));
		}

		// Checked right after fetchBalances, because a FAILURE return sets this flag before any
		// callback can arrive.
		if (balanceRequestFailed) {
			errorContainer.setVisibility(View.VISIBLE);
			balancesLoaded = true;
			progressBar.setVisibility(View.GONE);
		}

		// Track analytics event
		AnalyticsTracker.track(IfsAppState.TRACK_QUICKBALANCE_LAUNCH);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must exist before the balance callback appends to it; onCreate runs before
		// onActivityCreated starts the request.
		balanceContainers = new ArrayList<>();
		// One request config, built from the local IP address and two random UUIDs, is shared by
		// the balance request and every transaction request.
		requestConfig = new AccountQuery(Utils.getLocalIpAddress(), Utils.generateRandomUuid(), Utils.generateRandomUuid());
		apigeeConnection = ApigeeClientFactory.create(QuickBalanceHelper.getInstance().getMode(), Utils.getAppContext());
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		progressBar.setVisibility(View.GONE);
		errorContainer.setVisibility(View.GONE);
		// Releases the balance connection and the per-account connections.
		apigeeConnection.release(getActivity());
		// connections holds one entry per received balance, so it is empty if no balances arrived.
		for (ApigeeConnection connection : connections) {
			connection.release(getActivity());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without attaching to the container; the views are looked up later in
		// onActivityCreated.
		return inflater.inflate(R.layout.quick_balance_fragment, container, false);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}
}
