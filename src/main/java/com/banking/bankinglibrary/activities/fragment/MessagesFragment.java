/*
 * Shows a notification-center list that merges an optional message of the day, rows announcing new
 * features, and notifications loaded through NotificationCenterManager. Tablets get a RecyclerView
 * with MessageListAdapter and phones a ListView with MessageArrayAdapter. On each resume, init
 * clears the static feature flags, re-reads them from the stored user's login preferences and
 * rebuilds the list; the manager is then started and reports back through the
 * NotificationsListener methods. Those methods call notifyMessagesChanged, which posts two codes
 * to the static FragmentHandler so the rebuild happens later through the handler's queue. Clicks
 * from either list reach handleMessageClick, which dispatches by message type to open activities,
 * navigate through NavigationManager, mark rows read or show dialogs.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import am.h_2;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.BillPayActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MCWActivity;
import com.banking.bankinglibrary.activities.PushNotificationActivity;
import com.banking.bankinglibrary.activities.QuickAccessActivity;
import com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity;
import com.banking.bankinglibrary.activities.TransferActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.AlertDialogFragment;
import com.banking.bankinglibrary.adapters.MessageArrayAdapter;
import com.banking.bankinglibrary.adapters.MessageListAdapter;
import com.banking.bankinglibrary.components.AccountListDialog;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.events.DialogConfirmationEvent;
import com.banking.bankinglibrary.events.DialogRejectionEvent;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.navigation.item.SSOItem;
import com.banking.bankinglibrary.model.datacontainer.common.BaseMessage;
import com.banking.bankinglibrary.model.datacontainer.common.LinkedActivityNotification;
import com.banking.bankinglibrary.model.datacontainer.common.MessageOfTheDayMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NewFeatureMessage;
import com.banking.bankinglibrary.model.datacontainer.common.NotificationMessage;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.LoginPreferences;
import com.banking.bankinglibrary.utils.MessageOfTheDayUtils;
import com.banking.bankinglibrary.utils.MobileCashUtils;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity;

import vault.CryptoUtils;

import databinding.MessagesPhoneBinding;
import databinding.MessagesTabletBinding;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import listeners.NotificationsCallback;
import listeners.NotificationsListener;

import notificationcenter.NotificationCenterManager;

import systemnotifications.SystemNotifications;

/**
 * Acts as its own phone-list item listener and its own dialog button listener. It is also
 * registered with Utils.getCachedInstance() between onResume and onPause, which is the window in
 * which onConfirmationEvent can be called.
 */
public class MessagesFragment extends BaseBankingFragment implements NotificationsListener, AdapterView.OnItemClickListener, DialogInterface.OnClickListener {
  /**
   * The feature flags are static, so they are shared by every instance in the process. A true flag
   * means buildNewFeatureNotifications adds a row for that feature. They are only set true by
   * applyFeatureFlags and only cleared by resetFeatureFlags.
   */
  public static boolean pushNotificationFeature;
  public static boolean wearFeature;
  public static boolean fingerprintFeature;
  public static boolean quickBalanceFeature;
  public static boolean quickBalanceWidgetFeature;
  public static boolean quickBalanceSortFeature;
  public static boolean mcwFeature;
  public static boolean mySettingsFeature;
  public static boolean transactionsSearchFeature;
  public static boolean billPayFeature;
  public static boolean billPayEditPaymentFeature;
  public static boolean editRecurringTransferFeature;
  public static boolean editPayeeFeature;
  public static boolean externalBrokerFeature;
  public static boolean accountDetailFeature;
  public static boolean receiptsFeature;
  public static boolean wave2LocationsFeature;
  public static boolean zelleFeature;
  public static boolean ciphertextFeature;

  /**
   * Cached feature rows. While non-null, buildNewFeatureNotifications reuses them unchanged, so
   * flag changes only show after this is set back to null. It is saved and restored across
   * instance state.
   */
  public ArrayList<BaseMessage> newFeatureNotifications;
  public List<BaseMessage> messages;
  /**
   * Passed to loadNotifications on the first resume and then set false, so only the first load of
   * this instance, or of a restored one that saved true, gets a true argument.
   */
  public boolean loadData = true;
  public ListView listView;
  public MessageListAdapter recyclerAdapter;
  public ArrayAdapter<BaseMessage> messageAdapter;
  public Context attachedContext;
  public boolean tabletLayout;
  /**
   * Set true by notifyMessagesChanged and false at the start of onResume. It decides which branch
   * FragmentHandler takes for code 102.
   */
  public boolean reloadPending = false;
  /**
   * Held weakly so this fragment does not keep the callback alive; forwarding is skipped once it
   * has been collected.
   */
  public WeakReference<NotificationsCallback> callbackRef;
  public MessagesPhoneBinding phoneBinding;
  public MessagesTabletBinding tabletBinding;
  /**
   * Static and shared. onResume creates it only when it is null, and onPause clears it, so while
   * it is null notifyMessagesChanged posts nothing.
   */
  public static MessagesFragment.FragmentHandler messageHandler;

