/*
 * Shows the user's accounts as a list under a branded toolbar, with a promotions pager above it
 * and, when TIN is enabled, a selector for the active TIN account. onCreateView binds the views,
 * builds the toolbar and list, and starts loading promotions from Garnoren offers or from the
 * session's messages container. Account data lives in the AccountDetailsDataContainer held by
 * AppSession: requestAccountDetails sends the request through the base class, and
 * onRequestFinished calls reloadAccounts when the session's last request type is 1002 or 1073. The
 * int fields refreshState and pendingAction carry state between lifecycle callbacks and decide
 * which prompts run after a session refresh. A reload also shows a one-time last-login toast and
 * launches any saved navigation action one second later.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.TinChoiceBottomSheetDialogFragment;
import com.banking.bankinglibrary.adapters.AccountSummaryAdapter;
import com.banking.bankinglibrary.adapters.XSellPagerAdapter;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.branding.BrandingColors;
import com.banking.bankinglibrary.branding.BrandingManager;
import com.banking.bankinglibrary.components.TinSelectorView;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.banking.bankinglibrary.model.JSON.navigation.item.Item;
import com.banking.bankinglibrary.model.JSON.userConfiguration.GarnorenConfiguration;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessageDataContainer;
import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccount;
import com.banking.bankinglibrary.model.datacontainer.tinaccounts.TINAccountsDataContainer;
import com.banking.bankinglibrary.model.request.beans.AccountDetailsInfoObj;
import com.banking.bankinglibrary.model.request.beans.MessagesInfoObj;
import com.banking.bankinglibrary.navigation.NavigationManager;
import com.banking.bankinglibrary.navigation.NavigationRequest;
import com.banking.bankinglibrary.services.LoginService;
import com.banking.bankinglibrary.utils.ColorConfig;
import com.banking.bankinglibrary.utils.DateFormatter;
import com.banking.bankinglibrary.utils.FdicHelper;
import com.banking.bankinglibrary.utils.FdicPages;
import com.banking.bankinglibrary.utils.FeatureFlags;
import com.banking.bankinglibrary.utils.AnimationHelper;
import com.banking.bankinglibrary.utils.MessageCardHolder;
import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;
import com.banking.bankinglibrary.utils.NavigationLinkHandler;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.QuickBalanceHelper;
import com.banking.bankinglibrary.utils.QuickLinkUtils;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.core.commands.GarnorenOffersCommand;
import com.banking.core.models.response.ErrorResponse;
import com.banking.core.models.response.GarnorenZoneResponseModel;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;

import app.credentials.FingerPrintLoginManager;
import app.deeplink.DeeplinkHandler;
import app.session2.AppSession;
import app.wear.WearSync;

import callbacks.AccountsViewCallback;

import me.relex.circleindicator.CircleIndicator;

import registry.ServiceRegistry;
import actions.PendingActionRequest;
import config.ConfigProvider;
import startup.AppInitializer;
import notifications.NotificationHandler;
import tracking.AnalyticsTracker;
import routing.HomePageRouter;
import navigation.NavigationItemLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Several interfaces are implemented at once, so results from QuickBalanceHelper, biometric login,
 * the promotions pager and the Garnoren offers command all arrive as callbacks on this one
 * fragment and share its fields.
 */
public class AccountDetailsFragment extends HiltBaseFragment implements AccountsViewCallback, QuickBalanceHelper.StatusListener, FingerPrintLoginManager.BiometricCallback, XSellPagerAdapter.XSellPagerListener, GarnorenOffersCommand.GarnorenOffersCallback {
    /**
     * Receives the displayable list on every reload and the chosen account on every click. Both
     * uses dereference it without a null check, so setAccountsListener has to run before
     * reloadAccounts or the first account click.
     */
    public AccountsListener accountsListener;
    public XSellPagerAdapter<MessageDataContainer> promotionsAdapter;
    public ViewPager promotionsPager;
    public CircleIndicator pagerIndicator;
    public FrameLayout promotionsFrame;
    public RecyclerView accountList;
    public ImageView backgroundImage;
    public ImageView gradientImage;
    public Toolbar toolbar;
    public TextView toolbarTitle;
    public ImageView toolbarLogo;
    /**
     * Starts as the brand icon color in setupToolbar and is replaced by applyToolbarColors
     * whenever a toolbar logo loads. showLastLoginToast lightens this value for the toast card, so
     * it must be set before any reload.
     */
    public int brandColor;
    public RelativeLayout notificationBadgeLayout;
    public ImageView messageIcon;
    public ImageView profileIcon;
    public AppBarLayout appBarLayout;
    /**
     * Comes from AppInitializer.getInstance in onCreate and is used only as the last fallback in
     * runNotificationPrompts.
     */
    public NotificationHandler notificationHandler;
    /**
     * Checked second in runNotificationPrompts; it opens its pending link only when no quick link
     * is pending.
     */
    public DeeplinkHandler inAppPromptHandler;
    public NavigationLinkHandler sessionPromptHandler;

    /**
     * Opens the notifications screen when the saved pending action is ON_DOT_NOTIFICATION.
     */
    public HomePageRouter notificationDotHandler;

    /**
     * Starts at 0. It becomes -1 when the host intent asks for a loading dialog on first creation,
     * 1000 after reloadAccounts, and 1001 after a failed account request of type 1002 or 1073.
     * onViewCreated prepares biometric login only when it is not -1, and onSessionRefreshed skips
     * its prompts when it is 1001.
     */
    public int refreshState;
    /**
     * Position in getDisplayableAccounts that is passed to AccountSummaryAdapter. It is mirrored
     * into the session through setRetryCount so onCreate can restore it, and reloadAccounts resets
     * it to 0.
     */
    public int selectedIndex;
    /**
     * Set to 1000 by refreshPendingState when the activity is ready. onResume clears it and runs
     * refreshPendingState again.
     */
    public int pendingAction = -1; // no pending action

    /**
     * Kept across recreation through onSaveInstanceState and onCreate, only when TIN is enabled.
     * refreshSelectedTin compares it by reference with the session's selection to decide whether
     * to switch accounts.
     */
    public TINAccount selectedTinAccount;

