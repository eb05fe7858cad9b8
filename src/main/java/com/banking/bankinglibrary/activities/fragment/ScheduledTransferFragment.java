/*
 * Shows the user's scheduled transfers in a RecyclerView and lets them open, add or cancel one.
 * Loading goes through requestSubscriptions under request code 1067, and deletion goes through
 * deleteSubscription under 1069. Each uses a command when Epoxy is enabled and a
 * ScheduledTransferInfoObj otherwise, and results return through onPendingRefresh and the command
 * listener callbacks. The subscriptions list, selectedSubscription and each item's remove mark
 * form the selection state: marking an item clears the mark on other items, and the confirm dialog
 * either deletes the selected item or undoes the mark. requestInProgress hides the empty view
 * during a load and is saved across recreation together with the selected id.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.SRTEditSubscriptionActivity;
import com.banking.bankinglibrary.activities.SRTViewActivity;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.branding.BrandingTheme;
import com.banking.bankinglibrary.branding.MUIBrandingManager;
import com.banking.bankinglibrary.components.DragSortHelper;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscription;
import com.banking.bankinglibrary.model.datacontainer.subscription.Subscriptions;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.ScheduledItem;
import com.banking.bankinglibrary.viewmodel.ScheduledTransferViewModel;
import com.banking.core.commands.DeleteSubscriptionCommand;
import com.banking.core.commands.SubscriptionsCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.SubscriptionModel;
import com.banking.core.models.response.SubscriptionsModel;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.session2.AppSession;
import app.transfer.chooser.ScheduledTransferAdapter;
import app.transfer.chooser.ScheduledTransferListener;

import tracking.AnalyticsTracker;

import results.UnitResult;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ScheduledTransferFragment} displays result of scheduled transaction and
 * let user update or delete scheduled transfers.
 */
public class ScheduledTransferFragment extends BaseBankingFragment implements SubscriptionsCommand.Listener, DeleteSubscriptionCommand.Listener, ScheduledTransferListener {

    /**
     * Request code for both the add screen and the details screen; onActivityResult reloads the
     * list when either finishes with result code 103, 104 or 105.
     */
    private static final int EDIT_REQUEST_CODE = 102;
    private static final String EDIT_SUBSCRIPTION_MODE_KEY = "EDIT_SUBSCRIPTION_MODE_KEY";
    private static final String EDIT_SUBSCRIPTION_KEY = "EDIT_SUBSCRIPTION_KEY";
    /**
     * Bundle key for the id of the item marked for removal; it is saved in onSaveInstanceState and
     * passed to showSubscriptions by setUserVisibleHint to restore the mark after recreation.
     */
    private static final String DELETE_TARGET_KEY = "DELETE_TARGET_KEY";
    private static final String REQUEST_STATE_KEY = "REQUEST_STATE_KEY";
    /**
     * Dialog ids for the cancel confirmation: ACTIVE_DIALOG for items of the ACTIVE type and
     * EXPIRED_DIALOG for any other; the two dialogs differ only in title and message.
     */
    private static final int ACTIVE_DIALOG = 100;
    private static final int EXPIRED_DIALOG = 101;
    /**
     * Set by loadSubscriptionsIfVisible and cleared by a 1067 refresh or an error message; while
     * it is set, showEmptyState does nothing and onStop dismisses the dialog.
     */
    public boolean requestInProgress;
    /**
     * The bundle given to onCreateView, null on a fresh creation; onResume and setUserVisibleHint
     * use it to tell a fresh start from a recreation.
     */
    public Bundle savedState;
    public boolean useModernUi;
    public RecyclerView transferList;
    public FloatingActionButton scheduleButton;
    public ScheduledTransferAdapter adapter;
    /**
     * The item whose remove mark is showing, or null; updateSelection takes the mark off other
     * items whenever the selection changes.
     */
    public ScheduledItem selectedSubscription;
    public BrandingTheme modernTheme;

    /**
     * Items shown in the list.
     */
    public List<ScheduledItem> subscriptions = new ArrayList<>();
    /**
     * Opens the add screen under EDIT_REQUEST_CODE, so a saved transfer triggers a reload in
     * onActivityResult.
     */
    public final View.OnClickListener addClickListener = view -> {
        Intent intent = new Intent(context, SRTEditSubscriptionActivity.class);
        startActivityForResult(intent, EDIT_REQUEST_CODE);
    };