  public NotificationCenterManager notificationManager;
  /**
   * Used only to ask whether a staged mobile cash transaction is active when the feature rows are
   * built.
   */
  public final MobileCashUtils deviceStatus = new MobileCashUtils();

  /**
   * Tablet click path. It reads the list from the adapter rather than the messages field and feeds
   * the same dispatcher the phone ListView uses.
   */
  public final MessageListAdapter.OnItemClickListener itemClickListener = new MessageListAdapter.OnItemClickListener() {
    @Override
    public void onItemClick(View view, int position) {

      List<BaseMessage> messageList = recyclerAdapter.getMessages();
      messageList.size();

      handleMessageClick(messageList, position);
    }
  };

  /**
   * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive. A
   * message that arrives after the fragment is collected is dropped.
   */
  public static class FragmentHandler extends Handler {
    public final WeakReference<MessagesFragment> fragmentRef;

    public FragmentHandler(MessagesFragment fragment) {
      this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
      MessagesFragment fragment = this.fragmentRef.get();
      if (fragment != null) {
        // 101 rebuilds the message list
        if (101 == msg.what) {
          fragment.loadMessages();
          return;
        }
        // With reloadPending false, as right after onResume, 102 calls handleTimeout. After
        // notifyMessagesChanged it calls handleResumeNavigation(true) instead.
        if (102 == msg.what) {
          if (!fragment.reloadPending) {
            fragment.handleTimeout();
          } else {
            fragment.handleResumeNavigation(true);
          }
        }
      }
    }
  }

  /**
   * Only turns flags on, so callers clear them first, as resetFeatureFlags does. A null or empty
   * list does nothing. A name for which Utils.isFeatureAvailableNow returns true is skipped, and
   * unknown names match no case. For example, with bill pay disabled in AppContext,
   * ["bill_pay_feature", "other"] sets no flag.
   */
  public static void applyFeatureFlags(List<String> featureList) {
    if (featureList != null && !featureList.isEmpty()) {
      for (String feature : featureList) {
        if (Utils.isFeatureAvailableNow(feature)) {
          continue;
        }

        switch (feature) {
          case "push_notification_feature":
            pushNotificationFeature = true;
            break;
          case "quick_balance_feature":
            quickBalanceFeature = true;
            break;
          case "wear_feature":
            wearFeature = true;
            break;
          case "fingerprint_feature":
            fingerprintFeature = true;
            break;
          case "quick_balance_widget_feature":
            quickBalanceWidgetFeature = true;
            break;
          case "mcw_feature":
            // Several cases set their flag only when a separate Utils, AppContext or TransferUtils
            // check also passes, so a listed name alone is not enough for those.
            if (Utils.isMobileCashWithdrawalEnabled()) {
              mcwFeature = true;
            }
            break;
          case "quick_balance_sort_feature":
            quickBalanceSortFeature = true;
            break;
          case "my_settings_feature":
            mySettingsFeature = true;
            break;
          case "transactions_search_feature":
            transactionsSearchFeature = true;
            break;
          case "bill_pay_feature":
            if (AppContext.isBillPayEnabled()) {
              billPayFeature = true;
            }
            break;
          case "bill_pay_edit_payment_feature":
            if (AppContext.isBillPayEnabled()) {
              billPayEditPaymentFeature = true;
            }
            break;
          case "edit_recurring_transfer_feature":
            if (TransferUtils.isEditRecurringTransferSupported() && Utils.isTransfersEnabled()) {
              editRecurringTransferFeature = true;
            }
            break;
          case "edit_payee_feature":
            editPayeeFeature = true;
            break;
          case "external_broker_feature":
            externalBrokerFeature = true;
            break;
          case "account_detail_feature":
            accountDetailFeature = true;
            break;
          case "receipts_feature":
            receiptsFeature = true;
            break;
          case "wave2_locations_feature":
            if (Utils.isWave2ClientEnabled()) {
              wave2LocationsFeature = true;
            }
            break;
          case "jack_henry_zelle_feature":
            if (Utils.isJackHenryZelleEnabled()) {
              zelleFeature = true;
            }
            break;
          case "ciphertext_feature":
            if (Utils.isCiphertextEnabled()) {
              ciphertextFeature = true;
            }
            break;
        }
      }
    }
  }

