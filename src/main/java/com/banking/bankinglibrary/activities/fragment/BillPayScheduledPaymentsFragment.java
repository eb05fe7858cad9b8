/*
 * Shows the user's scheduled bill payments with a total footer. It fetches them through
 * handleInfoObj and switches between loading, list, empty and error views. setDataState is the one
 * switch that sets visibility. For LOADING and REFRESH it also calls showDataOrFetch, which either
 * moves straight to DATA_AVAILABLE from cached repository data or sends a single request guarded
 * by requestPending. The reply comes back through dispatchMessage or handleErrorMessage, which
 * clear requestPending and choose the next state. bindViews must run before any setDataState call,
 * because every state touches the bound views.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity;
import com.banking.bankinglibrary.adapters.ScheduledPaymentAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.errorhandler.ErrorDialogFragment;
import com.banking.bankinglibrary.components.errorhandler.ErrorHandler;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.beans.ScheduleInfoObj;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.util.List;

import app.account.viewmodel.BillPaymentRepository;

import app.session2.AppSession;

import locator.ServiceLocator;

import tracking.AnalyticsTracker;

/**
 * Lists scheduled payments; which views show is driven by dataState, and that state survives
 * recreation.
 */
public class BillPayScheduledPaymentsFragment extends BaseBankingFragment
		implements BillPayActivity.BillPayFragmentCallback, AdapterView.OnItemClickListener {

	/**
	 * Holds the payments, their total, and the empty and refresh-required flags. It is refreshed
	 * with update() when a response arrives.
	 */
	public final BillPaymentRepository viewModel = new BillPaymentRepository(AppContext.get());
	/**
	 * Stays null until addTotalFooter inflates the footer, so setTotalText does nothing before the
	 * first list is shown.
	 */
	public TextView totalValueView;

	public enum ScheduledPaymentsDataState {
		LOADING,
		DATA_AVAILABLE,
		NO_DATA,
		REFRESH,
		ERROR,
	}

	/**
	 * Stops a second request going out while one is in flight. It is set in
	 * requestScheduledPayments and cleared by the success or error handler.
	 */
	public boolean requestPending = false;
	/**
	 * Starting at LOADING means the first onActivityCreated call shows the spinner and fetches,
	 * unless the repository already holds fresh data.
	 */
	public ScheduledPaymentsDataState dataState = ScheduledPaymentsDataState.LOADING;

	/**
	 * Key under which onSaveInstanceState stores requestPending.
	 */
	public final String requestStateKey = "SCHEDULED_PAYMENTS_REQUEST_STATE";
	public final String dataStateKey = "SCHEDULED_PAYMENTS_DATA_STATE";

	public ListView listView;
	public View loadingView;
	public View errorView;
	public View noDataView;
	public View footerView;
	public ImageView tryAgainIcon;

	@Override
	public void dispatchMessage(Message message) {

		switch (message.arg1) {
			case 2002:
				// Under arg1 2002 only arg2 1009 is handled. Other arg2 values stop here and do
				// not reach the base class.
				if (message.arg2 == 1009) {
					hideView(loadingView);
					requestPending = false;
					// The repository must be updated before isEmpty is checked, otherwise the
					// decision would use the previous data.
					viewModel.update(AppContext.get());
					if (viewModel.isEmpty()) {
						setDataState(ScheduledPaymentsDataState.NO_DATA);
					} else {
						setDataState(ScheduledPaymentsDataState.DATA_AVAILABLE);
					}
				}
				break;
			default:
				super.dispatchMessage(message);
				break;
		}
	}

	@Override
	public void handleErrorMessage(Message message) {
		hideView(loadingView);
		requestPending = false;
		// ERROR shows errorView, whose try-again icon restarts loading.
		setDataState(ScheduledPaymentsDataState.ERROR);
		ErrorDataContainer errorDataContainer = AppSession.getInstance().getError(message.arg2);
		// On session timeout hand over to the base class, otherwise show the error message
		ErrorHandler errorHandler = ServiceLocator.get(ErrorHandler.class);
		ErrorStatus errorStatus = errorHandler.getErrorStatus(NetworkEventListener.Status.fromValue(message
				.arg1), errorDataContainer);
		if (ErrorStatus.Action.SESSION_TIMEOUT == errorStatus.getAction()) {
			onSessionTimeout(2);
		} else {
			// Show error dialog fragment to handle error.
			ErrorDialogFragment dialog = ErrorDialogFragment.newInstance(errorStatus, null);
			dialog.showDialog(getActivity().getSupportFragmentManager(), ErrorDialogFragment.class
					.getSimpleName());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LayoutInflater lInflater = wrapInflater(inflater);
		return rootView = lInflater.inflate(R.layout.bill_pay_scheduled_payments_layout, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (savedInstanceState != null) {
			// A request sent before recreation cannot answer this instance, so the pending flag
			// starts clear.
			requestPending = false;
			dataState = (ScheduledPaymentsDataState) savedInstanceState.getSerializable(dataStateKey);
		}

		bindViews();
		// Re-applying the restored state redraws the views; LOADING or REFRESH sends a new
		// request.
		setDataState(dataState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		List<BillPaymentViewModel> schedulePayments = viewModel.getPayments();

		// The footer row sits at index size, so with 3 payments a tap on position 3 (the total)
		// fails the check and is ignored.
		if (position < schedulePayments.size()) {
			BillPaymentViewModel payment = schedulePayments.get(position);

			if (payment != null) {
				Intent intent = new Intent(getActivity(), BillPayPaymentDetailsActivity.class);
				intent.putExtra("PAYMENT", payment.getPayment());
				startActivity(intent);
				AnalyticsTracker.trackState(IfsAppState.TRACK_SCHEDULE_PAYMENT_HISTORY_DETAILS);
				getActivity().overridePendingTransition(R.anim.activity_right_slide_in,
						R.anim.activity_right_slide_out);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(requestStateKey, requestPending);
		outState.putSerializable(dataStateKey, dataState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// App has been foregrounded / returning from another activity
		if (viewModel.isRefreshRequired()) {
			setDataState(ScheduledPaymentsDataState.REFRESH);
		}
	}

	// Callback from BillPayActivity
	@Override
	public void onRefresh() {
		if (viewModel.isRefreshRequired()) {
			setDataState(ScheduledPaymentsDataState.REFRESH);
		}
	}

	public View.OnClickListener tryAgainClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Hides the error panel, then LOADING shows the spinner and fetches again.
			hideView(errorView);
			setDataState(ScheduledPaymentsDataState.LOADING);
		}
	};

	public final void hideView(View view) {
		view.setVisibility(View.GONE);
	}

	public final void bindViews() {
		loadingView = findView(R.id.scheduled_payments_loading_view);
		errorView = findView(R.id.scheduled_payments_error_view);
		noDataView = findView(R.id.scheduled_payments_no_data_view);
		listView = (ListView) findView(R.id.scheduled_payments_list_view);
		listView.setNestedScrollingEnabled(true);
		tryAgainIcon = (ImageView) findView(R.id.bill_pay_try_again_icon);
		tryAgainIcon.setOnClickListener(tryAgainClickListener);
	}

	public final void requestScheduledPayments() {
		// A repeated call while a request is in flight is ignored, so two quick refreshes send
		// only one request.
		if (!requestPending) {
			ScheduleInfoObj scheduleInfoObj = new ScheduleInfoObj();
			this.handleInfoObj(scheduleInfoObj, true);
			requestPending = true;
		}
	}

	public final void setTotalText(String totalText) {
		if (totalValueView != null) {

			totalValueView.setText(totalText);
			totalValueView.setContentDescription(AccessibilityHelper.formatAmountForAccessibilityInPlace(totalText));
		}
	}

	public final void setDataState(ScheduledPaymentsDataState dataState) {
		this.dataState = dataState;
		// LOADING and REFRESH take the same steps. NO_DATA and ERROR only reveal their panel and
		// rely on the caller having already hidden loadingView.
		switch (dataState) {
			case LOADING:
				hideView(noDataView);
				hideView(listView);
				hideView(errorView);
				showView(loadingView);
				// This can call back into setDataState with DATA_AVAILABLE, which overwrites
				// dataState before this call returns.
				showDataOrFetch();
				break;
			case REFRESH:
				hideView(noDataView);
				hideView(listView);
				hideView(errorView);
				showView(loadingView);
				showDataOrFetch();
				break;
			case DATA_AVAILABLE:
				showView(listView);
				hideView(loadingView);
				// Sets a fresh adapter on each call, so the list always reflects the repository's
				// current payments.
				showList();
				break;
			case NO_DATA:
				showView(noDataView);
				break;
			case ERROR:
				showView(errorView);
				break;
		}
	}

	public final void showList() {
		listView.setAdapter(new ScheduledPaymentAdapter(context, viewModel.getPayments()));
		listView.setOnItemClickListener(this);
		addTotalFooter(listView);
		setTotalText(viewModel.getTotal());
	}

	public final void addTotalFooter(ListView listView) {
		// The footer is added only once, so repeated showList calls do not stack footers, and
		// totalValueView keeps pointing at that first footer.
		if (listView.getFooterViewsCount() == 0) {

			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			footerView = inflater.inflate(R.layout.bill_pay_scheduled_payments_list_footer, listView, false);
			totalValueView = (TextView) footerView.findViewById(R.id.bill_pay_scheduled_payments_total_value);
			listView.addFooterView(footerView);
		}
	}

	public final void showView(View view) {
		view.setVisibility(View.VISIBLE);
	}

	public final void showDataOrFetch() {
		// Cached data is shown only if it is non-empty and not stale. An empty repository always
		// triggers a fetch, even when no refresh is required.
		if (!viewModel.isEmpty() && !viewModel.isRefreshRequired()) {
			// data available, show it
			setDataState(ScheduledPaymentsDataState.DATA_AVAILABLE);
		} else {
			// fetch requested
			requestScheduledPayments();
		}
	}

}
