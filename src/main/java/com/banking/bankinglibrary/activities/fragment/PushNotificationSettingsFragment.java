/*
 * A settings screen for push notification subscriptions: it loads the user's accounts through a
 * LoginPreferences presenter, builds a sectioned list of subscription links, and queues the user's
 * edits so they are uploaded in batches. Listener callbacks from the presenter, the adapters and
 * the editor do not touch views directly; they post messages to one static PushNotificationHandler
 * on the main looper, which calls back into whichever fragment is attached. Edits collect in
 * pendingLinks, and a sequence-numbered delayed message sends them after two seconds without new
 * edits, or at once on pause or back. A pendingAction code decides whether a later
 * handleResumeNavigation call navigates back, logs out or does nothing. Pending links and the link
 * open in the editor are saved with the instance state and restored when the fragment is
 * recreated.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.SubscriptionNotificationAdapter;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.TinSelectorView;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.subscription.EventTypeEnum;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.notifications.mais.MAISCoordinator;
import com.banking.bankinglibrary.notifications.ns.NSCoordinator;
import com.banking.bankinglibrary.utils.RetailAccountsFeature;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.AccountsCommand;
import com.banking.core.commands.RetailAccountsCommand;
import com.banking.core.models.response.AccountsResponseModel;
import com.banking.core.models.response.ErrorResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import listeners.AccountsListener;
import listeners.DetailsListener;
import listeners.SettingsListener;
import listeners.SubscriptionActionListener;

import preferences.DefaultLoginPreferences;
import preferences.LoginPreferences;

import sections.GeneralAlertsAdapter;
import sections.SectionListAdapter;

import app.session2.AppSession;

import tracking.AnalyticsTracker;

/**
 * Acts as the listener for subscription events, presenter account loading and account commands, so
 * every asynchronous result comes back through the overrides below.
 */
public class PushNotificationSettingsFragment extends BaseBankingFragment implements SubscriptionActionListener, AccountsListener, AccountsCommand.Listener {

    /**
     * Deferred navigation code read by handleResumeNavigation: 101 navigates back, 102 logs out,
     * and 100 (set on resume and pause) does neither.
     */
    private int pendingAction;
    private SubscriptionNotificationAdapter adapter;
    /**
     * The link whose editor is open, or a link restored from saved state whose editor should
     * reopen once the list is rebuilt; null otherwise.
     */
    private SubscriptionLink pendingLink;
    private View settingsLayout;
    private TinSelectorView tinLayout;
    /**
     * Read once when the fragment is constructed; it selects the modern layout, the tablet margins
     * and the TIN account check in onResume.
     */
    private boolean modernUi = Utils.isAutoEnrollEnabled();

    private WeakReference<SettingsListener> settingsListener;
    private WeakReference<DetailsListener> detailsListener;
    /**
     * Static, so one handler outlives fragment instances; each instance re-attaches itself, and
     * the handler keeps only a weak reference to the current one.
     */
    private static PushNotificationHandler handler; // used for delayed messages
    /**
     * Can only become true while a presenter is set; setSettingsEnabled forces it to false
     * otherwise, and every link editor callback ignores events while it is false.
     */
    private boolean settingsEnabled;
    private ListView settingsList;
    private View noAccountText;
    private Context context;

    /**
     * Customer id of the TIN whose details were last requested; onPendingRefresh compares it with
     * the stored details owner to decide whether to reload accounts.
     */
    private String selectedAccountId = "";
    private LoginPreferences presenter;

    private SectionListAdapter dataAdapter;
    /**
     * Edits waiting to be uploaded. Every read and write except the isEmpty check in
     * flushPendingUpdates locks on the list, and contains() keeps duplicates out.
     */
    private final List<SubscriptionLink> pendingLinks = new ArrayList<>();

    /**
     * Resets any deferred navigation, re-attaches this fragment to the shared handler, and starts
     * loading accounts.
     */
    @Override
    public void onResume() {
        super.onResume();
        pendingAction = 100;
        if (handler == null) {
            handler = new PushNotificationHandler();
        }
        handler.attachFragment(this);

        if (presenter != null) {
            presenter.setListener(this);
            // If TIN mode is on or account details are already in the session, the presenter can
            // load accounts now; otherwise the details are fetched first, and onAccountsLoaded
            // then starts the presenter load.
            if (hasTinAccounts() || AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName()) != null) {
                presenter.loadAccounts(getActivity());
            } else {
                loadAccountDetails();
            }
        }