  /**
   * Only the upper bound of position is checked, so callers must pass a non-negative index. Each
   * cast below assumes the message's class matches its reported type. Types without a case, such
   * as the no-messages placeholder, do nothing on click.
   */
  public final void handleMessageClick(List<BaseMessage> messageList, int position) {
    if (messageList == null || position >= messageList.size()) {
      return;
    }
    BaseMessage message = messageList.get(position);
    AppConstants.MessageTypeEnum type = message.getMessageType();
    switch (type) {
      case LINKED_ACTIVITY_NOTIFICATION:
        LinkedActivityNotification linkedActivityNotification = (LinkedActivityNotification) message;
        Intent intent = linkedActivityNotification.getIntent(this.context);
        if (intent != null) {
          startActivity(intent);
        }
        break;
      case ALERT:
        NotificationMessage notificationMessage = (NotificationMessage) message;
        handleAlertClick(notificationMessage, position);
        break;
      case NEW_FEATURE:
        handleNewFeatureClick((NewFeatureMessage) message, position);
        break;
      case MESSAGE_OF_THE_DAY:
        handleMessageOfTheDayClick(message, position);
        break;
    }
  }

  /**
   * Marks the row read and refreshes whichever adapter exists: the phone adapter as a whole, the
   * tablet one by position. A notification reference of 0 from the manager means no confirmation
   * dialog is shown. Nothing beyond the read mark happens after onPause, because the manager is
   * null then.
   */
  public final void handleAlertClick(NotificationMessage notificationMessage, int position) {
    notificationMessage.setUnreadState(false);
    if (messageAdapter != null) {
      messageAdapter.notifyDataSetChanged();
    }
    if (recyclerAdapter != null) {
      recyclerAdapter.notifyItemChanged(position);
    }
    if (notificationManager != null) {
      int notifCode = notificationManager.getNotificationReference(notificationMessage);
      if (notifCode != 0) {
        showConfirmationDialog(notifCode, notificationMessage);
      }
    }
  }

  /**
   * A key leads to one of three outcomes: launching an activity through openFeatureActivity,
   * navigating through a NavigationManager item, or only marking the row read in place. A key with
   * no case, including one built by buildNewFeatureNotifications for a flag listed here without a
   * case, leaves the row as it is.
   */
  public final void handleNewFeatureClick(NewFeatureMessage messageItem, int position) {

    switch (messageItem.getNotificationFeature()) {

      case "wave2_locations_feature":
        openLocationsFeature(messageItem, position);
        break;

      case "ciphertext_feature":
        openCiphertextFeature(messageItem, position);
        break;

      case "push_notification_feature":
        openFeatureActivity("push_notification_feature",
            new Intent(this.context, PushNotificationActivity.class));
        break;

      case "fingerprint_feature":
        openFeatureActivity("fingerprint_feature",
            new Intent(this.context, FingerPrintSettingsActivity.class));
        break;

      case "quick_balance_feature":
        openFeatureActivity("quick_balance_feature",
            new Intent(this.context, QuickBalanceSettingsActivity.class));
        break;

      case "quick_balance_widget_feature":
        markFeatureRead("quick_balance_widget_feature", messageItem, position);
        break;

      case "quick_balance_sort_feature":
        openFeatureActivity("quick_balance_sort_feature",
            new Intent(this.context, QuickAccessActivity.class));
        break;

      case "wear_feature":
        openFeatureActivity("wear_feature",
            new Intent(this.context, AndroidWearSettingsActivity.class));
        break;

      case "mcw_feature":
        openFeatureActivity("mcw_feature", new Intent(this.context, MCWActivity.class));
        break;

      case "my_settings_feature":
        markFeatureRead("my_settings_feature", messageItem, position);
        break;

      case "transactions_search_feature":
        markFeatureRead("transactions_search_feature", messageItem, position);
        break;

      case "bill_pay_feature":
        openFeatureActivity("bill_pay_feature", new Intent(this.context, BillPayActivity.class));
        break;

      case "bill_pay_edit_payment_feature":
        openFeatureActivity("bill_pay_edit_payment_feature", new Intent(this.context, BillPayActivity.class));
        break;

      case "edit_recurring_transfer_feature":
        openFeatureActivity("edit_recurring_transfer_feature", new Intent(this.context, TransferActivity.class));
        break;

      case "edit_payee_feature":
        markFeatureRead("edit_payee_feature", messageItem, position);
        break;

      case "external_broker_feature":
        markFeatureRead("external_broker_feature", messageItem, position);
        break;

      case "account_detail_feature":
        markFeatureRead("account_detail_feature", messageItem, position);
        break;

      case "receipts_feature":
        markFeatureRead("receipts_feature", messageItem, position);
        break;

      default:
        break;
    }
  }

