/*
 * Shows a two-step location permission priming screen: a foreground explanation first, then a
 * background one, each with accept and refuse buttons. Accepting the foreground step asks for fine
 * location (request 2000), and a grant moves on to the background view, whose accept asks for
 * background location (request 2001). Refusing either step, pressing back, a denied foreground
 * request or any background result ends in finishPriming. That method registers the notification
 * handler when marketing notifications are on and tells the host activity that the
 * permission-priming condition is handled. The handler is started in onCreate and stopped before
 * each permission request when marketing notifications are enabled.
 */
package app.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppEvent;
import com.banking.bankinglibrary.analytics.IfsAppSection;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BaseBankingFragment;
import com.banking.bankinglibrary.model.beans.PostLoginCondition;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.PermissionUtils;
import com.banking.bankinglibrary.utils.Utils;

import deeplink.DeepLinkNavigator;
import listeners.ActionBarListener;
import listeners.PostLoginConditionListener;
import startup.AppInitializer;
import notifications.NotificationHandler;
import app.session2.AppSession;
import tracking.AnalyticsTracker;

public class PermissionPrimingFragment extends BaseBankingFragment {
    public NotificationHandler presenter;
    public LinearLayout foregroundDetailsLayout;
    public LinearLayout backgroundDetailsLayout;
    public ImageView foregroundImage;
    public ImageView backgroundImage;
    public int step = 1;

    /**
     * Routes permission results by request code: 2000 is the fine-location request from
     * checkForegroundPermission, 2001 the background request from checkBackgroundPermission, and
     * other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (2000 == requestCode) {
            // An empty results array counts as a denial, so the pending-request flag is cleared
            // and priming ends instead of showing the background step.
            if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showBackgroundDetails();
            } else {
                PermissionUtils.setPermissionRequestPending(false);
                finishPriming();
            }
        } else if (2001 == requestCode) {
            // The background result ends priming whether granted or not, because grantResults is
            // not inspected here.
            PermissionUtils.setPermissionRequestPending(false);
            finishPriming();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = wrapInflater(inflater).inflate(R.layout.activity_push_permission_priming, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are wired here, after the view hierarchy exists, rather than in onCreate.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Switches the activity to the fullscreen theme and hides the action bar while this screen
        // is shown; onDestroyView restores the application theme and shows the action bar again.
        getActivity().setTheme(R.style.FullscreenTheme);

        if(getActivity() instanceof ActionBarListener)
            ((ActionBarListener) getActivity()).setActionBarVisible(false);

        // The handler is fetched unconditionally but only started when marketing notifications are
        // enabled; the same flag guards each later stop, register and setMarketingEnabled call.
        presenter = AppInitializer.getNotificationHandler();
        if (Utils.isMarketingNotificationsEnabled()) {
            presenter.start();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.setSection(IfsAppSection.PUSH_MARKETING);
        AnalyticsTracker.setState(IfsAppState.TRACK_PUSH_MARKETING_PERMISSION_PRIMING);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getActivity().setTheme(R.style.applicationTheme);
        if (getActivity() instanceof ActionBarListener)
            ((ActionBarListener) getActivity()).setActionBarVisible(true);
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back ends priming without refusing: finishPriming runs but the marketing flag and the
        // analytics events are left untouched, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishPriming();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int getScreenId() {
        return 7;
    }

    /**
     * The image's drawable must be an AnimationDrawable or the cast throws ClassCastException; the
     * setup methods load the animation resources this relies on.
     */
    public final void playAnimation(final ImageView animatedImage) {
        ((AnimationDrawable) animatedImage.getDrawable()).start();
    }