    private void removeItem(ScheduledItem subscription) {
        // Looks up the position before removing so the adapter can be told which row to animate
        // out; the only caller passes an element found in the list itself.
        int index = subscriptions.indexOf(subscription);
        subscriptions.remove(index);
        adapter.notifyItemRemoved(index);
    }

    private void onPositiveDialogClick(final DialogInterface ignoredDialog, final int ignoredIndex) {
        // Closes the dialog first, then deletes the selected item through confirmSelected.
        dismissDialog();
        confirmSelected();
    }

    private void onNegativeDialogClick(final DialogInterface ignoredDialog, final int ignoredIndex) {
        // Closes the dialog, then takes the mark off the selected item and clears the selection,
        // leaving the list unchanged.
        dismissDialog();
        dismissRemove();
    }

    /**
     * Accepts the selected subscription cancellation if any.
     */
    public final void confirmSelected() {
        // Needs both the adapter from setupRecyclerView and a selected item; otherwise the
        // confirmation is ignored.
        boolean selectionValid = adapter != null && selectedSubscription != null;
        if (selectionValid)
            deleteSelected();
    }

    /**
     * Dismiss a pending swipe to remove.
     */
    public final void dismissRemove() {
        // Acts only while the selected item still shows its mark; the item's current position is
        // looked up so the right row is redrawn.
        if (selectedSubscription == null || !selectedSubscription.isShowingRemove())
            return;
        setRemoveState(selectedSubscription, false, subscriptions.indexOf(selectedSubscription));
        clearSelection();
    }

    /**
     * Remove selecting item locally.
     */
    public final void removeSelectedLocally() {
        if (selectedSubscription == null)
            return;
        // Matches by id rather than by object, so the item is found even after showSubscriptions
        // has rebuilt the list with new view models; the cached target for that id is cleared
        // first.
        final String selected = selectedSubscription.getId();
        TransferUtils.clearTarget(selected);
        subscriptions.stream()
                .filter(sub -> sub.getId().equals(selected))
                .findFirst()
                .ifPresent(this::removeItem);
    }

    @Override
    public void onDeleteError(final ErrorResponse ignoredE) {
        // Passes the command's error to the shared system-error handling, with a label naming the
        // failed delete.
        dispatchSystemError(ignoredE, "Epoxy delete ScheduledTransfers Error");
    }

    @Override
    public void onRemoveRequested(final ScheduledItem ignoredItem, int ignoredIndex) {
        // A removal request from the adapter is handled like a first long press: the item is
        // marked and becomes the selection.
        markForRemoval(ignoredItem, ignoredIndex);
    }

    /**
     * Clears the selected item
     */
    public final void clearSelection() {
        updateSelection(null);
    }

    /**
     * Clears selection in other subscriptions and updates selection
     */
    public final void updateSelection(final ScheduledItem newSelectedSubscription) {
        // Clears the mark on every other marked item and redraws each at its current position; a
        // null argument clears every mark, which is how clearSelection works.
        for (ScheduledItem tempSub : subscriptions) {
            if (tempSub.isShowingRemove() && !tempSub.equals(newSelectedSubscription))
                setRemoveState(tempSub, false, subscriptions.indexOf(tempSub));
        }
        selectedSubscription = newSelectedSubscription;
    }

    @Override
    public void onPendingRefresh() {
        // The session's account index is compared with the request codes this class sends. On
        // 1067, the requestSubscriptions code, the pending load ends and the cache is shown. On
        // 1069, the delete code, the delete is tracked, the row is dropped locally and the refresh
        // check runs.
        switch (AppSession.getInstance().getAccountIndex()) {
            case 1067:
                requestInProgress = false;
                showSubscriptions(TransferUtils.getSubscriptions(), null);
                break;
            case 1069:
                AnalyticsTracker.trackEvent(IfsAppEvent.TRACK_SRT_DELETE);
                removeSelectedLocally();
                refreshIfNeeded();
        }
    }

    public final void refreshIfNeeded() {
        // Shows the empty view when TransferUtils reports that a refresh is needed, unless a load
        // is pending, because showEmptyState checks for that.
        if (TransferUtils.needsRefresh())
            showEmptyState();
    }

    /**
     * Sends subscriptions delete request to the server
     *
     * @param targetId subscription to delete
     */
    public final void sendDeleteRequest(final String targetId) {
        // Builds the request under code 1069, the same code sendDeleteCommand uses, from the
        // normalized fiid string resource, the session's product user GUID and the subscription
        // id.
        ScheduledTransferInfoObj infoObj = new ScheduledTransferInfoObj(1069);
        infoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        infoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
        infoObj.setSubscriptionId(targetId);
        handleInfoObj(infoObj, false);
    }