  /**
   * Drops the cached feature rows so the next build reads the flags again, records the feature as
   * known, then starts the activity. The clicked row itself is not marked read.
   */
  public final void openFeatureActivity(String featureName, Intent intent) {
    newFeatureNotifications = null;
    Utils.markFeatureKnown(featureName);
    startActivity(intent);
  }

  /**
   * If the LOCATIONS navigation item exists, navigates to it from the notification center,
   * carrying the speed-bump flag and current session key. The host activity must implement
   * IFSActivityController or the cast throws. When no item is found, it falls back to marking the
   * row read.
   */
  public final void openLocationsFeature(BaseMessage messageItem, int position) {
    newFeatureNotifications = null;
    Utils.markFeatureKnown("wave2_locations_feature");
    NavigationManager navigationManager = NavigationManager.INSTANCE;
    Item locationsItem = navigationManager.findNavigationItem(StaticNavigationItem.LOCATIONS.getId());
    if (locationsItem != null) {
      NavigationRequest.NavigationRequestBuilder builder = new NavigationRequest.NavigationRequestBuilder((IFSActivityController) this.requireActivity())
          .item(locationsItem)
          .fromNotificationCenter(true);
      navigationManager.handleNavigationInfo(
          builder.speedBump(navigationManager.hasSpeedBumpText(locationsItem))
              .sessionKey(Utils.getCurrentSessionKey())
              .build())
  ;
    } else {
      markFeatureRead("wave2_locations_feature", messageItem, position);
    }
  }

  /**
   * Same flow as openLocationsFeature, but it looks up an SSO item by the SDK id "Ciphertext"
   * instead of a static navigation item.
   */
  public final void openCiphertextFeature(BaseMessage messageItem, int position) {
    newFeatureNotifications = null;
    Utils.markFeatureKnown("ciphertext_feature");
    NavigationManager navigationManager = NavigationManager.INSTANCE;
    SSOItem ciphertextItem = navigationManager.findSsoItemBySdkId("Ciphertext");
    if (ciphertextItem != null) {
      NavigationRequest.NavigationRequestBuilder builder = new NavigationRequest.NavigationRequestBuilder((IFSActivityController) this.requireActivity())
          .item(ciphertextItem)
          .fromNotificationCenter(true);
      navigationManager.handleNavigationInfo(
          builder.speedBump(navigationManager.hasSpeedBumpText(ciphertextItem))
              .sessionKey(Utils.getCurrentSessionKey())
              .build())
  ;
    } else {
      markFeatureRead("ciphertext_feature", messageItem, position);
    }
  }

  /**
   * Changes the message object in place. Because the cached newFeatureNotifications list holds the
   * same objects, the read state lasts across rebuilds until that cache is cleared.
   */
  public final void markFeatureRead(String featureName, BaseMessage messageItem, int position) {
    messageItem.setUnreadState(false);
    Utils.markFeatureKnown(featureName);
    if (this.messageAdapter != null) {
      this.messageAdapter.notifyDataSetChanged();
    }
    if (this.recyclerAdapter != null) {
      this.recyclerAdapter.notifyItemChanged(position);
    }
  }

  /**
   * Only the object clicked is marked read. Each buildMessageList call creates a fresh
   * message-of-the-day object, so the mark does not carry over to a rebuilt list. On phones the
   * dialog uses this fragment as its button listener, so onClick cancels it.
   */
  public final void handleMessageOfTheDayClick(BaseMessage message, int position) {
    message.setUnreadState(false);
    MessageOfTheDayUtils.trackMessageOfTheDay();
    MessageOfTheDayUtils.saveMessageOfTheDay();

    if (tabletLayout) {
      AccountListDialog dialog = new AccountListDialog(requireContext(), R.style.BottomSheetDialogModelTheme);
      MessageOfTheDayUtils.showMessageOfTheDayView(dialog, getLayoutInflater());
      if (recyclerAdapter != null) recyclerAdapter.notifyItemChanged(position);
    } else {
      MessageOfTheDayUtils.showMessageOfTheDayDialog(ActivityUtils.getDialogContext(getActivity()), this);
      if (messageAdapter != null) {
        messageAdapter.notifyDataSetChanged();

      }
    }
  }

  /**
   * Static accessors that let outside code reach this fragment's click dispatch, tablet adapter,
   * reload flag and resume navigation.
   */
  public static void handleItemClick(MessagesFragment fragment, List<BaseMessage> messageList, int position) {
    fragment.handleMessageClick(messageList, position);
  }

  public static MessageListAdapter getRecyclerAdapter(MessagesFragment fragment) {
    return fragment.recyclerAdapter;
  }

  public static boolean isReloadPending(MessagesFragment fragment) {
    return fragment.reloadPending;
  }

  /**
   * The loadData argument goes straight to handleResumeNavigation; the loadData field is not read
   * or changed.
   */
  public static void forceRefresh(MessagesFragment fragment, boolean loadData) {
    fragment.handleResumeNavigation(loadData);
  }