        // In the modern UI, a TIN selected for push notifications that has no accounts yet
        // triggers its own details request.
        if (modernUi && hasTinAccounts()) {
            AppSession appSession = AppSession.getInstance();
            TINAccountsDataContainer container = appSession.getTinAccounts();
            TINAccount tinAccount = container.getSelectedTINAccountForPushNotification();
            if (tinAccount != null) {
                List<Account> accounts = tinAccount.getAccounts();
                if (accounts == null || accounts.isEmpty()) {
                    tinAccount.getLocationName();
                    requestTinAccountDetails();
                }
            }
        }
    }

    /**
     * Reports whether the session has TIN mode enabled; it does not check that any TIN accounts
     * are loaded.
     */
    private boolean hasTinAccounts() {
        AppSession appSession = AppSession.getInstance();
        return appSession.isTinEnabled();
    }

    /**
     * Chooses between the retail accounts command and the plain account details request, depending
     * on the retail feature flag.
     */
    private void loadAccountDetails() {
        if (RetailAccountsFeature.isEnabled()) {
            fetchRetailAccountInfo();
        } else {
            requestAccountDetails();
        }
    }

    /**
     * Builds a details request for the main user from the FIID string resource and the session's
     * product user guid, with request type 1002.
     */
    private void requestAccountDetails() {
        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();

        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        AppSession appSession = AppSession.getInstance();
        infoObj.setFICustomerId(appSession.getProductUserGuid());
        infoObj.setRequestType(1002);

        handleInfoObjLoading(infoObj);
    }

    /**
     * Requests account details for the TIN selected for push notifications. It does nothing if no
     * TIN is selected or TIN mode is off.
     */
    private void requestTinAccountDetails() {
        AppSession appSession = AppSession.getInstance();
        TINAccount tinAccount = appSession.getTinAccounts().getSelectedTINAccountForPushNotification();
        if (tinAccount != null && appSession.isTinEnabled()) {
            AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();

            infoObj.setFIID(Utils.getStringResource(R.string.fiid));
            // Remembered so that onPendingRefresh reloads accounts only when the stored details
            // belong to this TIN.
            selectedAccountId = tinAccount.getProductUserGuid();
            infoObj.setFICustomerId(tinAccount.getProductUserGuid());

            TINAccount selectedTINAccount = appSession.getTinAccounts().getSelectedTINAccountForPushNotification();
            // The selected TIN is read again from the container so the retail flag on the request
            // follows the current selection.
            boolean isSelectedRetailTin = (selectedTINAccount != null && selectedTINAccount.isRetailTin());
            infoObj.setRetailTinSelected(isSelectedRetailTin);

            handleInfoObjLoading(infoObj);
        }
    }

    /**
     * Loads the retail account info.
     */
    private void fetchRetailAccountInfo() {
        final boolean forceRetailLoad = true;
        // This fragment is passed as the command's listener, so the result arrives in
        // onAccountsLoaded or onAccountsError.
        RetailAccountsCommand command = new RetailAccountsCommand(requireContext(),
                "true", true, false, forceRetailLoad, this);
        executeCommand(command, R.string.Loading_Ret_AccInfo_Message, 1002);
    }

    /**
     * Debounces uploads by tagging each delayed flush with a new sequence number; the handler runs
     * only the message whose number is still the latest. For example, edits at 0 s (seq 1) and 1 s
     * (seq 2) post flushes for 2 s and 3 s; the 2 s message sees sequence 2 and is ignored, and
     * the 3 s message uploads both edits. The static handler must already exist when this is
     * called.
     */
    public static void scheduleUpdate() {
        final int delay = 2000;

        Message message = new Message();
        message.what = PushNotificationHandler.MSG_FLUSH_UPDATES;
        message.arg1 = handler.nextSequence();

        // post delayed message which acts as an inactivity timer
        // and calls update upload method if still active.
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Uploads queued edits before the presenter is stopped so they still reach it, then detaches
     * from the handler so messages that arrive later are dropped.
     */
    @Override
    public void onPause() {
        super.onPause();
        pendingAction = 100;
        if (presenter != null) {
            flushPendingUpdates();
            presenter.stop();
        }

        if (handler != null) {
            handler.clearFragment();
        }
        // pendingAction was just reset to 100, so this runs the base handling without navigating
        // back or logging out.
        handleResumeNavigation(true);
    }

    /**
     * Sends queued edits first. If the presenter exists but is not active, the logout is deferred
     * (code 102) behind a loading indicator and the back press is consumed.
     */
    @Override
    public boolean onBackPressed() {
        flushPendingUpdates();
        if (presenter != null && !presenter.isActive()) {
            setPendingAction(102);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Records a deferred navigation and shows the wait indicator; the action runs on the next
     * handleResumeNavigation call, such as the one made when loading completes.
     */
    private void setPendingAction(int action) {
        pendingAction = action;
        showLoadingIndicator();
    }

    /**
     * Runs the deferred action chosen by pendingAction. The handler calls this after a load
     * completes, a timeout refresh or a link list change, and onPause calls it as well.
     */
    @Override
    public void handleResumeNavigation(boolean cancelled) {
        super.handleResumeNavigation(cancelled);

        // perform the pending navigation action
        if (101 == pendingAction) {
            navigateBack();
        } else if (102 == pendingAction) {
            IFSActivityController activity = (IFSActivityController) getActivity();
            if (activity != null) {
                activity.logout();
            }
        }
    }

    public void setSettingsListener(SettingsListener listener) {
        settingsListener = new WeakReference<>(listener);
    }

    public void setDetailsListener(DetailsListener listener) {
        detailsListener = new WeakReference<>(listener);
    }

    /**
     * Creates and attaches the handler if this is called before onCreateView or onResume, because
     * showLoadingIndicator posts through it.
     */
    public void setSettingsEnabled(boolean enabled) {
        if (handler == null) {
            handler = new PushNotificationHandler();
            handler.attachFragment(this);
        }
        // Without a presenter the settings stay disabled whatever is requested; with one, the
        // requested state is taken as given.
        if (presenter != null) {
            if (settingsEnabled != enabled) {
                settingsEnabled = enabled;
            }
        } else {
            settingsEnabled = false;
        }
        updateSettingsVisibility();
        if (settingsEnabled) {
            showLoadingIndicator();
        }
    }

    /**
     * Called for a saved link. The link is carried in a Bundle, so the adapter is updated later on
     * the main thread through MSG_LINK_SAVED.
     */
    @Override
    public void onLinkSaved(SubscriptionLink link) {
        link.toString();
        Message message = new Message();
        message.what = PushNotificationHandler.MSG_LINK_SAVED;
        Bundle data = new Bundle();
        data.putParcelable("LINK", link);
        message.setData(data);
        handler.sendMessage(message);
    }

    @Override
    public void onLinkUpdateRequested(SubscriptionLink link) {
        link.toString();
        Message message = new Message();
        message.what = PushNotificationHandler.MSG_LINK_CHANGED;
        Bundle data = new Bundle();
        data.putParcelable("LINK", link);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Passes the removed subscription id to the handler, which tells the adapter to clear that id.
     */
    @Override
    public void onSubscriptionRemoved(String subscriptionId) {
        Message message = new Message();
        message.what = PushNotificationHandler.MSG_SUBSCRIPTION_REMOVED;
        Bundle data = new Bundle();
        data.putString("SUBSCRIPTION_ID", subscriptionId);
        message.setData(data);
        handler.sendMessage(message);
    }

    @Override
    public void onAdapterRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(PushNotificationHandler.MSG_NOTIFY_DATA_CHANGED);
        }
    }

    @Override
    public void onDetailsRefresh() {
        if (handler != null) {
            handler.sendEmptyMessage(PushNotificationHandler.MSG_DETAILS_REFRESH);
        }
    }

    /**
     * Posts without a null check, so the handler must already exist when the presenter reports a
     * change.
     */
    @Override
    public void onSubscriptionsChanged() {
        handler.sendEmptyMessage(PushNotificationHandler.MSG_LINK_LIST_CHANGED);
    }

    /**
     * Hides the settings list and asks the settings listener to open the editor for this link,
     * remembering it in pendingLink so it survives a state save. setSettingsListener must have
     * been called first.
     */
    @Override
    public void onLinkSelected(SubscriptionLink link) {
        if (settingsEnabled) {
            settingsLayout.setVisibility(View.GONE);
            pendingLink = link;
            SettingsListener listener = settingsListener.get();
            if (listener != null) {
                listener.openLinkEditor(link);
            }
        }
    }

    /**
     * The editor finished with a change: show the list again, queue the link for a debounced
     * upload and apply it to the adapter right away.
     */
    @Override
    public void onLinkConfirmed(SubscriptionLink link) {
        if (settingsEnabled) {
            settingsLayout.setVisibility(View.VISIBLE);
            pendingLink = null;
            addPendingLink(link);
            updateAdapterLink(link);
        }
    }

    @Override
    public void onLinkCancelled(SubscriptionLink link) {
        if (settingsEnabled) {
            settingsLayout.setVisibility(View.VISIBLE);
            pendingLink = null;
        }
    }

    /**
     * A push toggle in a row is forwarded as MSG_LINK_TOGGLED, which the handler treats exactly
     * like a link change.
     */
    @Override
    public void onLinkPushToggled(SubscriptionLink link) {
        link.toString();
        Message message = new Message();
        message.what = PushNotificationHandler.MSG_LINK_TOGGLED;
        Bundle data = new Bundle();
        data.putParcelable("LINK", link);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * The event type travels as its enum name and is turned back into an enum with
     * EventTypeEnum.fromString in the handler.
     */
    @Override
    public void onEventTypeChanged(EventTypeEnum type, String accountId) {
        Message message = new Message();
        message.what = PushNotificationHandler.MSG_DISABLE_PUSH;
        Bundle data = new Bundle();
        data.putString("TYPE", type.name());
        data.putString("ACCOUNT", accountId);
        message.setData(data);
        handler.sendMessage(message);
    }

    /**
     * Sets the deferred action to navigate back (101); the timeout refresh message then runs
     * handleResumeNavigation and shuts down the notification coordinators.
     */
    @Override
    public void onSubscriptionsReset() {
        if (handler != null) {
            pendingAction = 101;
            handler.sendEmptyMessage(PushNotificationHandler.MSG_TIMEOUT_REFRESH);
        }
    }

    /**
     * Reloads accounts only when the session's account index is 1002 and the stored details belong
     * to the TIN requested last.
     */
    @Override
    public void onPendingRefresh() {
        AppSession appSession = AppSession.getInstance();
        if (appSession.getAccountIndex() == 1002) {
            AccountDetailsDataContainer dataContainer = (AccountDetailsDataContainer) appSession.getDataContainer(AccountDetailsDataContainer.class.getName());

            // The id is cleared before reloading, so a later refresh for the same details does not
            // trigger a second reload.
            if (dataContainer != null && selectedAccountId.equals(dataContainer.getFiAccountOwnerId())) {
                selectedAccountId = "";
                reloadAccounts();
            }
        }
    }

    /**
     * Sent as a message so the handler's waiting flag can drop repeat requests until loading
     * completes.
     */
    @Override
    public void showLoadingIndicator() {
        if (handler != null) {
            handler.sendEmptyMessage(PushNotificationHandler.MSG_TPV_REQUEST);
        }
    }

    @Override
    public void onLoadComplete() {
        if (handler != null) {
            handler.sendEmptyMessage(PushNotificationHandler.MSG_ADAPTER_LOAD_COMPLETE);
        }
    }

    /**
     * Adds the link at most once, as judged by contains(), and restarts the two-second upload
     * timer.
     */
    @Override
    public void addPendingLink(SubscriptionLink link) {
        synchronized (pendingLinks) {
            if (!pendingLinks.contains(link)) {
                pendingLinks.add(link);
            }
        }
        scheduleUpdate();
    }

    /**
     * Make sure pending updates are sent.
     */
    private void flushPendingUpdates() {
        // Cancels any scheduled flush so the batch is not sent twice, then uploads at once if
        // anything is queued.
        handler.removeMessages(PushNotificationHandler.MSG_FLUSH_UPDATES);
        if (!pendingLinks.isEmpty()) {
            sendPendingUpdates();
        }
    }

    /**
     * Upload pending subscription updates to the server.  If the presenter is not active then
     * re-schedule the updates.
     */
    private void sendPendingUpdates() {
        // Only an active presenter receives uploads; otherwise the batch stays queued and is
        // retried after another two-second delay, repeating until the presenter is active.
        if (presenter != null && presenter.isActive()) {
            List<SubscriptionLink> updateList = new ArrayList<>();
            synchronized (pendingLinks) {
                // The list is drained inside the lock, so edits added during the upload go into
                // the next batch.
                Iterator<SubscriptionLink> iterator = pendingLinks.iterator();
                while (iterator.hasNext()) {
                    SubscriptionLink link = iterator.next();
                    iterator.remove();
                    // The presenter receives new SubscriptionLink objects built from the queued
                    // ones, not the queued objects themselves.
                    updateList.add(new SubscriptionLink(link));
                }
            }
            if (!updateList.isEmpty()) {
                if (presenter != null) {
                    presenter.updateSubscriptions(updateList);
                }
            }
        } else {
            scheduleUpdate();
        }
    }

    private void updateAdapterLink(SubscriptionLink link) {
        if (adapter != null) {
            adapter.applyServerUpdate(link);
        }
    }

    /**
     * Back always gets consumed here. With the list visible, queued edits are sent and the screen
     * either leaves now or waits behind the indicator (code 101) for an inactive presenter; with
     * the list hidden, the open link editor is closed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (settingsLayout.getVisibility() == View.VISIBLE) {
                flushPendingUpdates();
                if (presenter != null && !presenter.isActive()) {
                    setPendingAction(101);
                } else {
                    navigateBack();
                }
            } else {
                if (settingsListener != null) {
                    SettingsListener listener = settingsListener.get();
                    if (listener != null) {
                        listener.closeLinkEditor();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must be set before onResume for accounts to load; reloadAccounts replaces it with a new
     * DefaultLoginPreferences.
     */
    public void setPresenter(LoginPreferences presenter) {
        this.presenter = presenter;
    }

    /**
     * Builds the subscription list from the presenter's accounts.
     */
    private void populateAccounts() {
        // A new section adapter is built on each call, so sections from an earlier load are
        // dropped. The general alerts section, when enabled, comes before the subscriptions
        // section.
        dataAdapter = new SectionListAdapter();
        initAdapterIfNeeded();
        if (presenter != null && !Utils.isSubscriptionListDisabled()) {
            ArrayMap<String, String> accountNameList = new ArrayMap<>();
            List<SubscriptionLink> subscriptionList = new ArrayList<>();

            for (Account account : presenter.getAccounts()) {
                subscriptionList.addAll(presenter.getSubscriptionLinks(account));
                String nickName = account.getNickName();
                String accountNumber = account.getDisplayAccNumber();

                // Only joint or primary accounts with a member number get that number added in
                // front of the account number.
                if (Account.AccountOwnershipEnum.JOINT.toString().equals(account.getOwnershipType())
                        || Account.AccountOwnershipEnum.PRIMARY.toString().equals(account.getOwnershipType())) {
                    String memberNumber = account.getDisplayPrimaryMemberNumber();
                    if (!TextUtils.isEmpty(memberNumber)) {
                        // Retail auto-enroll joins the numbers with a hyphen and otherwise with a
                        // colon; for example, member "12" and account "345" give "12-345" or
                        // "12:345".
                        if (Utils.isRetailAutoEnrollEnabled()) {
                            accountNumber = String.format("%s-%s", memberNumber, accountNumber);
                        } else {
                            accountNumber = String.format("%s:%s", memberNumber, accountNumber);
                        }
                    }
                }

                // Rows find their display names by account identifier, for example "Savings
                // 12-345" for nickname "Savings".
                String displayName = String.format("%s %s", nickName, accountNumber);
                accountNameList.put(account.getAcctIdentifier(), displayName);
            }

            // The subscription section is added only when at least one account has links;
            // otherwise the empty message replaces the list.
            if (!subscriptionList.isEmpty()) {
                adapter = new SubscriptionNotificationAdapter(context, this, 0, subscriptionList, accountNameList);
                settingsList.setAdapter(adapter);
                settingsList.setContentDescription("\u00a0");
                dataAdapter.addSection(adapter);

                // Reopens the editor for a link restored from saved state, now that its current
                // version is in the list.
                applyPendingSelection(subscriptionList);

                noAccountText.setVisibility(View.GONE);
                settingsList.setVisibility(View.VISIBLE);
            } else {
                // no subscription links are present
                // show the message and hide the details list
                settingsList.setVisibility(View.GONE);
                noAccountText.setVisibility(View.VISIBLE);
            }
        }

        // The list ends up bound to the section adapter in every case, even when the presenter is
        // missing or the subscription list is turned off.
        settingsList.setAdapter(dataAdapter);
        settingsList.setContentDescription("\u00a0");
    }

    /**
     * General alerts are shown only when that feature is enabled and TIN mode is off.
     */
    private void initAdapterIfNeeded() {
        if (Utils.isGeneralAlertsEnabled() && !hasTinAccounts()) {
            dataAdapter.addSection(new GeneralAlertsAdapter(context, this));
        }
    }

    /**
     * Modern UI only: zero side margins in portrait, and the tablet landscape card margin on both
     * sides in landscape.
     */
    private void applyTabletMargins() {
        if (modernUi) {
            RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.push_notification_settings_relative_layout);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) relativeLayout.getLayoutParams();
            boolean isLandscape = Utils.isLandscape();
            if (!isLandscape) {
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
            } else {
                int space = this.getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
                layoutParams.setMarginStart(space);
                layoutParams.setMarginEnd(space);
            }

            relativeLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Shows the wait state, then tears down the current presenter and the MAIS coordinator before
     * starting a new presenter load with this fragment as its listener.
     */
    private void reloadAccounts() {
        setRequestId(R.string.Please_wait);
        handleTimeout();

        presenter.stop();
        presenter.clear();

        MAISCoordinator.shutdown();

        // create a new presenter
        setPresenter(new DefaultLoginPreferences());
        presenter.setListener(this);
        // launch the request
        presenter.loadAccounts(getActivity());
    }

    /**
     * Stores the loaded accounts as session details, only when the account index is 1002, then
     * lets the presenter build its accounts from them.
     */
    @Override
    public void onAccountsLoaded(AccountsResponseModel result) {
        if (result != null) {
            AppSession appSession = AppSession.getInstance();
            if (1002 == appSession.getAccountIndex()) {
                Utils.populateAccountDetails(result);
                presenter.loadAccounts(getActivity());
            }
        }
    }

    /**
     * After the error is reported, the presenter is still asked to load accounts, so the screen
     * finishes loading.
     */
    @Override
    public void onAccountsError(ErrorResponse errorResponse) {
        dispatchSystemError(errorResponse, " Epoxy error while retrieving Accounts for push notifications.");
        presenter.loadAccounts(getActivity());
    }

    /**
     * Runs after onCreateView, which resets pendingLink, so the editor link restored here is kept.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Restored links are merged without duplicates into any links already queued.
        if (savedInstanceState != null) {
            Parcelable[] parcelables = savedInstanceState.getParcelableArray("SUBSCRIPTION_UPDATE_LIST_KEY");
            if (parcelables != null && parcelables.length > 0) {
                synchronized (pendingLinks) {
                    for (Parcelable parcelable : parcelables) {
                        SubscriptionLink item = (SubscriptionLink) parcelable;
                        if (!pendingLinks.contains(item)) {
                            pendingLinks.add(item);
                        }
                    }
                }
            }
            pendingLink = (SubscriptionLink) savedInstanceState.getParcelable("CONDITION_EDITOR_ACTIVE_KEY");
        }

        // Starts with an empty section adapter until populateAccounts builds the real one.
        dataAdapter = new SectionListAdapter();

        updateSettingsVisibility();

        AnalyticsTracker.track(IfsAppState.TRACK_PUSHNOTIFICATION_SETTINGS);
    }

    /**
     * Saves the queued links as an array and the link open in the editor; either may be empty or
     * null.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The array is filled while holding the lock so it matches the list at one moment.
        SubscriptionLink[] pendingArray = null;
        synchronized (pendingLinks) {
            // Pending links are copied into the saved state and also kept in the list, so a
            // fragment resumed without recreation can still upload them.
            pendingArray = SubscriptionLink.CREATOR.newArray(pendingLinks.size());
            int index = 0;
            for (SubscriptionLink link : pendingLinks) {
                pendingArray[index++] = link;
            }
        }
        outState.putParcelableArray("SUBSCRIPTION_UPDATE_LIST_KEY", pendingArray);
        outState.putParcelable("CONDITION_EDITOR_ACTIVE_KEY", pendingLink);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Kept for building adapters later, when populateAccounts runs from a handler message.
        context = inflater.getContext();

        //main views
        if (modernUi) {
            rootView = inflater.inflate(R.layout.push_notification_settings_layout_modern_ui, container, false);
        } else {
            rootView = inflater.inflate(R.layout.push_notification_settings_layout, container, false);
        }
        settingsLayout = findView(R.id.notification_settings_layout);

        settingsList = (ListView) findView(R.id.notifications_settings_list);
        noAccountText = findView(R.id.no_account_text);
        // Hidden until populateAccounts finds whether any subscription links exist.
        noAccountText.setVisibility(View.GONE);

        pendingLink = null;

        // The static handler may survive an earlier instance; attaching points its weak reference
        // at this fragment.
        if (handler == null) {
            handler = new PushNotificationHandler();
        }
        handler.attachFragment(this);

        // The TIN selector exists only in TIN mode; updateTinIndex checks TIN mode before using
        // it.
        if (hasTinAccounts()) {
            tinLayout = new TinSelectorView(findView(R.id.push_notification_tin_layout));
            tinLayout.setup(true, v -> onTinLayoutClicked(v));
        }

        applyTabletMargins();

        return rootView;
    }

    private void onTinLayoutClicked(View v) {
        showTinChoiceDialog();
    }

    /**
     * Offers only the TINs active for push notifications, with the current one preselected; the
     * user's choice goes to onTinAccountSelected.
     */
    private void showTinChoiceDialog() {
        // include only active tin
        AppSession appSession = AppSession.getInstance();
        TINAccountsDataContainer container = appSession.getTinAccounts();

        List<TINAccount> active = container.getActiveTINAccountsForPushNotification();
        TINAccount selected = container.getSelectedTINAccountForPushNotification();

        final TinChoiceBottomSheetDialogFragment dialog = TinChoiceBottomSheetDialogFragment.newInstance(active, selected, account -> {
            onTinAccountSelected(account);
        });

        final FragmentActivity activity = requireActivity();
        dialog.show(activity.getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
    }

    private void onTinAccountSelected(TINAccount account) {
        AppSession appSession = AppSession.getInstance();
        TINAccountsDataContainer container = appSession.getTinAccounts();

        // The choice becomes both the push notification TIN and the session's selected TIN.
        container.setSelectedTINAccountForPushNotification(account);
        container.setSelectedTINAccount(account);

        updateTinIndex();

        TINAccount selected = container.getSelectedTINAccountForPushNotification();
        if (selected != null) {
            List<Account> accounts = selected.getAccounts();
            // A TIN without loaded accounts needs its details first; one that already has them
            // reloads through a new presenter.
            if (accounts == null || accounts.isEmpty()) {
                selected.getLocationName();
                requestTinAccountDetails();
            } else {
                reloadAccounts();
            }

            // mark the location as updated
            SharedPrefs.putBoolean("locationUpdated", true);
        }
    }

    // called in UI thread.
    private void updateTinIndex() {
        // Refreshes the selector with the indexed selection; called from the handler on the main
        // thread after loading completes.
        if (hasTinAccounts()) {
            TINAccountsDataContainer container = AppSession.getInstance().getTinAccounts();
            if (container != null) {
                tinLayout.bind(container.getSelectedTINAccountForPushNotificationIndexed());
            }
        }
    }

    /**
     * Show and hide Notification Settings based on the enabled state of the UI.
     */
    private void updateSettingsVisibility() {
        // settingsLayout is null before onCreateView, so calls from setSettingsEnabled made that
        // early change nothing here.
        if (settingsLayout != null) {
            int state = settingsEnabled ? View.VISIBLE : View.GONE;
            settingsLayout.setVisibility(state);
        }
    }

    /**
     * Disable (Turn off) push in list for the specific account and event type.
     *
     * @param type      the event type to disable
     * @param accountId the account that the type is being disabled for
     */
    private void disablePushForAccount(EventTypeEnum type, String accountId) {
        // Needs the subscription adapter, which exists only after populateAccounts found links. A
        // non-null accountId is expected because equals is called on it.
        List<SubscriptionLink> subscriptionList = adapter.getLinks();
        SubscriptionLink matchingLink = null;
        // The loop stops at the first link with this account and event type.
        for (Iterator<SubscriptionLink> iterator = subscriptionList.iterator(); matchingLink == null && iterator.hasNext(); ) {
            SubscriptionLink link = iterator.next();
            if (accountId.equals(link.getAccountIdentifier()) && type == link.getEventType()) {
                matchingLink = link;
            }
        }

        // Turns push off on the matching row and has the adapter apply it; nothing changes when no
        // row matches.
        if (matchingLink != null) {
            // turn push off for the matching link
            matchingLink.setPushOn(false);
            adapter.updateMatchingLink(matchingLink);
        }
    }

    /**
     * Called on data changes so an editor waiting to reopen can find its link in the current
     * adapter rows.
     */
    private void applySelectionToAdapter() {
        if (adapter != null && pendingLink != null) {
            List<SubscriptionLink> subscriptionList = adapter.getLinks();
            applyPendingSelection(subscriptionList);
        }
    }

    /**
     * One-shot: the first row with the same account and event type as pendingLink is opened in the
     * editor.
     */
    private void applyPendingSelection(List<SubscriptionLink> subscriptionList) {
        if (pendingLink != null && subscriptionList != null) {
            SubscriptionLink matchingLink = null;
            for (Iterator<SubscriptionLink> iterator = subscriptionList.iterator(); matchingLink == null && iterator.hasNext(); ) {
                SubscriptionLink link = iterator.next();
                if (pendingLink.isMatchingAccountAndType(link)) {
                    matchingLink = link;
                }
            }

            // Cleared even when nothing matched, so a stale restored link is not retried on later
            // refreshes.
            pendingLink = null;

            if (matchingLink != null && settingsListener != null) {
                SettingsListener listener = settingsListener.get();
                if (listener != null) {
                    // open the matching link
                    listener.openLinkEditor(matchingLink);
                }
            }
        }
    }

    /**
     * Applies a saved link to the matching row through the adapter's update method.
     */
    private void addLinkToAdapter(SubscriptionLink link) {
        if (adapter != null) {
            adapter.updateMatchingLink(link);
        }
    }

    /**
     * Asks the adapter to clear the given subscription id after a removal.
     */
    private void setAdapterSubscriptionId(String subscriptionId) {
        if (adapter != null) {
            adapter.clearSubscriptionId(subscriptionId);
        }
    }

    /**
     * Requires setDetailsListener to have been called; the listener is asked to show details with
     * null arguments.
     */
    private void notifyDetailsListener() {
        DetailsListener listener = detailsListener.get();
        if (listener != null) {
            listener.showDetails(null, null);
        }
    }


    /**
     * Runs on the main looper, so all view and adapter work from callbacks happens on the UI
     * thread, one message at a time, in the order posted.
     */
    private static class PushNotificationHandler extends Handler {
        private static final int MSG_LINK_SAVED = 4;
        private static final int MSG_SUBSCRIPTION_REMOVED = 6;

        private static final int MSG_DETAILS_REFRESH = 2;
        private static final int MSG_TIMEOUT_REFRESH = 10;
        private static final int MSG_NOTIFY_DATA_CHANGED = 3;
        private static final int MSG_LINK_CHANGED = 5;
        private static final int MSG_FLUSH_UPDATES = 9;
        private static final int MSG_DISABLE_PUSH = 8;
        private static final int MSG_LINK_TOGGLED = 7;
        private static final int MSG_TPV_REQUEST = 12;
        private static final int MSG_ADAPTER_LOAD_COMPLETE = 1;
        private static final int MSG_LINK_LIST_CHANGED = 11;

        /**
         * Weak, so a paused or destroyed fragment can be collected; after clearFragment, messages
         * are dropped until attachFragment is called again.
         */
        private WeakReference<PushNotificationSettingsFragment> fragmentRef;
        /**
         * Increased by each scheduleUpdate call; a flush message runs only if its arg1 still
         * equals the current value.
         */
        private final AtomicInteger sequence = new AtomicInteger(0);
        /**
         * Set after the first wait request and cleared by load completion, a link list change or
         * clearFragment, so one load shows the wait state once.
         */
        private boolean waiting;

        public PushNotificationHandler() {
            super(Looper.getMainLooper());
            waiting = false;
        }

        public int nextSequence() {
            return sequence.incrementAndGet();
        }

        /**
         * Resetting waiting lets the next resumed fragment show its own wait state.
         */
        public void clearFragment() {
            fragmentRef.clear();
            waiting = false;
        }

        public void attachFragment(PushNotificationSettingsFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages arriving while no fragment is attached are discarded.
            PushNotificationSettingsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    // Builds the list first, then runs deferred navigation and rebinds the TIN
                    // selector, and allows the next wait request.
                    case MSG_ADAPTER_LOAD_COMPLETE:
                        fragment.populateAccounts();
                        fragment.handleResumeNavigation(true);
                        fragment.updateTinIndex();
                        waiting = false;
                        break;
                    // Runs the deferred navigation, normally navigate back set by
                    // onSubscriptionsReset, and stops both notification coordinators.
                    case MSG_TIMEOUT_REFRESH:
                        fragment.handleResumeNavigation(true);
                        NSCoordinator.stop();
                        MAISCoordinator.shutdown();
                        break;

                    // Only the first wait request starts the please-wait text and timeout
                    // handling; repeats are ignored until waiting is cleared.
                    case MSG_TPV_REQUEST:
                        if (!waiting) {
                            fragment.setRequestId(R.string.Please_wait);
                            fragment.handleTimeout();
                            waiting = true;
                        }
                        break;
                    case MSG_DETAILS_REFRESH:
                        fragment.notifyDetailsListener();
                        break;
                    // Data changes only retry reopening the editor for a link restored from saved
                    // state.
                    case MSG_NOTIFY_DATA_CHANGED:
                        fragment.applySelectionToAdapter();
                        break;
                    case MSG_LINK_SAVED: {
                        Bundle savedData = msg.getData();
                        if (savedData != null) {
                            // add the link to the adapter
                            SubscriptionLink link = (SubscriptionLink) savedData.getParcelable("LINK");
                            fragment.addLinkToAdapter(link);
                        }
                        break;
                    }
                    case MSG_SUBSCRIPTION_REMOVED:
                        Bundle bundle = msg.getData();
                        if (bundle != null) {
                            String id = bundle.getString("SUBSCRIPTION_ID");
                            fragment.setAdapterSubscriptionId(id);
                        }
                        break;
                    // A changed link and a toggled link both update the matching row in the
                    // adapter.
                    case MSG_LINK_CHANGED:
                    case MSG_LINK_TOGGLED: {
                        Bundle updateData = msg.getData();
                        if (updateData != null) {
                            SubscriptionLink link = (SubscriptionLink) updateData.getParcelable("LINK");
                            fragment.updateAdapterLink(link);
                        }
                        break;
                    }
                    // An older flush message is skipped when a newer edit has scheduled a later
                    // one.
                    case MSG_FLUSH_UPDATES:
                        if (sequence.get() == msg.arg1) {
                            fragment.sendPendingUpdates();
                        }
                        break;

                    // Ends the wait state after a subscription change and runs any deferred
                    // navigation.
                    case MSG_LINK_LIST_CHANGED:
                        fragment.handleResumeNavigation(true);
                        waiting = false;
                        break;
                    case MSG_DISABLE_PUSH:
                        Bundle disableData = msg.getData();
                        if (disableData != null) {
                            // Rebuilds the enum from the name sent by onEventTypeChanged and turns
                            // push off for that account's matching row.
                            EventTypeEnum eventType = EventTypeEnum.fromString(disableData.getString("TYPE"));
                            String account = disableData.getString("ACCOUNT");
                            fragment.disablePushForAccount(eventType, account);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


}