    public final void deleteSubscription(final String targetId) {
        // Null or empty ids are ignored; otherwise the Epoxy flag decides between the command and
        // the ScheduledTransferInfoObj request.
        if (!TextUtils.isEmpty(targetId)) {
            if (Utils.isEpoxyEnabled())
                sendDeleteCommand(targetId);
            else
                sendDeleteRequest(targetId);
        }
    }

    public final void sendDeleteCommand(String targetId) {
        // Runs the delete command with a loading message under code 1069; as its listener, this
        // fragment receives onDeleteSuccess or onDeleteError.
        executeCommand(new DeleteSubscriptionCommand(requireContext(), true, targetId, this),
                R.string.loading_delete_srt_message, 1069);
    }

    /**
     * Send request to get list of subscriptions.
     */
    public final void requestSubscriptions() {
        if (Utils.isEpoxyEnabled()) {
            final SubscriptionsCommand command = new SubscriptionsCommand(requireContext(), this);
            // Both paths clear the cached subscriptions before sending under code 1067; the Epoxy
            // command reports to onSubscriptionsLoaded or onSubscriptionsError.
            TransferUtils.clearSubscriptionCache();
            executeCommand(command, R.string.loading_get_srt_message, 1067);
        } else {
            final ScheduledTransferInfoObj infoObj = new ScheduledTransferInfoObj(1067);
            infoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
            infoObj.setFICustomerId(AppSession.getInstance().getProductUserGuid());
            TransferUtils.clearSubscriptionCache();
            handleInfoObj(infoObj, false);
        }
    }

    @Override
    public void onRemoveCancelled(final ScheduledItem ignoredItem, final int ignoredIndex) {
        // Takes the mark off the item at the position the adapter gives, without changing the
        // selection.
        setRemoveState(ignoredItem, false, ignoredIndex);
    }