  /**
   * Clears all nineteen flags, then rebuilds them from the comma-separated "user_new_feature"
   * preference of the stored username. Splitting does not trim, so "wear_feature, mcw_feature"
   * gives " mcw_feature", which matches no case. With no stored username the flags stay false;
   * with no preference value applyFeatureFlags gets null and does nothing.
   */
  public static void resetFeatureFlags() {
    pushNotificationFeature = false;
    quickBalanceFeature = false;
    wearFeature = false;
    fingerprintFeature = false;
    quickBalanceWidgetFeature = false;
    mcwFeature = false;
    quickBalanceSortFeature = false;
    mySettingsFeature = false;
    transactionsSearchFeature = false;
    billPayFeature = false;
    billPayEditPaymentFeature = false;
    editRecurringTransferFeature = false;
    editPayeeFeature = false;
    externalBrokerFeature = false;
    accountDetailFeature = false;
    receiptsFeature = false;
    wave2LocationsFeature = false;
    zelleFeature = false;
    ciphertextFeature = false;

    Utils.syncNewFeatureLists();
    String savedUsername = CryptoUtils.getStoredUsername();
    if (!TextUtils.isEmpty(savedUsername)) {
      LoginPreferences lp = new LoginPreferences(savedUsername);

      List<String> nfArray = null;
      if (lp.getValue("user_new_feature") != null) {
        String[] str = lp.getValue("user_new_feature").split(",");
        nfArray = Arrays.asList(str);

      }
      applyFeatureFlags(nfArray);
    }
  }

  /**
   * Flags are reset before loadMessages so a feature-row build reads fresh values. If
   * newFeatureNotifications is already cached, for example after a restore, the reset does not
   * affect the rows shown.
   */
  public void init() {
    resetFeatureFlags();
    loadMessages();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // This context backs both adapters, the tablet layout manager and SystemNotifications in
    // loadMessages.
    this.attachedContext = context;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

    // Any button of the phone message-of-the-day dialog simply cancels it.
    dialog.cancel();
  }

