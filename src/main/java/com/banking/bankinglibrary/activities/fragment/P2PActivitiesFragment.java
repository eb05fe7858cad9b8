/*
 * Lists the user's P2P payments with a last-updated line, or an unavailable message when there are
 * none. On creation it either renders the payments container it already has or asks the activity
 * to fetch it under request 1036 and waits. onRequestComplete renders the payments once they
 * arrive, and onRequestError shows the session's error. Rows are ordered as on-hold mobile-channel
 * payments plus a summary row, then pending ones, then the rest. waitingForPayments survives
 * recreation so a request is not sent twice, and the scroll state is kept in the fragment
 * arguments across fragment switches.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PMitigationChannelEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.adapters.RowItemArrayAdapter;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;
import rowitems.PaymentRowItem;
import rowitems.SummaryRowItem;
import fonts.FontLoader;
import tracking.AnalyticsTrackerWrapper;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import interfaces.RowItem;

public class P2PActivitiesFragment extends BankingFragment
{
    /**
     * Shown in place of the list when there are no rows.
     */
    public View unavailableView;

    public ListView listView;

    /**
     * Rows in display order; item clicks index into this list, so it must match what the adapter
     * shows. Null until first built.
     */
    public List<RowItem> payments = null;

    public P2PActivity activity;
    public RowItemArrayAdapter adapter;

    /**
     * True between sending request 1036 and its result; saved and restored so a recreated fragment
     * does not send the request again while the first one is pending.
     */
    public boolean waitingForPayments = false;

    public Typeface boldTypeface;
    public Typeface lightTypeface;

    public final void addFooterIfNeeded() {
        // Guard so repeated calls add at most one footer; the footer is added as not selectable.
        if (listView.getFooterViewsCount() > 0) return;

        LayoutInflater inflater = (LayoutInflater) getSystemServiceByName(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.p2p_activities_footer, null);
        listView.addFooterView(v, null, false);
    }

    public final AdapterView.OnItemClickListener createItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bound skips any position past the rows, such as the footer's at
                // payments.size(). After performAction runs, the activity refreshes the fragment.
                if (position < payments.size()) {
                    RowItem item = payments.get(position);
                    if (item != null) {
                        item.performAction(activity);
                        activity.refreshFragment();
                    }
                }
            }
        };
    }

    public final void requestPaymentsRefresh() {
        // Request id 1036 is the one onRequestComplete and onRequestError match on.
        activity.showFragment(1036, null, true);
    }

    /**
     * Requires a non-null container, and both callers check for one. Gift-card payments are
     * skipped. ON_HOLD payments on the MOBILE channel get rows, while other ON_HOLD payments only
     * raise mobileCount. PENDING and IN_PROGRESS rows are kept for senders and for receivers with
     * a deposit account. Every other status goes to the last group. Example: on-hold mobile A,
     * on-hold non-mobile B, pending receiver C without a deposit account and completed D give [A,
     * summary with count 1, D] when getSummaryCount() is above zero, else [A, D].
     */
    public final synchronized void buildPaymentList() {
        P2PPaymentsDataContainer c = getPaymentsContainer();

        List<RowItem> items = new ArrayList<>();
        List<RowItem> mob = new ArrayList<>();
        List<RowItem> pend = new ArrayList<>();
        List<RowItem> all = new ArrayList<>();

        int mobileCount = 0;

        for (P2PPaymentDataContainer m : c.getPayments()) {

            if (m.getPaymentType() == P2PPaymentTypeEnum.SENDER_GIFT_CARD || m.getPaymentType() == P2PPaymentTypeEnum.RECEIVER_GIFT_CARD)
                continue;

            switch (m.getStatus()) {
                case ON_HOLD:
                    if (P2PMitigationChannelEnum.MOBILE == m.getMitigationChannel()) {
                        mob.add(new PaymentRowItem(m));
                    } else {
                        mobileCount++;
                    }
                    break;

                case PENDING:
                case IN_PROGRESS:
                    if (m.getPaymentType() == P2PPaymentTypeEnum.SENDER || (m.getPaymentType() == P2PPaymentTypeEnum.RECEIVER && m.getDepositAccount() != null)) {
                        pend.add(new PaymentRowItem(m));
                    }
                    break;

                default:
                    all.add(new PaymentRowItem(m));
                    break;
            }
        }

        items.addAll(addSummaryItem(mob, mobileCount));
        items.addAll(pend);
        items.addAll(all);

        payments = items;
    }

    public final List<RowItem> addSummaryItem(final List<RowItem>itemList, final int mobileCount) {
        // The summary row is appended after the mobile on-hold rows only when getSummaryCount() is
        // positive; it is built with that count and then given mobileCount through setCount.
        int summaryCount = getSummaryCount();
        if (summaryCount > 0) {
            SummaryRowItem sri = new SummaryRowItem(summaryCount);
            sri.setCount(mobileCount);
            itemList.add(sri);
        }
        return itemList;
    }

    public final void restoreWaitingState(Bundle bundle) {
        if (bundle != null) {
            // A missing key reads as false, and a null bundle on first creation keeps the field
            // false.
            waitingForPayments = bundle.getBoolean("IsWaitingForPayments");
        }
    }

    /**
     * Save the current state of the list view to the fragment arguments
     * so it can be restored after we've switched fragments.
     */
    public final void saveListViewState() {
        if (listView != null) {
            Bundle args = getArguments();
            // Arguments outlive the view, so the scroll state stored here is read back in
            // onResume; without arguments nothing is saved.
            if (args != null) {
                args.putParcelable("ListViewSaveState", listView.onSaveInstanceState());
            }
        }
    }

    public final void showLastUpdated() {
        String lastUpdateDate = getPaymentsContainer().getLastUpdatedDate();

        if (!TextUtils.isEmpty(lastUpdateDate)) {
            TextView tv = (TextView)findViewById(R.id.activities_last_update);
            // Parsed with the pattern "MM-dd-yyyy HH:mm:ss Z" and shown with the default locale's
            // medium date and long time; an empty or unparseable value leaves the text view
            // unchanged.
            Date d = DateFormatter.parse(lastUpdateDate, "MM-dd-yyyy HH:mm:ss Z");

            if (d != null) {
                DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.LONG);
                String updatedDateLabel = Utils.getFormattedString(R.string.p2p_activities_last_update_label, df.format(d));

                tv.setText(updatedDateLabel);
                tv.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initPaymentsLoader() {
        initLoader(0);
    }

    public final void renderPayments() {
        // Rows are rebuilt from the container on every render.
        buildPaymentList();

        if (payments != null && !payments.isEmpty()) {
            listView.setVisibility(View.VISIBLE);
            unavailableView.setVisibility(View.GONE);

            AdapterView.OnItemClickListener itemClickListener = createItemClickListener();
            listView.setOnItemClickListener(itemClickListener);

            // The footer is created only on the first render. The adapter is rebuilt on every
            // render so it holds the current payments list.
            if (listView.getAdapter() == null) {
                addFooterIfNeeded();
            }
            adapter = new RowItemArrayAdapter(getHostContext(), 0, payments);
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();

            showLastUpdated();
        } else {
            unavailableView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // Tracked on each render, whether or not any rows were shown.
        AnalyticsTrackerWrapper.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_LOADED_RESULTS);
    }

    public void bindViews()
    {
        // Assumes the host is a P2PActivity; the cast throws otherwise.
        activity = (P2PActivity)getActivity();
        listView = (ListView)findViewById(R.id.payment_history_list);
    }

    public final void applyTypefaces() {
        // Loads the two typefaces with the base fragment's context field; all three text views
        // must exist in the inflated layout.
        boldTypeface = FontLoader.loadTypeface(context, 13);
        lightTypeface = FontLoader.loadTypeface(context, 11);
        TextView activitiesLastUpdate = (TextView)findViewById(R.id.activities_last_update);
        TextView lockedTopMessage = (TextView)findViewById(R.id.locked_top_message);
        TextView lockedBottomMessage = (TextView)findViewById(R.id.locked_bottom_message);

        activitiesLastUpdate.setTypeface(boldTypeface);
        lockedTopMessage.setTypeface(lightTypeface);
        lockedBottomMessage.setTypeface(boldTypeface);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        initPaymentsLoader();
        applyTypefaces();
        // Restored before the check below, so a recreated fragment that is still waiting does not
        // send a second request.
        restoreWaitingState(savedInstanceState);

        // There are three cases. With no container and no request out, one is sent. With a
        // container present, it is rendered. With no container and a request already out, nothing
        // happens here and rendering waits for onRequestComplete.
        if ((getPaymentsContainer() == null) && !waitingForPayments) {
            requestPaymentsRefresh();
            waitingForPayments = true;
        } else if (getPaymentsContainer() != null) {
            renderPayments();
        }
        // Runs in every case above.
        activity.refreshFragmentContent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AnalyticsTrackerWrapper.trackState(IfsAppState.TRACK_POPMONEY_ACTIVITY_ENTRY);
        inflater = wrapInflater(inflater);
        // Inflated without a parent; only the unavailable message is bound here, and the list is
        // bound later in bindViews.
        rootView = inflater.inflate(R.layout.p2p_activities_layout, null);
        unavailableView = rootView.findViewById(R.id.activities_unavailable_message);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Saved when the fragment is detached, so the scroll position is available when it comes
        // back.
        saveListViewState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When this fragment is resumed, restore list view state
        // so it keeps the state it was before we switched fragments.
        Bundle args = getArguments();
        if (args != null) {
            Parcelable listViewState = args.getParcelable("ListViewSaveState");
            if (listViewState != null) {
                // listView is bound in onActivityCreated, which runs before onResume.
                listView.onRestoreInstanceState(listViewState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsWaitingForPayments", waitingForPayments);
    }

    @Override
    public void onRequestError(int requestId, Bundle resultData, int errorCode) {
        super.onRequestError(requestId, resultData, errorCode);

        // For request 1036, the activity's item for the request is removed and waiting is cleared,
        // so a later onActivityCreated can ask again. Any error stored in AppSession under that id
        // is shown by the activity.
        if (1036 == requestId) {
            activity.removeItem(requestId);

            waitingForPayments = false;

            ErrorDataContainer error = AppSession.getInstance().getError(requestId);

            if (error != null) {
                activity.showErrorInFragment(error);
            }
        }
    }

    @Override
    public void onRequestComplete(int requestId, Bundle resultData, boolean success) {
        super.onRequestComplete(requestId, resultData, success);

        if (1036 == requestId)
        {
            // Waiting is cleared whatever success says; rows render only if a container is now
            // present.
            activity.removeItem(requestId);
            if(getPaymentsContainer() != null){
                renderPayments();
            }
            waitingForPayments = false;
        }
    }
}