    /**
     * Adjust the margins for tablets when in landscape.
     */
    public final void adjustTabletMargins() {
        // Only tablets in landscape get side margins; the card and the empty view get the same
        // left and right inset, with zero top and bottom.
        if (ActivityUtils.isTablet() && Utils.isLandscape()) {
            final int navOffset = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            CardView card = (CardView) rootView.findViewById(R.id.transfer_srt_card_view);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) card.getLayoutParams();
            params.setMargins(navOffset, 0, navOffset, 0);
            card.setLayoutParams(params);
            View empty = rootView.findViewById(R.id.no_srt);
            params = (ViewGroup.MarginLayoutParams) empty.getLayoutParams();
            params.setMargins(navOffset, 0, navOffset, 0);
            empty.setLayoutParams(params);
        }
    }

    /**
     * Prepares schedule button
     */
    public final void setupScheduleButton() {
        scheduleButton = rootView.findViewById(R.id.schedule_transfer_btn);
        // The modern branch needs modernTheme, which onCreateView sets before calling this method.
        if (useModernUi) {
            scheduleButton.setBackgroundTintList(modernTheme.getButtonColorStateList());
        } else {
            scheduleButton.setBackgroundTintList(ColorConfig.createColorStateList(BrandingColors.getButtonColor()));
        }
    }

    /**
     * Populate the srt view with subscriptions.
     */
    public final void showSubscriptions(final Subscriptions subscriptions, final String targetId) {
        // A null container, a null list or an empty list all show the empty view instead.
        if (subscriptions != null) {
            List<Subscription> subList = subscriptions.getSubscriptions();
            int subscriptionCount = subList == null ? 0 : subList.size();
            if (subList == null || subList.isEmpty()) {
                showEmptyState();
            } else {
                // The modern layout switches between the no_srt view and the card, so both are
                // reset here; the legacy layout only hides its message.
                if (useModernUi) {
                    rootView.findViewById(R.id.no_srt).setVisibility(View.GONE);
                    rootView.findViewById(R.id.transfer_srt_card_view).setVisibility(View.VISIBLE);
                }
                rootView.findViewById(R.id.no_transfer_txt).setVisibility(View.GONE);
                transferList.setVisibility(View.VISIBLE);
                // Sorts the source list in place with the subscription comparator, so the rows
                // follow that order.
                subList.sort(new TransferUtils.SubscriptionComparator());
                // The field is replaced with a fresh list before populateItems runs, so indexOf
                // inside populateItems searches the list being filled; for example, the third item
                // added is marked at position 2.
                this.subscriptions = new ArrayList<>(subList.size());
                populateItems(this.subscriptions, subList, targetId);
                adapter.submitList(this.subscriptions);
            }
        } else
            showEmptyState();
    }

    /**
     * Prepares recycler view.
     */
    public final void setupRecyclerView(final boolean useModernUi) {

        transferList = (RecyclerView) rootView.findViewById(R.id.schedule_transfer_list);

        // A new adapter is created on each call, with this fragment as its listener.
        adapter = new ScheduledTransferAdapter(requireContext(), this, useModernUi);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());

        transferList.setLayoutManager(layoutManager);
        transferList.setHasFixedSize(true);
        transferList.setAdapter(adapter);

        // Divider lines are added only in the legacy layout.
        if (!useModernUi) {
            final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(requireContext(), layoutManager.getOrientation());
            transferList.addItemDecoration(dividerItemDecoration);
        }
    }

    @Override
    public void onItemClick(ScheduledItem item) {
        // A tap on a marked row opens nothing; in either case the selection is cleared afterwards,
        // so the tap also takes off any mark.
        if (!item.isShowingRemove()) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_DETAILS_PAGE);
            Intent intent = new Intent(getHostContext(), SRTViewActivity.class);
            // Items whose type equals the ACTIVE ordinal open in DETAILS mode and all others in
            // EXPIRED mode; the item is passed as a ScheduledTransferViewModel, the only kind
            // populateItems creates.
            AppConstants.SRTScreenMode mode = (TransferUtils.ScheduleTransferType.ACTIVE.ordinal() == item.getType())
                    ? AppConstants.SRTScreenMode.DETAILS
                    : AppConstants.SRTScreenMode.EXPIRED;
            intent.putExtra(EDIT_SUBSCRIPTION_MODE_KEY, mode.toString());
            intent.putExtra(EDIT_SUBSCRIPTION_KEY, (ScheduledTransferViewModel) item);
            startActivityForResult(intent, EDIT_REQUEST_CODE);
        }
        clearSelection();
    }

    @Override
    public Dialog onCreateDialog(final int dialogId) {
        Dialog dialog;

        // Records the id with setDialogId first; both confirmation ids share one builder, and any
        // other id goes to the base class.
        setDialogId(dialogId);
        switch (dialogId) {
            case ACTIVE_DIALOG:
            case EXPIRED_DIALOG:
                dialog = createConfirmDialog(dialogId);
                break;
            default:
                dialog = super.onCreateDialog(dialogId);
        }
        return dialog;
    }

    /**
     * Indicate a pending swipe remove.
     */
    public final void markForRemoval(final ScheduledItem item, final int position) {
        // Marks the row first, then makes it the selection, which clears the mark from any other
        // row.
        setRemoveState(item, true, position);
        updateSelection(item);
    }

    /**
     * Convenience to set the swipe remove state
     */
    public final void setRemoveState(final ScheduledItem item, final boolean removing, int idx) {
        // Skips the change and the redraw when the item already has the requested state; idx must
        // be the item's row for the right view to update.
        if (item.isShowingRemove() != removing) {
            item.setShowRemove(removing);
            adapter.notifyItemChanged(idx);
        }
    }

    @Override
    public void onSubscriptionsError(final ErrorResponse ignoredE) {
        dispatchSystemError(ignoredE, "Epoxy ScheduledTransfers Error");
    }

    @Override
    public void handleErrorMessage(Message messageObj) {
        super.handleErrorMessage(messageObj);
        // Clearing the flag after the base class handles the error lets showEmptyState and later
        // loads run again.
        requestInProgress = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Auto-enroll selects tab mode 4, otherwise 0; the add button's listener is attached here
        // because scheduleButton is assigned in onCreateView, which runs earlier.
        if (Utils.isAutoEnrollEnabled()) {
            setTabMode(4);
        } else {
            setTabMode(0);
        }
        scheduleButton.setOnClickListener(addClickListener);
        AnalyticsTracker.trackState(IfsAppState.TRACK_SRT_LIST_PAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (EDIT_REQUEST_CODE == requestCode) {
            // Only result codes 103, 104 and 105 from the add or details screens reload the list;
            // other results under this request code are ignored.
            if (103 == resultCode || 104 == resultCode || 105 == resultCode)
                loadSubscriptionsIfVisible();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        final int layout;
        // The Transfers modern-UI flag selects the layout and also decides the divider, theme,
        // margins and button tint further down.
        useModernUi = Utils.isModernUiFeatureEnabled("Transfers");
        if (useModernUi) {
            layout = R.layout.fragment_schedule_transfer_modern_ui;
        } else {
            layout = R.layout.fragment_schedule_transfer;
        }

        // rootView must be inflated before setupRecyclerView and adjustTabletMargins, which look
        // up views in it, and modernTheme must be set before setupScheduleButton uses it.
        rootView = wrapInflater(inflater).inflate(layout, container, false);
        setupRecyclerView(useModernUi);
        if (useModernUi) {
            modernTheme = MUIBrandingManager.INSTANCE.getBrandingTheme(MUIBrandingManager.PreferredTheme.LIGHT);
            adjustTabletMargins();
        }
        // Drag reordering is attached only when accessibility is off, with swiping disabled; when
        // accessibility is on, the list is made long-clickable instead.
        if (!AccessibilityHelper.isAccessibilityEnabled(getHostContext())) {
            DragSortHelper callback = new DragSortHelper(adapter);
            callback.setDragEnabled(true);
            callback.setSwipeEnabled(false);
            ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(transferList);
        } else {
            transferList.setLongClickable(true);
        }
        setupScheduleButton();
        // The bundle is kept for onResume and setUserVisibleHint, and a saved pending-request flag
        // is restored so the empty view stays hidden.
        savedState = savedInstanceState;
        if (savedInstanceState != null)
            requestInProgress = savedInstanceState.getBoolean(REQUEST_STATE_KEY, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads when the fragment is freshly created, stale and visible, or, under Epoxy, whenever
        // the cache is stale; otherwise it redraws from the cache with no item marked.
        if (savedState == null && TransferUtils.needsRefresh() && getUserVisibleHint()) {
            loadSubscriptionsIfVisible();
        } else if (Utils.isEpoxyEnabled() && TransferUtils.needsRefresh()) {
            loadSubscriptionsIfVisible();
        } else
            showSubscriptions(TransferUtils.getSubscriptions(), null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the selected id so the mark can be restored after recreation, along with the
        // pending-request flag so the empty view stays suppressed.
        if (selectedSubscription != null)
            outState.putString(DELETE_TARGET_KEY, selectedSubscription.getId());
        outState.putBoolean(REQUEST_STATE_KEY, requestInProgress);
    }

    @Override
    public void onStop() {
        super.onStop();
        // When the fragment stops, the dialog is dismissed only if a request is pending.
        if (requestInProgress)
            dismissDialog();
    }

    @Override
    public void onDeleteSuccess(final UnitResult ignoredResult) {
        // A successful delete only triggers the base class's back navigation; the list itself is
        // not changed here.
        handleBackNavigation();
    }

    @Override
    public void onSubscriptionsLoaded(SubscriptionsModel subscriptions) {
        // A null model is ignored; otherwise a non-null list is converted and stored as the
        // session's Subscriptions container, and back navigation runs even when the list is null.
        if (subscriptions != null) {
            List<SubscriptionModel> subList = subscriptions.getSubscriptions();
            if (subList != null) {
                subList.size();
                final Subscriptions result = TransferUtils.toSubscriptions(subList);
                AppSession.getInstance().putDataContainer(result);
            }
            handleBackNavigation();
        }
    }

    /**
     * Populates view models for schedule list
     *
     * @param items            placeholder for view models
     * @param sourceSubs       collection of source subscriptions
     * @param selectedSubIdVal to match items for selection
     */
    public final void populateItems(final List<ScheduledItem> items, final List<Subscription> sourceSubs, final String selectedSubIdVal) {
        for (Subscription source : sourceSubs) {
            // Subscriptions with no actions are left out of the list.
            if (source.getSubscriptionActions().size() > 0) {
                ScheduledTransferViewModel target = new ScheduledTransferViewModel(source);
                items.add(target);
                // Matching ignores case, and a null selectedSubIdVal never matches, so no item is
                // marked on a plain refresh.
                if (target.getId().equalsIgnoreCase(selectedSubIdVal)) {
                    setRemoveState(target, true, subscriptions.indexOf(target));
                    selectedSubscription = target;
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Does nothing when subscriptions are disabled or the fragment is being hidden.
        if (!TransferUtils.isSubscriptionsEnabled() || !isVisibleToUser)
            return;
        // Loads from the server only on a fresh creation with no cached subscriptions; otherwise
        // it shows the cache and re-marks the item saved under DELETE_TARGET_KEY.
        if (savedState == null && TransferUtils.getSubscriptions() == null)
            loadSubscriptionsIfVisible();
        else {
            String targetId = savedState != null ? savedState.getString(DELETE_TARGET_KEY) : null;
            showSubscriptions(TransferUtils.getSubscriptions(), targetId);
        }
    }

    /**
     * Prepares deletion confirmation dialogs
     *
     * @param dialogId requested dialog ID
     * @return new dialog
     */
    public final Dialog createConfirmDialog(final int dialogId) {
        Context context = ActivityUtils.getActivityContext(getActivity());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Expired items get the remove title and message, active ones the cancel title and
        // message; both dialogs use the same buttons.
        builder.setTitle(EXPIRED_DIALOG == dialogId ? R.string.srt_remove_title : R.string.srt_cancel_title);
        final String message = Utils.getStringResource(EXPIRED_DIALOG == dialogId ? R.string.srt_remove_message : R.string.srt_cancel_message);
        // The dialog is not cancelable, so the user has to choose between deleting and keeping the
        // item.
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(Utils.getStringResource(R.string.srt_cancel_positive_button),
                        (dialog, id) -> onPositiveDialogClick(dialog, id))
                .setNegativeButton(Utils.getStringResource(R.string.srt_cancel_negative_button),
                        (dialog, id) -> onNegativeDialogClick(dialog, id));
        return builder.create();
    }

    /**
     * Flow for selected swipe deletion
     */
    public final void deleteSelected() {
        String targetId = null;
        if (selectedSubscription != null) {
            targetId = selectedSubscription.getId();
        }
        // An item with a null or empty id is not deleted.
        if (!TextUtils.isEmpty(targetId))
            deleteSubscription(targetId);
    }

    /**
     * Display the empty info message
     */
    public final void showEmptyState() {
        // Skipped while a load is pending, so the empty message doesn't appear before results
        // arrive.
        if (!requestInProgress) {
            if (useModernUi) {
                // The modern branch needs modernTheme for the message colour and hides the card as
                // well as the list; the legacy branch only toggles the message and the list.
                View noSRTView = rootView.findViewById(R.id.no_srt);
                noSRTView.setVisibility(View.VISIBLE);
                TextView noTransferMessage = noSRTView.findViewById(R.id.no_transfer_txt);
                noTransferMessage.setTextColor(modernTheme.getTextColors().getTextColor());
                rootView.findViewById(R.id.transfer_srt_card_view).setVisibility(View.GONE);
                transferList.setVisibility(View.GONE);
            } else {
                com.banking.bankinglibrary.tab.components.TextView txtNoScheduleTransfer = rootView.findViewById(R.id.no_transfer_txt);
                txtNoScheduleTransfer.setVisibility(View.VISIBLE);
                transferList.setVisibility(View.GONE);
            }
        }
    }

    public final void showRemoveDialog(final ScheduledItem item) {
        // Marks the item, shows the dialog that matches its type, then makes it the selection so
        // that confirmSelected and dismissRemove act on it.
        setRemoveState(item, true, subscriptions.indexOf(item));
        final int value = item.getType() == TransferUtils.ScheduleTransferType.ACTIVE.ordinal() ? ACTIVE_DIALOG : EXPIRED_DIALOG;
        showDialog(value);
        updateSelection(item);

    }

    @Override
    public void onDeleteRequested(final ScheduledItem item) {
        showRemoveDialog(item);
    }

    /**
     * Loads subscriptions data unless a load is already pending.
     */
    public final void loadSubscriptionsIfVisible() {
        // Starts a load only when subscriptions are enabled and the session's account index isn't
        // already 1067, the code requestSubscriptions uses; the flag is set before the request so
        // showEmptyState stays quiet in the meantime.
        if (TransferUtils.isSubscriptionsEnabled() &&
                AppSession.getInstance().getAccountIndex() != 1067) {
            requestInProgress = true;
            requestSubscriptions();

        }
    }

    @Override
    public boolean onItemLongClick(ScheduledItem item) {
        // A long press on a marked row opens the confirm dialog, while on an unmarked row it only
        // marks the row; returning true consumes the event.
        if (item.isShowingRemove())
            showRemoveDialog(item);
        else
            markForRemoval(item, subscriptions.indexOf(item));
        return true;
    }
}