    /**
     * Looks up and brands the shared views, then builds both steps before showing the foreground
     * one. The setup calls must come first because showForegroundDetails uses the layout and image
     * fields they assign.
     */
    public final void setupViews() {

        LinearLayout viewContent = (LinearLayout) findView(R.id.permission_priming_content);
        viewContent.setBackgroundColor(BrandingStyles.INSTANCE.getBrandLinkColor());

        TextView locationPromptTitle = (TextView) findView(R.id.locations_prompt_title);
        locationPromptTitle.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        locationPromptTitle.setText(Utils.getStringResource(R.string.locations_prompt_title_label));

        foregroundDetailsLayout = (LinearLayout) findView(R.id.foreground_location_details_layout);
        backgroundDetailsLayout = (LinearLayout) findView(R.id.background_location_details_layout);

        setupForegroundView();
        setupBackgroundView();

        showForegroundDetails();
    }

    /**
     * Stops the notification handler, sets the card hub redirect, then asks for background
     * location. When the helper returns true, priming ends at once; otherwise it ends later in
     * onRequestPermissionsResult with code 2001.
     */
    public final void checkBackgroundPermission() {
        if (Utils.isMarketingNotificationsEnabled()) {
            presenter.stop();
        }

        if (Utils.isCardHubEnabled()) {
            DeepLinkNavigator.setCardHubRedirect(true);
        }

        if (PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION, 2001)) {
            finishPriming();
        }
    }

    /**
     * When the helper returns true for fine location, the flow skips the background explanation
     * and goes straight to the background request. Otherwise the background step waits for the
     * 2000 result.
     */
    public final void checkForegroundPermission() {
        if (Utils.isMarketingNotificationsEnabled()) {
            presenter.stop();
        }

        if (PermissionUtils.requestPermissionFromFragment(this, Manifest.permission.ACCESS_FINE_LOCATION, 2000)) {
            checkBackgroundPermission();
        }
    }

    /**
     * Ends priming: registers the handler with the session's product user GUID and sets the card
     * hub redirect again. It then reports PERMISSION_PRIMING as HANDLED to a host that implements
     * PostLoginConditionListener; other hosts get no notice.
     */
    public final void finishPriming() {
        if (Utils.isMarketingNotificationsEnabled()) {
            presenter.register(AppSession.getInstance().getProductUserGuid());
        }

        if (Utils.isCardHubEnabled()) {
            DeepLinkNavigator.setCardHubRedirect(true);
        }

        if (getActivity() instanceof PostLoginConditionListener) {
            ((PostLoginConditionListener) getActivity()).handlePostLoginCondition(
                    PostLoginCondition.PostLoginConditionType.PERMISSION_PRIMING, PostLoginCondition.PostLoginConditionStatus.HANDLED);
        }
    }

    /**
     * Loads the foreground animation and tints it, the texts and the buttons with the brand button
     * color; accept starts the fine-location request and refuse ends priming.
     */
    public final void setupForegroundView() {
        foregroundImage = (ImageView) findView(R.id.foreground_permission_priming_image);

        foregroundImage.setImageResource(R.drawable.permission_priming_foreground_location_animation);
        foregroundImage.setColorFilter(BrandingStyles.INSTANCE.getBrandButtonColor());

        TextView foregroundLocationAccessUsage = (TextView) findView(R.id.foreground_location_access_usage);
        foregroundLocationAccessUsage.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        foregroundLocationAccessUsage.setText(Utils.getStringResource(R.string.foreground_location_access_usage_title_label));

        Button foregroundButtonAccept = (Button) findView(R.id.give_foreground_location_access_button);
        foregroundButtonAccept.setText(Utils.getStringResource(R.string.provide_foreground_location_access_button_label));
        foregroundButtonAccept.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        foregroundButtonAccept.setOnClickListener(new AcceptForegroundClickListener());

        Button foregroundButtonRefuse = (Button) findView(R.id.refuse_foreground_location_access_button);
        foregroundButtonRefuse.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        foregroundButtonRefuse.setText(Utils.getStringResource(R.string.refuse_foreground_location_access_button_label));
        foregroundButtonRefuse.setOnClickListener(new RefuseForegroundClickListener());
    }

    public final void showForegroundDetails() {
        backgroundDetailsLayout.setVisibility(View.GONE);
        foregroundDetailsLayout.setVisibility(View.VISIBLE);

        playAnimation(foregroundImage);
    }

    public final void setupBackgroundView() {
        backgroundImage = (ImageView) findView(R.id.background_permission_priming_image);
        backgroundImage.setImageResource(R.drawable.permission_priming_background_location_animation);
        backgroundImage.setColorFilter(BrandingStyles.INSTANCE.getBrandButtonColor());

        TextView locationAccessUsage = (TextView) findView(R.id.location_access_usage_info);
        locationAccessUsage.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());

        final String requirementInfoText;
        // Picks one of four explanation strings from the marketing-notification and card hub
        // flags, each formatted with the app name; with both flags enabled, the combined text is
        // chosen.
        if (Utils.isMarketingNotificationsEnabled() && Utils.isCardHubEnabled()) {
            requirementInfoText = Utils.getFormattedString(R.string.location_access_usage_pulsate_cardhub_info_text, Utils.getStringResource(R.string.app_name));
        } else if (Utils.isMarketingNotificationsEnabled()) {
            requirementInfoText = Utils.getFormattedString(R.string.location_access_usage_pulsate_info_text, Utils.getStringResource(R.string.app_name));
        } else if (Utils.isCardHubEnabled()) {
            requirementInfoText = Utils.getFormattedString(R.string.location_access_usage_cardhub_info_text, Utils.getStringResource(R.string.app_name));
        } else {
            requirementInfoText = Utils.getFormattedString(R.string.location_access_usage_standard_info_text, Utils.getStringResource(R.string.app_name));
        }

        // The chosen string is parsed as HTML, so markup in the resource renders as styled text.
        locationAccessUsage.setText(Html.fromHtml(requirementInfoText));

        Button backgroundButtonAccept = (Button) findView(R.id.give_background_location_access_button);
        backgroundButtonAccept.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        backgroundButtonAccept.setOnClickListener(new AcceptBackgroundClickListener());

        Button backgroundButtonRefuse = (Button) findView(R.id.refuse_background_location_access_button);
        backgroundButtonRefuse.setTextColor(BrandingStyles.INSTANCE.getBrandButtonColor());
        backgroundButtonRefuse.setOnClickListener(new RefuseBackgroundClickListener());
    }

    /**
     * Swaps the visible step and starts the background animation; this is reached from a
     * fine-location grant.
     */
    public final void showBackgroundDetails() {
        foregroundDetailsLayout.setVisibility(View.GONE);

        backgroundDetailsLayout.setVisibility(View.VISIBLE);

        playAnimation(backgroundImage);
    }

    /**
     * Refusing background location ends priming first, then turns marketing off and logs a
     * decline, the same sequence as refusing the foreground step.
     */
    public class RefuseBackgroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finishPriming();
            if (Utils.isMarketingNotificationsEnabled()) {
                presenter.setMarketingEnabled(false);
            }

            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
        }
    }

    public class AcceptBackgroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Marketing is set on and acceptance is logged right after the request is issued,
            // without waiting for the permission result.
            checkBackgroundPermission();
            if (Utils.isMarketingNotificationsEnabled()) {
                presenter.setMarketingEnabled(true);
            }
            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_ACCEPTED);
        }
    }
    public class RefuseForegroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finishPriming();
            if (Utils.isMarketingNotificationsEnabled()) {
                presenter.setMarketingEnabled(false);
            }

            AnalyticsTracker.trackEvent(IfsAppEvent.PUSH_MARKETING_DECLINED);
        }
    }

    public class AcceptForegroundClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Accepting the foreground step only starts the request; unlike the background accept,
            // it changes no marketing flag and logs no event.
            checkForegroundPermission();
        }
    }
}