  @h_2
  public void onConfirmationEvent(DialogConfirmationEvent event) {
    dismissDialog();
    if (this.notificationManager != null) {
      Item notificationItem = this.notificationManager.getNavigationItem(event.reference);
      if (notificationItem != null) {
        NavigationRequest.NavigationRequestBuilder builder = new NavigationRequest.NavigationRequestBuilder((IFSActivityController) requireActivity())
            .item(notificationItem)
            .fromNotificationCenter(true);
        NavigationManager navigationManager = NavigationManager.INSTANCE;
        navigationManager.handleNavigationInfo(
            builder.speedBump(navigationManager.hasSpeedBumpText(notificationItem))
                .sessionKey(Utils.getCurrentSessionKey())
                .build())
        ;
      }
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);

    // The layout decision is stored here and used later. Only the matching binding is set, and
    // loadMessages and applyTabletMargins read the binding that goes with this flag.
    tabletLayout = ActivityUtils.isTablet();

    if (tabletLayout) {
      MessagesTabletBinding root = MessagesTabletBinding.inflate(inflater, container, false);
      tabletBinding = root;
      return root.getRoot();
    } else {
      MessagesPhoneBinding root = MessagesPhoneBinding.inflate(inflater, container, false);
      phoneBinding = root;
      return root.getRoot();
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // Uses the messages field, which is the same list handed to the phone adapter in
    // createAdapter.
    handleMessageClick(messages, position);
  }

  @Override
  public void onPause() {
    // Unregistering first stops confirmation events for a fragment whose manager is about to be
    // released.
    Utils.getCachedInstance().unregister(this);
    super.onPause();
    // Clearing the shared handler stops notifyMessagesChanged from posting, but messages already
    // queued are still delivered while the fragment is reachable.
    messageHandler = null;
    if (notificationManager != null) {
      notificationManager.removeListener();
      notificationManager.release();
      notificationManager = null;
    }
    handleResumeNavigation(true);


  }

  @Override
  public void onResume() {
    // Order matters. init builds the list, then the handler exists and reloadPending is false
    // before the first 102 is posted, so that message takes the handleTimeout branch unless a
    // reload is requested before it is handled.
    Utils.getCachedInstance().register(this);
    super.onResume();
    init();

    if (messageHandler == null) {
      messageHandler = new MessagesFragment.FragmentHandler(this);
    }
    reloadPending = false;
    notificationManager = new NotificationCenterManager(getActivity());

    messageHandler.sendEmptyMessage(102);


    if (notificationManager != null) {

      // In demo or offline mode no load starts. notifyMessagesChanged runs at once, setting
      // reloadPending true before the queued 102 is handled, so that 102 calls
      // handleResumeNavigation instead.
      if (!Utils.isDemoModeEnabled() && !Utils.isOfflineMode()) {

        notificationManager.setListener(this);
        notificationManager.loadNotifications(loadData);
        loadData = false;
      } else {
        notifyMessagesChanged();
      }
    } else {
      notifyMessagesChanged();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle out) {
    out.putBoolean("LOAD_DATA", loadData);
    // Requires BaseMessage to be Parcelable. A null cache is saved as null and restored as null,
    // which makes the next build start fresh.
    out.putParcelableArrayList("NEW_FEATURE_NOTIFICATIONS", newFeatureNotifications);
    super.onSaveInstanceState(out);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // This runs before onResume, so a restored feature cache is what init's loadMessages displays
    // instead of a rebuild from the flags.
    if (savedInstanceState != null) {
      loadData = savedInstanceState.getBoolean("LOAD_DATA");
      newFeatureNotifications = savedInstanceState.getParcelableArrayList("NEW_FEATURE_NOTIFICATIONS");
    }
  }

  /**
   * Posts 102 before 101 on the same handler, so handleResumeNavigation(true) runs before the list
   * is rebuilt. reloadPending stays true until the next onResume. With no handler, only the flag
   * changes.
   */
  public final void notifyMessagesChanged() {
    reloadPending = true;
    if (messageHandler != null) {
      messageHandler.sendEmptyMessage(102);
      messageHandler.sendEmptyMessage(101);
    }

  }

  /**
   * Latest service results, shown after the feature rows. It is replaced as a whole on each load.
   */
  public final ArrayList<NotificationMessage> notifications = new ArrayList<>();

  /**
   * Has a side effect: it makes this fragment the ListView's item listener. loadMessages must
   * therefore assign listView before calling it.
   */
  public ArrayAdapter<BaseMessage> createAdapter() {
    listView.setOnItemClickListener(this);
    return new MessageArrayAdapter(attachedContext, 0, messages);
  }

  public void setCallback(NotificationsCallback cb) {
    this.callbackRef = new WeakReference<>(cb);
  }

  @Override
  public void onNotificationsLoaded(List<NotificationMessage> serviceResults) {

    // The incoming list is copied in, replacing the old results; a null list would make addAll
    // throw.
    notifications.clear();
    notifications.addAll(serviceResults);
    notifyMessagesChanged();
  }

  public final void applyTabletMargins() {
    // Applies only on large screens in landscape. It sets equal left and right margins from a
    // dimension resource and zero top and bottom margins on the card view.
    if (ActivityUtils.isLargeScreen() && Utils.isLandscape()) {
      View cardView = this.tabletBinding.cardView;
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) cardView.getLayoutParams();
      int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
      layoutParams.setMargins(margin, 0, margin, 0);
      cardView.setLayoutParams(layoutParams);
    }
  }

  /**
   * Each call builds a new list and a new adapter rather than updating the existing ones, so
   * positions from older clicks refer to the old list. Afterwards the new-notification count is
   * reset to 0 and system notification 9999 is cancelled.
   */
  public void loadMessages() {

    if (tabletLayout) {
      messages = buildMessageList();
      applyTabletMargins();

      RecyclerView notificationsRecycler = this.tabletBinding.recyclerView;
      notificationsRecycler.setLayoutManager(new LinearLayoutManager(this.attachedContext));
      this.recyclerAdapter = new MessageListAdapter(messages, this.itemClickListener);

      notificationsRecycler.setAdapter(this.recyclerAdapter);
      notificationsRecycler.setVisibility(View.VISIBLE);
    } else {

      listView = this.phoneBinding.listView;
      messages = buildMessageList();
      listView.setVisibility(View.VISIBLE);
      messageAdapter = createAdapter();
      listView.setAdapter(messageAdapter);
      listView.setContentDescription("\u00a0");
    }

    IFSActivityController.setNewNotificationCount(0);
    SystemNotifications.from(this.attachedContext).cancel(9999);
  }

  /**
   * The reference placed in DialogConfirmationEvent comes back in onConfirmationEvent when the
   * positive button is pressed. The dialog is shown only while the fragment is added, since
   * getParentFragmentManager needs an attached fragment.
   */
  public final void showConfirmationDialog(int notificationReference, NotificationMessage message) {

    String title = message.getNotificationDialogTitle();
    String text = message.getNotificationDialogText();
    String positive = message.getNotificationDialogActionButtonText();
    String negative = Utils.getStringResource(R.string.close);

    AlertDialogFragment dialog = AlertDialogFragment.newInstance(
        title, text, positive,
        new DialogConfirmationEvent(notificationReference),
        negative, new DialogRejectionEvent());

    dialog.setCancelable(true);
    if (this.isAdded()) {
      dialog.showDialog(getParentFragmentManager(), MessagesFragment.class.getSimpleName());
    }
  }

  /**
   * Builds only when the cache is null, in a fixed order: flag-driven rows first, then a mobile
   * cash withdrawal row, then a pending-transaction row if one is active. The receipts flag gets
   * no row; instead "receipts_feature" is marked known on every build.
   */
  public final void buildNewFeatureNotifications() {
    if (newFeatureNotifications == null) {
      newFeatureNotifications = new ArrayList<>();

      String notificationCenterTitle = getString(R.string.notification_center_pn_title);
      String notificationCenterText = getString(R.string.notification_center_pn_text);
      addFeatureNotification(pushNotificationFeature, "push_notification_feature",
          notificationCenterTitle, notificationCenterText);

      String fingerprintTitle = getString(R.string.finger_print_text);
      String fingerprintText = getString(R.string.notification_center_fingerprint_text);
      addFeatureNotification(fingerprintFeature, "fingerprint_feature",
          fingerprintTitle, fingerprintText);

      String quickBalanceTitle = getString(R.string.qb_text);
      String quickBalanceText = getString(R.string.notification_center_quickbalance_text);
      addFeatureNotification(quickBalanceFeature, "quick_balance_feature",
          quickBalanceTitle, quickBalanceText);

      String qbWidgetTitle = getString(R.string.qb_widget_title);
      String qbWidgetText = getString(R.string.notification_center_widget_text);
      addFeatureNotification(quickBalanceWidgetFeature, "quick_balance_widget_feature",
          qbWidgetTitle, qbWidgetText);

      String qbSortTitle = getString(R.string.notification_center_quickbalance_sort_title);
      String qbSortText = getString(R.string.notification_center_quickbalance_sort_text);
      addFeatureNotification(quickBalanceSortFeature, "quick_balance_sort_feature",
          qbSortTitle, qbSortText);

      String wearTitle = getString(R.string.android_wear_text);
      String wearText = getString(R.string.notification_center_wear_text);
      addFeatureNotification(wearFeature, "wear_feature",
          wearTitle, wearText);

      String mySettingsTitle = Utils.getMySettingsTitle();
      String mySettingsText = getString(R.string.my_settings_text);
      addFeatureNotification(mySettingsFeature, "my_settings_feature",
          mySettingsTitle, mySettingsText);

      String txSearchTitle = getString(R.string.transactions_search_feature_title);
      String txSearchText = getString(R.string.transactions_search_feature_text);
      addFeatureNotification(transactionsSearchFeature, "transactions_search_feature",
          txSearchTitle, txSearchText);

      String bpTitle = getString(R.string.bill_pay_feature_title);
      String bpText = getString(R.string.bill_pay_feature_text);
      addFeatureNotification(billPayFeature, "bill_pay_feature",
          bpTitle, bpText);

      String editBpTitle = getString(R.string.bill_pay_edit_pay_feature_title);
      String editBpText = getString(R.string.bill_pay_edit_pay_feature_text);
      addFeatureNotification(billPayEditPaymentFeature, "bill_pay_edit_payment_feature",
          editBpTitle, editBpText);

      String transferRecurringTitle = getString(R.string.edit_recurring_transfer_feature_title);
      String transferRecurringText = getString(R.string.edit_recurring_transfer_feature_text);
      addFeatureNotification(editRecurringTransferFeature, "edit_recurring_transfer_feature",
          transferRecurringTitle, transferRecurringText);

      String editPayeeTitle = getString(R.string.edit_payee_feature_title);
      String editPayeeText = getString(R.string.edit_payee_feature_text);
      addFeatureNotification(editPayeeFeature, "edit_payee_feature",
          editPayeeTitle, editPayeeText);

      String externalAccountTitle = getString(R.string.external_account_feature_title);
      String externalAccountText = getString(R.string.external_account_feature_text);
      addFeatureNotification(externalBrokerFeature, "external_broker_feature",
          externalAccountTitle, externalAccountText);

      String accountDetailTitle = getString(R.string.account_detail_feature_title);
      String accountDetailText = getString(R.string.account_detail_feature_text);
      addFeatureNotification(accountDetailFeature, "account_detail_feature",
          accountDetailTitle, accountDetailText);

      String locationsFeatureTitle = getString(R.string.wave2_locations_feature_title);
      String locationsFeatureText = getString(R.string.wave2_locations_feature_text);
      addFeatureNotification(wave2LocationsFeature, "wave2_locations_feature",
          locationsFeatureTitle, locationsFeatureText);

      String jackHenryZelleTitle = getString(R.string.zelle_feature_title);
      String jackHenryZelleText = getString(R.string.zelle_feature_text);
      addFeatureNotification(zelleFeature, "jack_henry_zelle_feature",
          jackHenryZelleTitle, jackHenryZelleText);

      String ciphertextFeatureTitle = getString(R.string.ciphertext_feature_title);
      String ciphertextFeatureText = getString(R.string.ciphertext_feature_text);
      addFeatureNotification(ciphertextFeature, "ciphertext_feature",
          ciphertextFeatureTitle, ciphertextFeatureText);


      String mcwTitle = getString(R.string.notification_center_mcw_title);
      String mcwText = getString(R.string.notification_center_mcw_text);
      // This row is added only if withdrawal is still enabled at build time, even though
      // applyFeatureFlags already checked it.
      addFeatureNotification(Utils.isMobileCashWithdrawalEnabled() && mcwFeature, "mcw_feature",
          mcwTitle, mcwText);

      boolean hasPendingMobileCashTrans =
          Utils.isMobileCashWithdrawalEnabled() && deviceStatus.isStagedTransactionActive();
      if (hasPendingMobileCashTrans) {
        // Unlike the other rows, this is a linked-activity message. A click goes through getIntent
        // to MCWActivity rather than through handleNewFeatureClick.
        LinkedActivityNotification mcwNotification = new LinkedActivityNotification(MCWActivity.class, new Date().toString());
        mcwNotification.setNotificationCategory(getString(R.string.notification_center_mcw_pending_title));
        mcwNotification.setNotificationText(getString(R.string.notification_center_mcw_pending_text));
        newFeatureNotifications.add(mcwNotification);
      }

      Utils.markFeatureKnown("receipts_feature");
    }
  }

  /**
   * Expects newFeatureNotifications to be non-null, which buildNewFeatureNotifications guarantees
   * before calling. A disabled flag adds nothing.
   */
  public final void addFeatureNotification(boolean enabled, String key, String title, String body) {
    if (!enabled) {
      return;
    }
    NewFeatureMessage msg = new NewFeatureMessage();
    msg.setNotificationFeature(key);
    msg.setNotificationCategory(title);
    msg.setNotificationText(body);
    newFeatureNotifications.add(msg);
    newFeatureNotifications.size();
  }

  @Override
  public void onItemUpdated(String itemId, String updateCode) {
    if (this.callbackRef != null) {
      NotificationsCallback cb = this.callbackRef.get();
      if (cb != null) {
        cb.onNotificationUpdated(itemId, updateCode);
      }
    }
    notifyMessagesChanged();
  }

  @Override
  public void onRefreshRequested() {
    if (this.callbackRef != null) {
      NotificationsCallback cb = this.callbackRef.get();
      if (cb != null) {
        cb.onNotificationsRefreshed();
      }
    }
    notifyMessagesChanged();
  }

  /**
   * The order is the message of the day if present, then the feature rows, then the service
   * notifications or one placeholder. For example, with no message of the day, wear and mcw rows,
   * and two notifications, the result is [wear, mcw, n1, n2]. With no notifications it is [wear,
   * mcw, placeholder].
   */
  public final ArrayList<BaseMessage> buildMessageList() {
    ArrayList<BaseMessage> messageList = new ArrayList<>();

    // Built on every call even when it is not added, so each rebuilt list gets a new object.
    MessageOfTheDayMessage messageOfTheDay = createMessageOfTheDay();
    if (MessageOfTheDayUtils.hasMessageOfTheDay()) {
      messageList.add(messageOfTheDay);
    }

    buildNewFeatureNotifications();
    messageList.addAll(newFeatureNotifications);

    if (!notifications.isEmpty()) {
      messageList.addAll(notifications);
    } else {
      messageList.add(createNoMessagesNotification());
    }

    return messageList;
  }

  public final MessageOfTheDayMessage createMessageOfTheDay() {
    MessageOfTheDayMessage messageOfTheDay = new MessageOfTheDayMessage();
    messageOfTheDay.setNotificationCategory(MessageOfTheDayUtils.getLoginMessageTitle());
    // The login message is converted from HTML, trimmed by MessageOfTheDayUtils, and turned into a
    // plain String.
    messageOfTheDay.setNotificationText(String.valueOf(MessageOfTheDayUtils.trimText(Utils.fromHtml(MessageOfTheDayUtils.getLoginMessage()))));
    return messageOfTheDay;
  }

  public final BaseMessage createNoMessagesNotification() {
    // Its NO_MESSAGES_NOTIFICATION type has no case in handleMessageClick, so clicking it does
    // nothing.
    BaseMessage noMessages = new BaseMessage(AppConstants.MessageTypeEnum.NO_MESSAGES_NOTIFICATION);
    noMessages.setNotificationText(Utils.getStringResource(R.string.no_notification));
    return noMessages;
  }
}