    /**
     * Replaced by showMessagePromotions. onPageSelected rebuilds the pager from this list, and
     * showPagerIndicator counts it to decide on the indicator.
     */
    public List<MessageDataContainer> promotionMessages = new ArrayList<>();

    /**
     * Registered on the NestedScrollView in setupAccountList, so scrolling the whole page changes
     * the app bar elevation.
     */
    public final NestedScrollView.OnScrollChangeListener scrollListener =
            this::updateAppBarElevation;

    /**
     * Runs one second after showMessagePromotions binds the pager. With exactly one message, the
     * indicator keeps whatever visibility it already had.
     */
    private void showPagerIndicator() {
        if (promotionMessages.size() > 1) {
            pagerIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Run by schedulePendingAction one second after reloadAccounts. It reads the action name from
     * the PendingActionRequest in ServiceRegistry; the local String named pendingAction is
     * separate from the int field of the same name.
     */
    private void launchPendingAction() {
        PendingActionRequest pendingActionRequest = ServiceRegistry.getInstance().get(PendingActionRequest.class);

        // invoke the saved pending action
        if (pendingActionRequest != null) {
            String pendingAction = pendingActionRequest.getAction();

            // A missing request, or a null or empty action name, does nothing.
            if (!TextUtils.isEmpty(pendingAction)) {
                // handle special case for on dot notification
                if (pendingAction.equals("ON_DOT_NOTIFICATION")) {
                    notificationDotHandler.openNotifications(requireContext());
                } else {
                    // Any other name is looked up as a navigation item and opened with the back
                    // stack cleared. This happens only when the host is an IFSActivityController;
                    // otherwise the action is silently dropped.
                    Item item = NavigationItemLookup.find(pendingAction);
                    if (requireActivity() instanceof IFSActivityController) {
                        NavigationRequest.NavigationRequestBuilder navigationBuilder =
                                new NavigationRequest.NavigationRequestBuilder((IFSActivityController) requireActivity())
                                        .setItem(item)
                                        .setClearStack(true);

                        // The target flag comes from whether the item has speed-bump text, and the
                        // request carries the current session key.
                        NavigationManager.INSTANCE.handleNavigationInfo(navigationBuilder
                                .setTarget(NavigationManager.INSTANCE.hasSpeedBumpText(item))
                                .setSessionKey(Utils.getCurrentSessionKey())
                                .build());
                    }
                }
            }
        }
    }

    /**
     * Sets elevation in three steps by vertical offset: 0 at the top, the margin_padding_smallest
     * dimension below 40, and margin_padding_very_small beyond that. For example, scrollY 25 gets
     * the smallest step and 120 the larger one. Each dimension is truncated to an int and
     * converted from dp to pixels.
     */
    private void updateAppBarElevation(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldscrollX, int oldscrollY) {
        // Returns without change when the app bar view has not been bound.
        if (appBarLayout == null){
            return;
        }

        if (scrollY == 0){
            appBarLayout.setElevation(0);
        } else if(scrollY < 40){
            appBarLayout.setElevation(ActivityUtils.dpToPx(getHostContext(), (int) Utils.getDimensionValue(R.dimen.margin_padding_smallest)));
        } else{
            appBarLayout.setElevation(ActivityUtils.dpToPx(getHostContext(), (int) Utils.getDimensionValue(R.dimen.margin_padding_very_small)));
        }
    }

    private void onTinChooserClick(View v) {
        showTinChoiceDialog();
    }

    /**
     * Follows the same navigation path as launchPendingAction but keeps the back stack. The cast
     * requires the host to be an IFSActivityController.
     */
    private void openSettingsItem(Item settingsItem, View v) {
        NavigationRequest.NavigationRequestBuilder navigationBuilder =
                new NavigationRequest.NavigationRequestBuilder((IFSActivityController) requireActivity())
                        .setItem(settingsItem);

        NavigationManager.INSTANCE.handleNavigationInfo(navigationBuilder
                .setTarget(NavigationManager.INSTANCE.hasSpeedBumpText(settingsItem))
                .setSessionKey(Utils.getCurrentSessionKey())
                .build());
    }

    /**
     * Always opens MessagesActivity, whichever navigation item setupMessageBadge picked for the
     * icon image.
     */
    private void openMessages(View v) {
        Intent messagesIntent = new Intent(getHostContext(), MessagesActivity.class);
        startActivity(messagesIntent);
    }

    /**
     * Host-side receiver for the account list after each reload and for each account click.
     */
    public interface AccountsListener {
        void updateAccountList(List<Account> items);

        void onAccountSelected(Account item);
    }

    public void setAccountsListener(AccountsListener listener) {
        this.accountsListener = listener;
    }


    /**
     * The order matters. The title, the logo view and both header icons must be bound before
     * loadToolbarLogo, which hides the title and re-tints the icons. gradientImage must already be
     * found in onCreateView, because its height is set here to the action bar height minus the
     * status bar height.
     */
    public final void setupToolbar() {
        // toolbar + menu
        toolbar = rootView.findViewById(R.id.account_details_toolbar);
        // disable back navigation in toolbar
        toolbar.setNavigationIcon(null);

        brandColor = BrandingStyles.INSTANCE.getBrandIconColor();
        // The toolbar's back navigation icon is removed, and its background takes the brand icon
        // color until a logo load replaces it.
        toolbar.setBackgroundColor(brandColor);

        setupToolbarTitle();
        setupMessageBadge();
        setupProfileIcon();

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        Utils.getActionBarHeight() - Utils.getStatusBarHeight(Utils.getAppContext())
                );
        gradientImage.setLayoutParams(layoutParams);

        // Only a non-empty URL swaps in the logo. Otherwise the title stays visible and the brand
        // colors set above remain.
        loadToolbarLogo(FeatureFlags.getToolbarLogoUrl());
    }

    /**
     * Requires the host to be an AccountDetailActivity, whose getCurrentTitle supplies the text.
     * The logo view is only looked up here; loadToolbarLogo fills it later.
     */
    public final void setupToolbarTitle() {
        toolbarTitle = rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setVisibility(View.VISIBLE);
        toolbarTitle.setTextColor(BrandingStyles.INSTANCE.getBrandHeaderColor());

        // With auto-enroll enabled, the title uses the brand's default typeface instead of the
        // layout's.
        if (Utils.isAutoEnrollEnabled()) {
            toolbarTitle.setTypeface(BrandingStyles.INSTANCE.getDefaultTypeface());
        }

        // get the current title
        String titleName = ((AccountDetailActivity) requireActivity()).getCurrentTitle();
        toolbarTitle.setText(titleName);

        toolbarLogo = rootView.findViewById(R.id.toolbar_logo_image);
    }

    /**
     * Prefers MySettings.Page over Settings. The icon is hidden only when neither navigation item
     * exists. The chosen item supplies the icon image, the content description and the click
     * target.
     */
    public final void setupProfileIcon() {
        profileIcon = rootView.findViewById(R.id.my_profile_icon);
        NavigationManager nm = NavigationManager.INSTANCE;

        // don't show icon if both legacy settings and MySettings pages are disabled in config and returns null
        Item settingsItem = nm.findNavigationItem("Settings");
        Item mySettingsItem = nm.findNavigationItem("MySettings.Page");
        if(settingsItem == null && mySettingsItem == null){
            profileIcon.setVisibility(View.GONE);
        } else {
            profileIcon.setVisibility(View.VISIBLE);
            profileIcon.setColorFilter(BrandingStyles.INSTANCE.getBrandHeaderColor());

            // check for MySettings and use that if enabled, otherwise fall back to legacy settings page
            Item primarySettingsItem = nm.findNavigationItem("Settings");
            if (nm.findNavigationItem("MySettings.Page") != null) {
                primarySettingsItem = nm.findNavigationItem("MySettings.Page");
            }

            if (primarySettingsItem != null) {
                primarySettingsItem.loadIcon(profileIcon);

                // Copied into an effectively final local so the click lambda can capture it.
                Item finalSettingsGroup = primarySettingsItem;
                profileIcon.setContentDescription(primarySettingsItem.fetchLabel());
                profileIcon.setOnClickListener(
                        (View v) -> AccountDetailsFragment.this.openSettingsItem(finalSettingsGroup, v)
                );
            }
        }
    }

    /**
     * Prefers Alerts.UI over Messages, but only for the icon image. With neither item, the icon
     * keeps its layout drawable. The header tint is applied either way, and a tap on the badge
     * layout always goes to openMessages.
     */
    public final void setupMessageBadge() {
        notificationBadgeLayout = rootView.findViewById(R.id.notification_badge_layout);
        messageIcon = rootView.findViewById(R.id.message_icon);
        NavigationManager nm = NavigationManager.INSTANCE;

        // check for new alerts page and use that if enabled, otherwise fall back to legacy messages page
        Item messagesItem = nm.findNavigationItem("Messages");
        if (nm.findNavigationItem("Alerts.UI") != null) {
            messagesItem = nm.findNavigationItem("Alerts.UI");
        }

        if (messagesItem != null) {
            messagesItem.loadIcon(messageIcon);
        }

        messageIcon.setColorFilter(BrandingStyles.INSTANCE.getBrandHeaderColor());

        notificationBadgeLayout.setOnClickListener(this::openMessages);
    }

    /**
     * Nested scrolling is turned off on the RecyclerView so the outer NestedScrollView scrolls the
     * whole page and reports offsets to scrollListener. The list is laid out vertically, and the
     * background image is loaded last.
     */
    public final void setupAccountList() {
        // account list
        accountList = (RecyclerView) findViewById(R.id.listAccountList);
        accountList.setNestedScrollingEnabled(false);
        final NestedScrollView mScrollView =
                rootView.findViewById(R.id.nestedScrollView);
        mScrollView.setOnScrollChangeListener(this.scrollListener);

        // Set a non breaking space as content description
        accountList.setContentDescription("\u00A0");
        LinearLayoutManager accountLayoutManager = new LinearLayoutManager(getActivity());
        accountLayoutManager.setOrientation(RecyclerView.VERTICAL);
        accountList.setLayoutManager(accountLayoutManager);

        loadBackgroundImage(FeatureFlags.getBackgroundImageUrl());
    }

    /**
     * A null or empty URL leaves the background untouched. Otherwise Glide loads the image on the
     * application context, and AnimationHelper fades the view in.
     */
    public final void loadBackgroundImage(String backgroundImageUrl) {
        if (!TextUtils.isEmpty(backgroundImageUrl)) {
            Glide.with(Utils.getAppContext()).load(backgroundImageUrl).into(backgroundImage);
            AnimationHelper.fadeIn(backgroundImage, 750, 0.0f);
        }
    }

    /**
     * Switching to the logo makes the title INVISIBLE rather than GONE, so it keeps its space.
     * Toolbar and icon colors then move to the feature-flag palette.
     */
    public final void loadToolbarLogo(String toolbarLogoUrl) {
        if (!TextUtils.isEmpty(toolbarLogoUrl)) {
            Glide.with(Utils.getAppContext()).load(toolbarLogoUrl).into(toolbarLogo);
            toolbarTitle.setVisibility(View.INVISIBLE);
            applyToolbarColors();
            applyIconTints();
            AnimationHelper.fadeIn(toolbarLogo, 750, 0.0f);
        }
    }

    /**
     * The secondary color is used only when both flag colors are non-zero; primary 0 with any
     * secondary falls back to white. The gradient strip is shown and tinted to match the toolbar.
     */
    public final void applyToolbarColors() {
        if (FeatureFlags.getPrimaryColor() != 0 && FeatureFlags.getSecondaryColor() != 0) {
            brandColor = FeatureFlags.getSecondaryColor();
        } else {
            brandColor = Utils.getColorById(R.color.white);
        }
        toolbar.setBackgroundColor(brandColor);
        gradientImage.setVisibility(View.VISIBLE);
        gradientImage.setColorFilter(brandColor);
    }

    /**
     * Uses the same both-non-zero test as applyToolbarColors. The icons take the primary color, or
     * black otherwise, replacing the header color set during setup.
     */
    public final void applyIconTints() {
        if (FeatureFlags.getPrimaryColor() != 0 && FeatureFlags.getSecondaryColor() != 0) {
            int primaryColor = FeatureFlags.getPrimaryColor();
            messageIcon.setColorFilter(primaryColor);
            profileIcon.setColorFilter(primaryColor);
        } else {
            messageIcon.setColorFilter(Utils.getColorById(R.color.black));
            profileIcon.setColorFilter(Utils.getColorById(R.color.black));
        }
    }


    //region Lifecycle Methods
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registers this fragment with the session as a network listener under the key 3000L.
        AppSession.getInstance().putNetworkListenerById(3000L, this);

        // set accounts icon
        SharedPrefs.putInt("screenId", R.drawable.icon_accounts);

        notificationHandler = AppInitializer.getInstance();

        // Restores the account index that setRetryCount stored in the session.
        selectedIndex = AppSession.getInstance().getRetryCount();

        inAppPromptHandler = new DeeplinkHandler();
        // Built with requireActivity, which is available here because onCreate runs after the
        // fragment is attached.
        sessionPromptHandler = new NavigationLinkHandler(requireActivity());

        // Restoring happens only on recreation with TIN enabled, using the same key that
        // onSaveInstanceState writes.
        if (savedInstanceState != null && AppSession.getInstance().isTinEnabled()) {
            // restore activated tin account for re-attributing session with push notifications
            selectedTinAccount = savedInstanceState.getParcelable("LAST_SELECTED_TIN_ACCOUNT_KEY");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater wrappedInflater = wrapInflater(inflater);

        // Views are bound before setupToolbar and setupAccountList because those methods use
        // gradientImage and backgroundImage. The promotion views are bound before loadPromotions
        // because it may fill them synchronously.
        rootView = wrappedInflater.inflate(R.layout.account_details_layout, container, false);

        backgroundImage = rootView.findViewById(R.id.account_background_image);
        promotionsFrame = rootView.findViewById(R.id.promotionsTopFrame);
        promotionsPager = rootView.findViewById(R.id.accounts_pager_xsell_top);
        pagerIndicator = rootView.findViewById(R.id.accounts_indicator_xsell_top);
        gradientImage = (ImageView) rootView.findViewById(R.id.gradient_image);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.account_details_app_bar_layout);

        setupToolbar();
        setupAccountList();

        TinSelectorView tinSelectorView = getTinSelectorView();
        // A tap on the TIN selector opens the TIN choice dialog through onTinChooserClick.
        tinSelectorView.setup(false, this::onTinChooserClick);

        loadPromotions();

        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Intent hostIntent = getHostIntent();
        // Only the first creation with the SHOW_LOADING_DIALOG extra takes this branch; recreation
        // skips it.
        if (hostIntent.hasExtra("SHOW_LOADING_DIALOG") && savedInstanceState == null) {
            refreshState = -1;
            // Without TIN, LoginService is started with KEY_GET_ACCOUNT to fetch accounts, and
            // then the timeout handling runs.
            if (!AppSession.getInstance().isTinEnabled()) {
                Intent intent = new Intent();
                intent.putExtra("KEY_GET_ACCOUNT", true);
                intent.setClass(getHostContext(), LoginService.class);
                startService(intent);
                handleTimeout();
            } else {
                // getExtras is non-null here because hasExtra passed. No fetch is started in this
                // branch, and the timeout handling runs only when the extra's boolean value is
                // true.
                Bundle args = getHostIntent().getExtras();
                if (args.getBoolean("SHOW_LOADING_DIALOG")) {
                    handleTimeout();
                }
            }
        } else if (refreshState != -1) {
            // A fresh instance has refreshState 0, so biometric login is prepared whenever the
            // loading-dialog branch is not taken and the state is not -1.
            FingerPrintLoginManager.getInstance().prepareBiometricLogin(requireContext(), this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks the first bottom-navigation tab as selected.
        getIFSActivity().updateBottomNavSelection(0);
        AccountDetailsDataContainer container = getAccountDetailsContainer();
        // Without a session container nothing happens. An invalidated container triggers a new
        // request; a valid one redisplays the list and syncs the TIN selection.
        if (container != null) {
            if (container.isInvalidated()) {
                requestAccountDetails();
            } else {
                refreshSelectedTin();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Consumes the flag left by refreshPendingState. Running refreshPendingState again sets it
        // back to 1000 if the activity is ready, or dismisses the dialog if not.
        if (pendingAction == 1000) {
            pendingAction = -1;
            refreshPendingState();
        }

        // update message counter
        updateMessageCounter();

        // The quick-balance flag is consumed once: resetLoginPrompt clears it and shows the
        // expired-link dialog.
        if (AppSession.getInstance().isQuickBalanceEnabled()) {
            resetLoginPrompt();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same key that onCreate reads, and only under the same TIN-enabled condition.
        if (AppSession.getInstance().isTinEnabled()) {
            // save currently active tin account
            outState.putParcelable("LAST_SELECTED_TIN_ACCOUNT_KEY", selectedTinAccount);
        }
    }
    //endregion


    @Override
    public void onRequestFinished() {
        // The session records the type of the last finished request. 1073 is the type
        // requestAccountDetails sets when caching is off, so both forms of the account request
        // reload the list. The updateAcc flag that selectTinAccount sets is cleared here.
        int requestType = AppSession.getInstance().getLastRequestType();
        if (requestType == 1002 || requestType == 1073) {
            reloadAccounts();
            SharedPrefs.putBoolean("updateAcc", false);
        }
    }

    /** The answer of the fragment's own account details request (a TIN chosen) is in the session. */
    @Override
    public void onPendingRefresh() {
        super.onPendingRefresh();
        onRequestFinished();
    }

    /**
     * Each reload sets refreshState, resets the selection, and passes the same filtered list to
     * both the listener and the on-screen list. It then shows the last-login toast once and
     * schedules the pending action.
     */
    @Override
    public void reloadAccounts() {
        if (AppSession.getInstance().isTinEnabled()) {
            // The FDIC insured notice for the HOME page is shown only when TIN is enabled.
            FdicHelper.showFdicInsured(rootView, FdicPages.HOME);
        }

        refreshState = 1000;
        List<Account> items = getDisplayableAccounts();
        // The selection returns to the first row, and the session copy is updated so a recreated
        // fragment starts there too.
        selectedIndex = 0;
        AppSession.getInstance().setRetryCount(selectedIndex);
        accountsListener.updateAccountList(items);
        syncSelectedTin();
        showAccounts(items);
        showLastLoginToast();
        schedulePendingAction();
    }

    @Override
    public void onAllCardsRemoved() {
        // The pager and indicator are hidden but promotionsFrame keeps its visibility, while the
        // account list plays the slide-up animation.
        promotionsPager.setVisibility(View.GONE);
        pagerIndicator.setVisibility(View.GONE);
        Animation slidingUpBottomTransition = AnimationUtils.loadAnimation(context, R.anim.accounts_slide_up);
        accountList.startAnimation(slidingUpBottomTransition);
    }

    @Override
    public void onOneCardLeft() {
        pagerIndicator.setVisibility(View.GONE);
    }

    /**
     * Called from the TIN choice dialog or from refreshSelectedTin. It updates the session's
     * selection and the analytics user guid, marks updateAcc, and rebinds the selector. The new
     * account list arrives later through onRequestFinished after requestAccountDetails.
     */
    public final void selectTinAccount(TINAccount tinAccount) {
        selectedTinAccount = tinAccount;
        AppSession.getInstance().selectTinAccount(selectedTinAccount.getProductUserGuid());
        AnalyticsTracker.trackUserGuid(AppSession.getInstance().getProductUserGuid());
        SharedPrefs.putBoolean("updateAcc", true);
        syncSelectedTin();
        requestAccountDetails();
    }

    public final void schedulePendingAction() {
        // The no-argument Handler posts to the looper of the calling thread, so this must be
        // called from a looper thread such as the main thread.
        new Handler().postDelayed(this::launchPendingAction, 1000L);
    }

    @Override
    public void onSessionRefreshed() {
        invalidateMenu();

        // Prompts are skipped after a failed account request (refreshState 1001). In that case
        // only the options menu is invalidated.
        if (refreshState != 1001) {
            refreshPendingState();
            runSetupPrompts();
            runNotificationPrompts();
        }
    }

    public final void launchFingerprintSettings(Boolean resultEnabled) {
        Intent intent = new Intent(requireContext(), FingerPrintSettingsActivity.class);
        intent.putExtra("fingerprint_prompt_enable", resultEnabled);
        // Points the settings screen at the last tab. For example, five active tab items give 4,
        // and an empty tab list gives -1.
        intent.putExtra("BOTTOM_NAV_SELECTION_ID", NavigationManager.INSTANCE.getActiveTabBarItems().size() - 1);
        startActivity(intent);
    }

    public final void invalidateMenu() {
        requireActivity().invalidateOptionsMenu();
    }

    public final void refreshPendingState() {
        // The pending flag is consumed by the next onResume. When the activity is not ready, the
        // loading dialog is dismissed instead.
        if (isActivityReady()) {
            pendingAction = 1000;
        } else {
            dismissDialog();
        }
    }

    public final void showAccounts(List<Account> accounts) {
        // An empty list, including the case with no container, shows the empty state and hides
        // promotions.
        if (accounts.isEmpty()) {
            showNoAccounts();
        } else {
            showAccountList(accounts);
        }
    }

    public final void showAccountList(List<Account> items) {
        showPromotionsFrame();
        accountList.setVisibility(View.VISIBLE);
        // A new adapter is built on every call, so it always reflects the current selectedIndex
        // and the session's balance-masking setting.
        AccountSummaryAdapter accountSummaryAdapter = createAccountsAdapter(items);
        accountList.setAdapter(accountSummaryAdapter);
        // The empty-state layout is optional in the view tree and is hidden only if present.
        View noAccountsContainer = findViewById(R.id.no_account_layout);
        if (noAccountsContainer != null) {
            noAccountsContainer.setVisibility(View.GONE);
        }
    }

    public final void hidePromotions() {
        // Runs only while the frame is visible and the list exists, so repeated calls do not
        // replay the slide-up animation.
        if (promotionsFrame.getVisibility() == View.VISIBLE) {
            if (accountList != null) {
                promotionsFrame.setVisibility(View.GONE);
                Animation slidingUpBottomTransition = AnimationUtils.loadAnimation(context, R.anim.accounts_slide_up);
                accountList.startAnimation(slidingUpBottomTransition);
            }
        }
    }

    public final void showPromotionsFrame() {
        promotionsFrame.setVisibility(View.VISIBLE);
    }

    public final void showNoAccounts() {
        TextView noAccountsTitle;
        TextView noAccountsText;
        View noAccountsContainer = findViewById(R.id.no_account_layout);
        if (noAccountsContainer != null) {
            noAccountsTitle = noAccountsContainer.findViewById(R.id.no_data_line_1);
            noAccountsText = noAccountsContainer.findViewById(R.id.no_data_line_2);
            // A missing account container shows the error text, and an existing but empty
            // container shows the plain no-account text. The title line is always hidden.
            int messageId = getAccountDetailsContainer() == null ? R.string.no_account_error : R.string.no_account;
            noAccountsText.setText(Utils.getStringResource(messageId));
            noAccountsContainer.setVisibility(View.VISIBLE);
            noAccountsTitle.setVisibility(View.GONE);
        }
        // The list and the promotions are hidden even when the empty-state layout is absent.
        accountList.setVisibility(View.GONE);
        hidePromotions();
    }

    public final void showLastLoginToast() {
        // Shows the toast at most once per time the MFA flag is set, because the flag is cleared
        // before anything is displayed.
        if (!AppSession.getInstance().isMfaRequired()) return;
        // last login date
        AppSession.getInstance().setMfaRequired(false);
        // The value from getDeviceId is parsed as yyyy-MM-dd and rewritten in the localized
        // format, or in weekday, month, day, year form when the resource is missing.
        String date = AppSession.getInstance().getDeviceId();

        String format = Utils.getStringResource(R.string.utc_date_format_EEE_MMM_d_yyyy);
        if (format == null) {
            format = "EEE, MMM d, yyyy";
        }
        date = DateFormatter.reformat(date, "yyyy-MM-dd", format);

        // An empty reformat result means no toast is shown.
        if (!TextUtils.isEmpty(date)) {
            LayoutInflater inflater = getLayoutInflater();
            CardView cardContainer = (CardView) inflater.inflate(R.layout.custom_last_login_toast_layout,
                    (ViewGroup) findViewById(R.id.custom_toast_last_login_card_container));

            cardContainer.setCardBackgroundColor(BrandingColors.getSectionHeaderColor());
            cardContainer.setCardBackgroundColor(ColorConfig.lightenColor(brandColor, BrandingManager.SECTION_HEADER_ALPHA));
            TextView message = cardContainer.findViewById(R.id.last_login_message);
            String locMessage = "";
            LocalizationLabel label = Utils.getLastLoginMessageLabel();
            // The optional message line uses the localized label for the supported locale and is
            // hidden when that text is empty.
            if (label != null) {
                locMessage = label.getStringForLocale(Utils.getSupportedLocale());
            }
            if (!TextUtils.isEmpty(locMessage)) {
                message.setText(locMessage);
                message.setVisibility(View.VISIBLE);
            } else {
                message.setVisibility(View.GONE);
            }
            TextView lastLogin = cardContainer.findViewById(R.id.last_login_date);
            String loginLabel = Utils.getStringResource(R.string.user_last_login_label);
            // The fallback pattern "%s" shows the bare date when the label resource is missing.
            if (loginLabel == null) {
                loginLabel = "%s";
            }
            lastLogin.setText(String.format(loginLabel, date));
            Toast toast = new Toast(getHostContext());
            // Placed at the bottom center, 172 pixels above the bottom edge, and shown for the
            // long duration.
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 172);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setView(cardContainer);
            toast.show();
        }
    }

    public final void runSetupPrompts() {
        QuickBalanceHelper qb = QuickBalanceHelper.getInstance();
        // Runs only when quick balance is enabled in config and the session has a non-zero pending
        // request id.
        if (qb.isQuickBalanceConfigEnabled() && AppSession.getInstance().getPendingRequestId() != 0) {
            // Qualifies when quick balance is on for the current user. It also qualifies when wear
            // is enabled, the wear permission flag is set, and either no enabled id is stored yet
            // or the stored id belongs to the current user.
            if ((qb.isEnabledForCurrentUser() && qb.isQuickBalanceOn())
                    || (qb.isWearEnabled()
                    && SharedPrefs.getFlag("isWearPermissionEnabled")
                    && (!qb.hasEnabledId() || qb.isEnabledForCurrentUser()))) {
                // Registering this fragment makes later status changes arrive in onStatusChanged.
                // The enabled id is saved before the token fetch.
                qb.setStatusListener(this);
                qb.saveEnabledId();
                qb.fetchOAuthToken();
                qb.updateRegDDState();
            }
        }
    }

    @Override
    public void onPageSelected(int type) {
        // Builds a fresh adapter from promotionMessages on each call and jumps to the page given
        // by type.
        promotionsAdapter = new XSellPagerAdapter<>(getHostContext(), getActivity(), promotionMessages, this);
        promotionsPager.setAdapter(promotionsAdapter);
        promotionsPager.setPageTransformer(true, new XSellPagerAdapter.CardPageTransformer());
        pagerIndicator.setViewPager(promotionsPager);
        promotionsPager.setCurrentItem(type);
    }

    public final void resetLoginPrompt() {
        AppSession.getInstance().setQuickBalanceEnabled(false);
        QuickLinkUtils.showExpiredLinkDialog((IFSActivityController) requireActivity());
    }

    public final void runNotificationPrompts() {
        // Only one prompt runs, checked in priority order: a quick link, then an in-app link, then
        // biometric login.
        if (sessionPromptHandler.isQuickLinkEnabled()) {
            sessionPromptHandler.processPendingLink((IFSActivityController) getActivity());
        } else if (inAppPromptHandler.hasPendingLink()) {
            inAppPromptHandler.openPendingLink((IFSActivityController) getActivity());
        } else if (!FingerPrintLoginManager.getInstance().prepareBiometricLogin(requireContext(), this)) {
            notificationHandler.showLastInAppNotification();
            notificationHandler.notifyMarketingStateUpdate();
        }

        // The notification-permission request (request code 7) is made once. The flag is stored
        // right after the request, whatever the user answers.
        if (!SharedPrefs.getBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN")) {
            PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.POST_NOTIFICATIONS, 7);
            SharedPrefs.putBoolean("PUSH_NOTIFICATIONS_DIALOG_SHOWN", true);
        }
    }

    public final void requestAccountDetails() {
        AccountDetailsInfoObj infoObj = new AccountDetailsInfoObj();

        infoObj.setFIID(Utils.getStringResource(R.string.fiid));
        // The customer id is the session's selected product user guid, which selectTinAccount
        // updates before calling this method.
        infoObj.setFICustomerId(AppSession.getInstance().getSelectedProductUserGuid());

        AppSession appSession = AppSession.getInstance();

        TINAccountsDataContainer tinAccounts = appSession.getTinAccounts();
        // The retail flag is set only when TIN is enabled and TIN accounts are loaded. A missing
        // selected TIN counts as not retail.
        if (appSession.isTinEnabled() && tinAccounts != null) {

            TINAccount selectedTIN = appSession.getTinAccounts().getSelectedTINAccount();
            boolean selectedRetailTIN = (selectedTIN != null && selectedTIN.isRetailTin());
            infoObj.setRetailTinSelected(selectedRetailTIN);
        }

        AccountDetailsDataContainer accountsDataContainer = FeatureFlags.getCachedAccountDetails();
        // Request type 1073 is used when the cached container disables caching; onRequestFinished
        // and handleErrorMessage both recognize it alongside 1002.
        if(accountsDataContainer != null && accountsDataContainer.isNoCacheEnabled()) {
            infoObj.setRequestType(1073);
        }

        handleInfoObjLoading(infoObj);
    }

    @Override
    public void handleErrorMessage(Message message) {
        // Every error resets the pending state, shows the empty state and the last-login toast,
        // whatever request failed.
        refreshPendingState();

        showNoAccounts();

        showLastLoginToast();

        int requestId = message.arg2;
        // The request id travels in arg2. Only account-request failures set refreshState to 1001
        // and reach the base class handling.
        if(requestId == 1002 || requestId == 1073) {
            refreshState = 1001;
            super.handleErrorMessage(message);
        }
    }

    public final TinSelectorView getTinSelectorView() {
        // A new wrapper is made around the same layout on every call, so setup in onCreateView and
        // bind in syncSelectedTin act on the same views.
        return new TinSelectorView(findViewById(R.id.account_tin_layout));
    }

    public final AccountDetailsDataContainer getAccountDetailsContainer() {
        // fetch account details container stored in app session
        return (AccountDetailsDataContainer) AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName());
    }

    public final List<Account> getDisplayableAccounts() {
        AccountDetailsDataContainer container = getAccountDetailsContainer();
        if (container != null) {
            // Keeps the container's sorted order and drops accounts not meant for the summary.
            // Without a container an empty list is returned.
            return container.getSortedList().stream().filter(Account::shouldDisplayInAccountSummary).collect(Collectors.toList());
        }

        return Collections.emptyList();
    }

    public final AccountSummaryAdapter createAccountsAdapter(List<Account> items) {
        MessagesDataContainer messageObject = (MessagesDataContainer)
                AppSession.getInstance().getDataContainer(MessagesDataContainer.class.getName());
        // The account-card message comes from the MOBILE_ACCOUNT_CARD location and is null when
        // the session holds no messages container.
        MessageDataContainer messageDataContainer =
                messageObject != null ?
                        messageObject.getMessageForSingleLocation(MessageLocation.MOBILE_ACCOUNT_CARD) :
                        null;
        MessageCardHolder messageCardHolder = new MessageCardHolder(messageDataContainer);

        // The final argument is true only when the host is an AccountDetailActivity that is not
        // single-pane.
        return new AccountSummaryAdapter(
                requireContext(),
                getActivity(),
                items,
                selectedIndex,
                messageCardHolder,
                accountClickListener,
                AppSession.getInstance().isBalanceMasked(),
                !isAccountSummaryEnabled()
        );
    }

    public final void showMessagePromotions() {
        MessagesDataContainer messageObject =
                (MessagesDataContainer) AppSession.getInstance().getDataContainer(MessagesDataContainer.class.getName());

        // Without a messages container, the promotions area is left unchanged.
        if (messageObject != null) {
            // Collects the messages for the three top locations, so the pager holds at most what
            // those locations provide.
            promotionMessages = messageObject.getMessagesByLocations(
                    MessageLocation.MOBILE_ACCOUNT_TOP_1,
                    MessageLocation.MOBILE_ACCOUNT_TOP_2,
                    MessageLocation.MOBILE_ACCOUNT_TOP_3);

            if (promotionMessages.size() > 0) {
                promotionsAdapter = new XSellPagerAdapter<>(getHostContext(), getActivity(), promotionMessages, this);
                // The pager is reset to the first page before the new adapter is attached. The
                // indicator then observes the adapter so its dots follow data changes.
                promotionsPager.setCurrentItem(0);
                promotionsPager.setAdapter(promotionsAdapter);
                promotionsPager.setPageTransformer(true, new XSellPagerAdapter.CardPageTransformer());
                pagerIndicator.setViewPager(promotionsPager);
                promotionsAdapter.registerDataSetObserver(pagerIndicator.getDataSetObserver());
                scheduleIndicatorReveal();
            } else {
                // No top messages hides the frame and slides the list up.
                hidePromotions();
            }
        }
    }

    public final void scheduleIndicatorReveal() {
        new Handler().postDelayed(this::showPagerIndicator, 1000L);
    }

    @Override
    public void onOffersLoaded(GarnorenZoneResponseModel model) {
        // A null model or an empty offer list falls back to message promotions. Offers go straight
        // into a new pager adapter without touching promotionMessages or the indicator.
        if (model != null && model.getOffers().size() > 0) {
            XSellPagerAdapter adapter = new XSellPagerAdapter<>(getHostContext(), getActivity(), model.getOffers(), this);
            promotionsPager.setCurrentItem(0);
            promotionsPager.setAdapter(adapter);
            promotionsPager.setPageTransformer(true, new XSellPagerAdapter.CardPageTransformer());
        } else {
            showMessagePromotions();
        }
    }

    @Override
    public void onOffersError(@NonNull ErrorResponse error) {
        error.getMessage();
        // fall back to message promotions
        showMessagePromotions();
    }

    /**
     * Garnoren offers are requested asynchronously only when Garnoren is enabled and an accounts
     * zone is configured; results arrive in onOffersLoaded or onOffersFailed. Every other case
     * shows message promotions at once.
     */
    public final void loadPromotions() {
        // request Garnoren offers when enabled, otherwise show message promotions
        if (!Utils.isGarnorenEnabled()) {
            showMessagePromotions();
        } else {
            GarnorenConfiguration garnorenConfiguration = ConfigProvider.get(GarnorenConfiguration.class);
            // When no accounts-page zone is configured, message promotions are shown even with
            // Garnoren enabled.
            GarnorenConfiguration.GarnorenZoneConfig garnorenZoneAppConfig = garnorenConfiguration.getAccountsPageMap();
            if (garnorenZoneAppConfig == null) {
                showMessagePromotions();
            } else {
                // The command is given the zone id and maximum count from config, and reports back
                // to this fragment.
                GarnorenOffersCommand garnorenOffersCommand = new GarnorenOffersCommand(
                        requireContext(),
                        garnorenZoneAppConfig.getZoneId(),
                        garnorenZoneAppConfig.getMaxCount(),
                        this
                );
                garnorenOffersCommand.execute();
            }
        }
    }

    public final boolean isAccountSummaryEnabled() {
        FragmentActivity host = requireActivity();
        // Any host other than AccountDetailActivity counts as enabled. For that activity the
        // result follows isSinglePane.
        return host instanceof AccountDetailActivity
                ? ((AccountDetailActivity) host).isSinglePane()
                : true;
    }

    @Override
    public void onAuthResult(Boolean optedIn) {
        // Records which biometric prompt was shown: face unlock when available, otherwise
        // fingerprint. Then the menu is refreshed and the settings screen opens with the user's
        // answer.
        if (BiometricUtils.isFaceUnlockAvailable(getHostContext())) {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FACE_UNLOCK_PROMPT);
        } else {
            AnalyticsTracker.trackState(IfsAppState.TRACK_FINGERPRINT_ID_PROMPT);
        }
        invalidateMenu();
        launchFingerprintSettings(optedIn);
    }

    @Override
    public void onStatusChanged(int type) {
        // Types 0 and 1 refresh the registration state, and type 0 additionally sends the
        // permission status to the wearable. Other types are ignored.
        if (type == 0 || type == 1) {
            QuickBalanceHelper.getInstance().updateRegDDState();
        }

        if (type == 0) {
            WearSync.WearMessenger.sendPermissionStatus();
        }
    }

    @Override
    public void onTrackEvent(int type) {
        // Sends a message opt-out request whose message id is the given type as a decimal string.
        // The FIID is normalized first.
        MessagesInfoObj infoObj = new MessagesInfoObj(MessageRequestTypeEnum.MESSAGE_OPTOUT);
        infoObj.setFIID(Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)));
        infoObj.setFICustomerId(AppSession.getInstance().getSelectedProductUserGuid());
        infoObj.setMessageId(Integer.toString(type));
        handleInfoObjLoading(infoObj);
    }

    public final void updateMessageCounter() {
        // The refresh message is sent before the badge count is read, so the count shown comes
        // from IFSActivityController's current value.
        IFSActivityController.sendRefreshMessage();

        int badgeCount = IFSActivityController.getBadgeCount();

        TextView counter = (TextView) notificationBadgeLayout.findViewById(R.id.counter);

        // A count of 0 or less hides the counter. A positive count is formatted in the supported
        // locale and also updates the icon's content description.
        if (badgeCount > 0) {
            counter.setVisibility(View.VISIBLE);
            counter.setText(String.format(Utils.getSupportedLocale(), "%d", badgeCount));
            messageIcon.setContentDescription(Utils.getNotificationsAccessibilityMessage(badgeCount));
        } else {
            counter.setVisibility(View.GONE);
        }
    }

    public final void syncSelectedTin() {
        AppSession appSession = AppSession.getInstance();

        // Has an effect only with TIN enabled and accounts loaded. The session's selection becomes
        // this fragment's selection and the push-notification selection, and the selector is
        // rebound to its indexed entry.
        if (appSession.isTinEnabled()) {
            TINAccountsDataContainer tinAccountsData = appSession.getTinAccounts();
            if (tinAccountsData != null) {
                selectedTinAccount = tinAccountsData.getSelectedTINAccount();
                tinAccountsData.setSelectedTINAccountForPushNotification(selectedTinAccount);

                getTinSelectorView().bind(
                        tinAccountsData.getSelectedTINAccountIndexed()
                );
            }
        }
    }

    public final void refreshSelectedTin() {
        AppSession appSession = AppSession.getInstance();

        if (appSession.isTinEnabled()) {
            TINAccountsDataContainer tinAccounts = appSession.getTinAccounts();
            TINAccount currentSelectedTinAccount = tinAccounts != null ? tinAccounts.getSelectedTINAccount() : null;

            // The comparison is by reference, so an equal but distinct object also counts as a new
            // selection and starts a fresh request.
            if (currentSelectedTinAccount != null && currentSelectedTinAccount != selectedTinAccount) {
                selectTinAccount(currentSelectedTinAccount);
                // The early return leaves the display to onRequestFinished after
                // selectTinAccount's request; otherwise the current accounts are shown right away.
                return;
            }
        }

        List<Account> items = getDisplayableAccounts();
        showAccounts(items);
        // update selected tin item
        syncSelectedTin();
    }

    public final void showTinChoiceDialog() {
        TINAccountsDataContainer tinAccounts = AppSession.getInstance().getTinAccounts();

        // Requires the session's TIN accounts to be loaded. The dialog offers the active accounts
        // with the current one preselected and reports the choice back to selectTinAccount.
        TinChoiceBottomSheetDialogFragment.newInstance(
                tinAccounts.getActiveTINAccounts(),
                tinAccounts.getSelectedTINAccount(),
                this::selectTinAccount
        ).show(requireActivity().getSupportFragmentManager(), "TIN_CHOICE_DIALOG");
    }

    public final AccountSummaryAdapter.AccountClickListener accountClickListener =
            new AccountSummaryAdapter.AccountClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Reads a fresh list on each click and relies on it matching the adapter's
                    // list, which is built from the same filter.
                    List<Account> accounts = getDisplayableAccounts();
                    // Ignores positions past the end; for example, with 3 accounts, position 3
                    // fails the check.
                    if (accounts.size() >= position + 1) {
                        Account item = accounts.get(position);
                        // External broker accounts are only tracked and marked as a known feature,
                        // with no overdraft linking.
                        if (FeatureFlags.isExternalBrokerAccount(item)) {
                            AnalyticsTracker.trackState(IfsAppState.ACCOUNT_EXTERNAL_BROKER);
                            Utils.markFeatureKnown(
                                    "external_broker_feature"
                            );
                        } else {
                            // Header rows skip overdraft linking and summary analytics, but like
                            // every valid click they still update the selection and reach the
                            // listener.
                            if (!item.getIsHeader()) {
                                linkOverdraftAccount(item);

                                if (isAccountSummaryEnabled()) {
                                    AnalyticsTracker.trackState(IfsAppState.ACCOUNT_SUMMARY);
                                    AnalyticsTracker.trackSection(IfsAppSection.ACCOUNTS);
                                }
                            }
                        }

                        selectedIndex = position;
                        AppSession.getInstance().setRetryCount(selectedIndex);
                        accountsListener.onAccountSelected(item);
                    }
                }
            };

    public final void linkOverdraftAccount(Account item) {
        // Finds the account whose host value hash equals this item's overdraft hash and copies its
        // display number. The first match wins; for example, with two matching rows only the
        // earlier one is used.
        if (item.hasOverdraftAccountHash()) {
            List<Account> items = getDisplayableAccounts();

            for (Account account : items) {
                if (account.hasHostValueHash() && account.getHostValueHash().equals(item.getOverdraftAccountHash())) {
                    item.setDisplayOverdraftAccount(account.getDisplayAccNumber());
                    break;
                }
            }
        }
    }
}
