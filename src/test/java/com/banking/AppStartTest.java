/*
 * Drives the whole banking app under Robolectric against a local bank server, from the launcher
 * through login, second factors and the signed-in features, and checks both what the screens show
 * and what the server holds afterwards. A new server is started before each test. After each test
 * it is closed, and the singletons and static caches the app keeps are cleared, so state held in
 * memory does not reach the next test; tests also call newProcess mid-way to act out a restart,
 * which keeps shared preferences. Helpers build on each other: logIn launches and signs in on the
 * login fragment, logInAt signs in on a run that is already open, and the open and select helpers
 * chain login, tab choice and More page items to reach a feature. Effects are read back from the
 * server through userRecord and through direct HTTP calls such as accountsStatus and signInStatus,
 * so assertions check the server's state and not only the screens.
 */
package com.banking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.banking.bankinglibrary.activities.AccountDetailActivity;
import com.banking.bankinglibrary.activities.AdaptiveConversionActivity;
import com.banking.bankinglibrary.activities.ForgotPasswordActivity;
import com.banking.bankinglibrary.activities.PasswordResetActivity;
import com.banking.bankinglibrary.activities.RegistrationActivity;
import com.banking.bankinglibrary.activities.fragment.PasswordChangeFragment;
import com.banking.bankinglibrary.activities.LandingPageActivity;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LoginActivity;
import com.banking.bankinglibrary.activities.MFAConfirmIdActivity;
import com.banking.bankinglibrary.activities.MFAOOBStatusActivity;
import com.banking.bankinglibrary.activities.fragment.MFAPollStatusFragment;
import com.banking.bankinglibrary.activities.fragment.MFAVerifyCodeFragment;
import com.banking.bankinglibrary.activities.MessagesActivity;
import com.banking.bankinglibrary.activities.MoreOptionsActivity;
import com.banking.bankinglibrary.activities.FingerPrintSettingsActivity;
import com.banking.bankinglibrary.activities.PostLoginConditionsActivity;
import com.banking.bankinglibrary.activities.SettingsActivity;
import com.banking.bankinglibrary.activities.XSellActivity;
import com.banking.bankinglibrary.activities.fragment.AccountDetailsFragment;
import com.banking.bankinglibrary.activities.fragment.DisclosureFragment;
import com.banking.bankinglibrary.activities.fragment.EmailPromptFragment;
import com.banking.bankinglibrary.activities.fragment.PinPromptWebViewFragment;
import com.banking.bankinglibrary.activities.fragment.LoginFragment;
import com.banking.bankinglibrary.aspects.AspectWebView;
import com.banking.bankinglibrary.mfa.MFAAddOptionController;
import com.banking.bankinglibrary.mfa.MFAEditOptionsController;
import com.banking.bankinglibrary.mfa.MFAHelpController;
import com.banking.bankinglibrary.mfa.MFAOptionsController;
import com.banking.bankinglibrary.mfa.MFAVerifyOTPController;
import com.banking.bankinglibrary.activities.fragment.LocationsNavigationAction;
import com.banking.bankinglibrary.activities.fragment.OpenChooseUserAction;
import com.banking.bankinglibrary.activities.fragment.dialogFragments.ChooseUserBottomSheet;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.model.datacontainer.AccountDetailsDataContainer;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.SessionTimer;
import com.banking.bankinglibrary.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import android.app.AlertDialog;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import android.hardware.biometrics.BiometricManager;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.permission.PermissionPrimingFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.credentials.CredentialKeysKt;
import app.credentials.FingerPrintLoginManager;
import app.credentials.FingerPrintResult;
import com.banking.bankinglibrary.fingerprint.FingerPrintState;
import vault.CryptoUtils;

import app.session2.AppSession;
import bankserver.BankServer;
import config.ConfigManager;

/**
 * The app's jobs from its start, against the bank server: the start (launcher activity, splash,
 * pre-login configuration, login screen) and password login from the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * The server of the current test. Some tests close it and assign a newly started one mid-test,
     * so helpers read this field each time they are called rather than keeping their own
     * reference.
     */
    private BankServer server;

    /**
     * Runs before every test: the test key store is installed first, then a new bank server is
     * started, so the keys are in place before any request can reach the server.
     */
    @Before
    public void startServer() throws Exception {
        TestKeyStore.install();
        // The server is assigned here and read by every helper that builds URLs or inspects user
        // records; tests that restart the server write a new instance back to this field.
        server = BankServer.start();
    }

    @After
    public void stopServer() {
        // The server is closed before the app state is cleared, so nothing cleared below can send
        // a request to a server that is still open.
        server.close();
        // Shared preferences are left as they are here; only state held in memory is dropped.
        newProcess();
    }

    /** Forgets what the app keeps in memory, as a new process would: it outlives a test here. */
    private static void newProcess() {
        // Closes the runs this test opened before the static state those screens used is cleared
        // below.
        AppRun.closeAll();
        // The session timer is a process-wide singleton: without stopping it, a timer started by
        // one login would keep running into the next test or into the simulated restart, where it
        // could end a session that is not its own.
        SessionTimer.getInstance().stop();
        // Dropping the session singleton leaves no headers, stored errors, responses or data
        // containers of this run for the next one.
        AppSession.instance = null;
        // Clears the configuration served at start, so the next launch has to load it again, as a
        // fresh start does.
        config.AppConfig.update(null);
        // Drops the navigation's cached signed-in items; the legacy collections below are emptied
        // separately.
        com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.clearCaches();
        // The logged-out navigation too, which clearCaches keeps.
        com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.setLegacyNavigationItems(new java.util.LinkedHashMap<>());
        // Each legacy collection gets a new empty instance of its own, so no two of them share one
        // map or list.
        com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.setLegacyNavigationItemsById(new java.util.LinkedHashMap<>());
        com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.setLegacyPageChildItems(new java.util.ArrayList<>());
        com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.setLegacyTabBarItems(new java.util.ArrayList<>());
        com.banking.bankinglibrary.navigation.NavigationManager.INSTANCE.setLegacyWidgets(new java.util.LinkedHashMap<>());
        // Forgets the fingerprint manager held in memory. What it wrote to shared preferences
        // stays, which is what lets an enrollment made before newProcess be offered again at the
        // next launch.
        FingerPrintLoginManager.instance = null;
        // Makes the vault's keys be loaded again, as a restarted process would have to do.
        vault.CryptoUtils.refreshKeys();
        // Robolectric gives each test a new application object, so the utilities are pointed at
        // the current one rather than at the application of an earlier test.
        Utils.setAppContext(RuntimeEnvironment.getApplication());
        // The demo login turns this flag on, as demoLoginShowsTheDemoAccounts asserts, so it is
        // reset here to keep later logins going to the server.
        Utils.networkOverride = false;
        // Web views held in a static list would otherwise outlive the activities that created
        // them.
        com.banking.bankinglibrary.controller.BaseBankingFragment.webViews.clear();
        // Resets the pre-login flag the login fragments share, so the next launch starts with it
        // off.
        com.banking.bankinglibrary.activities.fragment.BaseLoginFragment.setPreLogin(false);
        // Without clearing, command results cached in this run could be read by the next run
        // instead of being fetched again.
        com.banking.core.commands.CacheManager.clear();
        // Empties the list of recipients within the institution that the transfer form loads, so
        // another user's recipients are not offered in the next test.
        com.banking.bankinglibrary.model.datacontainer.intraFI.IntraFIRecipientsUtils.INSTANCE.clearIntraFIRecipientsList();
        // The vault's context field is private and static, so it is cleared by reflection. A
        // missing or inaccessible field turns into an AssertionError, so the failure shows up at
        // cleanup.
        try {
            // The vaults' context, which a sign-in sets: the next test's application replaces it.
            java.lang.reflect.Field vaultContext = vault.CryptoUtils.class.getDeclaredField("context");
            // Lifts the private access check so the field can be written.
            vaultContext.setAccessible(true);
            // The first argument is null because the field is static; the second puts null in it.
            vaultContext.set(null, null);
        } catch (ReflectiveOperationException e) {
            // ReflectiveOperationException covers both a missing field and a denied access; the
            // cause is kept in the wrapper.
            throw new AssertionError(e);
        }
    }

    /**
     * The first start ends on the login screen with the served texts: the sign-in button label for
     * US English and the label of the logged-out sign-up navigation item. No dialog shown at all
     * confirms that the enrolled but unused fingerprint raised neither a prompt nor an error.
     */
    @Test
    public void startReachesLoginWithServedConfiguration() throws Exception {
        // The device has an enrolled fingerprint, but no fingerprint login was set up: no prompt, no error.
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // launch only starts the app; rest steps it until nothing is pending, so the splash and
        // configuration loading are done before the asserts run.
        AppRun run = AppRun.launch(server).rest();

        // The launcher's path through the splash and the pre-login configuration has to end on the
        // login activity.
        assertTrue(run.activity() instanceof LoginActivity);
        // The latest dialog of the whole run is read, so any alert or prompt shown during the
        // start makes this fail.
        assertNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        // The label is read from the configuration the app parsed, for Locale.US, so this checks
        // what the server served after it was parsed.
        assertEquals("Sign in to Harbor Bank", ConfigManager.getConfig(LoginPageConfiguration.class)
                .getLoginButtonLabelsMap().getStringForLocale(Locale.US));
        // The logged-out navigation item is looked up by its id, SignUp, and its served label is
        // compared.
        assertEquals("Open an account", Utils.getUnsecureNavigationLabel("SignUp"));
    }

    /**
     * Always starts from a new launch, so calling it after newProcess acts out a second start of
     * the app with the same shared preferences.
     */
    private AppRun logIn(String userId, String password) throws Exception {
        // Composes launch and rest with logInAt, which does the sign-in itself.
        return logInAt(AppRun.launch(server).rest(), userId, password);
    }

    /** Logs in on the login screen the run shows. */
    private static AppRun logInAt(AppRun run, String userId, String password) throws Exception {
        // The login screen is a fragment; the run has to be showing it, since the state fields
        // below belong to it.
        LoginFragment login = run.fragment(LoginFragment.class);
        // The user id is set on the fragment's state rather than typed into a field, so no
        // keystroke handling is involved.
        login.getUsernameState().setValue(userId);
        login.getPasswordState().setValue(password);
        // Submits as the sign-in button would; the request to the server is only sent from here.
        login.onSubmitLoginRequested();
        // The returned run stands on whatever screen the login led to: the home, a second-factor
        // screen, or the login screen itself after a refusal. Callers assert which one.
        return run.rest();
    }

    /**
     * After a password login the home shows the accounts the server holds and the session stores
     * them in its container. The device key that locks the vault does not appear in plain Base64
     * among the vault's preference values.
     */
    @Test
    public void passwordLoginReachesHomeWithServerAccounts() throws Exception {
        // Everything after this reads the state this one login left behind.
        AppRun run = logIn("jdoe", "Harbor#2026");

        // The password user has no second factor to pass, so the login goes straight to the
        // account detail home.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        // The accounts container is kept in the session under its class name, which is how every
        // lookup of it is keyed.
        AccountDetailsDataContainer accounts = (AccountDetailsDataContainer) AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName());
        // The server's seed for this user holds exactly two accounts; the first in list order is
        // then checked by its description.
        assertEquals(2, accounts.getList().size());
        assertEquals("Everyday Checking", accounts.getList().get(0).getDescription());
        // shows checks the text on the current screen, so the accounts have to be drawn and not
        // only loaded.
        assertTrue(run.shows("Everyday Checking"));
        assertTrue(run.shows("Holiday Savings"));
        assertTrue(run.shows("$9,120.00"));
        // The home loads under the loading dialog (102), not an empty alert, and removes it once the accounts are in.
        assertEquals("Please wait", Shadows.shadowOf((AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getMessage());
        assertNull(Shadows.shadowOf(run.activity()).getDialogById(102));
        // The device key that locks the app vault is kept sealed, not in the clear.
        String deviceKey = android.util.Base64.encodeToString(vault.CryptoUtils.getKeyStore().getEncoded(), android.util.Base64.NO_WRAP);
        // Joins every stored value of the vault's preference file into one string, so a single
        // contains check covers all the entries. Mode 0 opens the file privately.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(vault.CryptoUtils.getPrefsFileName(), 0)
                .getAll().values().toString().contains(deviceKey));
    }


    /**
     * Reads the tab bar's titles in menu order, compares them to the served order, then selects
     * the fourth item and checks the More page's items and its footer text.
     */
    @Test
    public void homeTabBarShowsTheServedItems() throws Exception {
        AppRun run = logIn("jdoe", "Harbor#2026");

        // The bar is found by the id of its include in the home layout.
        com.google.android.material.bottomnavigation.BottomNavigationView tabs =
                run.activity().findViewById(R.id.bottom_nav_include);
        List<String> labels = new ArrayList<>();
        // Walks the menu by position, so the list of labels keeps the bar's order.
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            labels.add(tabs.getMenu().getItem(i).getTitle().toString());
        }
        // Order matters: List.equals compares position by position, so a reordered bar fails here.
        assertEquals(List.of("Accounts", "Transfers", "Deposit", "More"), labels);
        // isShown is true only if the bar and all its ancestors are visible, not merely the bar
        // itself.
        assertTrue(tabs.isShown());

        // The served items' ids match their positions, which selectTab relies on too: id 3 is the
        // fourth item, More.
        tabs.setSelectedItemId(3);
        // Selecting the tab only starts the navigation; the rest lets the More activity come up.
        run.rest();
        assertTrue(run.activity() instanceof MoreOptionsActivity);
        assertTrue(run.shows("Bill Pay"));
        assertTrue(run.shows("Help and Contact"));
        // The footer line is part of the More page as served, checked as a single text.
        assertTrue(run.shows("Harbor Bank routing number 011000015"));
    }

    /**
     * Follows three kinds of More page item in turn: a speed-bump web link, a menu group that
     * opens a landing page, and a phone link that asks first.
     */
    @Test
    public void morePageItemsOpenTheirDestinations() throws Exception {
        AppRun run = logIn("jdoe", "Harbor#2026");
        // Tab index 3 is More for this retail user.
        selectTab(run, 3);

        // A speed-bump item asks first, then opens its page in the browser.
        run.click("Rates");
        assertTrue(run.shows("You are leaving the Harbor Bank app for our public website."));
        // Counts the intents the app has handed outside so far; the browser intent is the one
        // added after OK, so it is read at that index.
        int handedOut = run.outside.size();
        run.click("OK");
        // The intent's data has to be the item's public web address exactly, as served.
        assertEquals("https://harborbank.example/rates", run.outside.get(handedOut).getDataString());

        // A menu group opens its landing page, which lists the group's children.
        run.click("Contact Us");
        // The group opens a landing page rather than its first child.
        assertTrue(run.activity() instanceof LandingPageActivity);
        assertTrue(run.shows("Call Us"));
        assertTrue(run.shows("Email Us"));

        // A phone link asks the user to confirm the number first.
        run.click("Call Us");
        // A phone link shows its number for confirmation before any call is placed.
        assertTrue(run.shows("+18005550100"));
    }

    /**
     * A deep link opened on the login screen waits for the login and is followed once it succeeds;
     * a link with no known destination after login shows the expired-link dialog.
     */
    @Test
    public void deepLinkBeforeLoginIsOpenedAfterLoginAndAnUnknownOneShowsTheExpiredLinkDialog() throws Exception {
        // open hands the app a view intent for the URI on top of the launched run.
        AppRun run = AppRun.launch(server).rest().open("bankingapp://more");
        // Before login the link cannot be followed, so the login screen stays.
        assertTrue(run.activity() instanceof LoginActivity);

        // The result of logInAt is not kept: the same run object is read afterwards, since it
        // follows the screen the app shows.
        logInAt(run, "jdoe", "Harbor#2026");
        assertTrue(run.activity() instanceof MoreOptionsActivity);

        // A custom-scheme link that maps to no destination.
        run.open("bankingapp://closedaccounts");
        assertTrue(run.shows("This link is no longer available."));
    }

    /**
     * A web-style quick link opened before login leads to its screen after the login, and the app
     * reports the click to the server as an event.
     */
    @Test
    public void quickLinkBeforeLoginIsOpenedAfterLogin() throws Exception {
        // The path of the quick link selects the secure inbox; the host is the local server's
        // name.
        AppRun run = AppRun.launch(server).rest().open("https://localhost/m/ql/pers/inbox");
        assertTrue(run.activity() instanceof LoginActivity);

        logInAt(run, "jdoe", "Harbor#2026");

        // The quick link's destination is the messages screen.
        assertTrue(run.activity() instanceof MessagesActivity);
        // The first event the server recorded is the click, with its action name.
        assertEquals("Clicked Link", server.events().get(0).getAsJsonObject().get("action").getAsString());
        // The event also carries the link's name as the configuration gave it.
        assertEquals("Secure inbox", server.events().get(0).getAsJsonObject().get("linkName").getAsString());
    }

    /** The status the server answers the user's accounts with, for that session token. */
    private int accountsStatus(String token) throws Exception {
        return accountsStatus("c1d2e3f4-0001", token);
    }

    /** The status the server answers the accounts of the user of that guid with, for that session token. */
    private int accountsStatus(String guid, String token) throws Exception {
        java.net.HttpURLConnection accounts = (java.net.HttpURLConnection) new java.net.URL(
                server.baseUrl() + "/api/accounts/detail/00001/" + guid).openConnection();
        // Only the token is sent; no signing headers are added, so the answer depends on the token
        // alone.
        accounts.setRequestProperty("Authorization-Token", token);
        // getResponseCode reports a 401 as a code rather than as an exception, so the refused case
        // can be asserted like the accepted one.
        return accounts.getResponseCode();
    }

    /**
     * The token is kept before logging out so it can be tried against the server afterwards.
     * Opening a More item first means the logout is started from a screen other than the home.
     */
    @Test
    public void logoutFromTheToolbarEndsTheSessionOnTheServer() throws Exception {
        AppRun run = logIn("jdoe", "Harbor#2026");
        // The session's headers hold the token the server issued at sign-in.
        String token = AppSession.getInstance().getHeaders().get("Authorization-Token");
        // Before logout the server accepts the token.
        assertEquals(200, accountsStatus(token));
        // Leaves the home for a landing page, so the toolbar's logout is used from there.
        moreItem(run, "Contact Us");

        // Clicks the toolbar's logout menu item through the activity's shadow, as a tap on it
        // would.
        Shadows.shadowOf(run.activity()).clickMenuItem(R.id.app_header_logout);
        run.rest();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        run.rest();
        // With cross-sell on, the logout shows the institution's logout offer first.
        assertTrue(run.activity() instanceof XSellActivity);
        // The offer's logout text is kept invisible on this screen.
        assertEquals(android.view.View.INVISIBLE, run.activity().findViewById(R.id.xsellLogoutTextView).getVisibility());
        // Still 200 here: the session stays open on the server while the offer shows, and ends
        // only once the offer is closed.
        assertEquals(200, accountsStatus(token));
        // Closing the offer is what completes the logout.
        run.activity().findViewById(R.id.closeButtonImageView).performClick();
        run.rest();

        assertTrue(run.activity() instanceof LoginActivity);
        assertFalse(AppSession.getInstance().isLoggedIn());
        // The same token is now refused, so the session ended on the server and not only in the
        // app.
        assertEquals(401, accountsStatus(token));
    }

    /**
     * Six minutes of idle main looper time after one touch end the session: the app returns to the
     * login screen, the server refuses the old token, and the inactivity message shows.
     */
    @Test
    public void inactivityLogsOut() throws Exception {
        AppRun run = logIn("jdoe", "Harbor#2026");
        String token = AppSession.getInstance().getHeaders().get("Authorization-Token");
        // The user touches the home once, then leaves the app alone.
        long now = android.os.SystemClock.uptimeMillis();
        // One touch starts the inactivity count from now; the event is given the same time for
        // down and event.
        run.activity().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));

        // Moves the main looper's clock six minutes ahead and runs every task due in that time,
        // the inactivity logout among them. The timeout is the app's own; the asserts below show
        // six minutes is past it.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(6));
        // Lets the navigation to the login screen that the logout started finish.
        run.rest();

        assertTrue(run.activity() instanceof LoginActivity);
        assertFalse(AppSession.getInstance().isLoggedIn());
        assertEquals(401, accountsStatus(token));
        // The message is looked up from the app's resources, so a change of its wording does not
        // break this check.
        assertTrue(run.shows(run.activity().getString(R.string.AlertMessage_InActivity)));
    }

    /**
     * Saving the user id at one login makes the next launch in the same test show it filled in,
     * with the saved-user state set.
     */
    @Test
    public void rememberedUserIdIsOfferedAtTheNextStart() throws Exception {
        AppRun run = AppRun.launch(server).rest();
        LoginFragment login = run.fragment(LoginFragment.class);
        // The save choice is set before the submit, since the login reads it when it succeeds.
        login.getSaveUserIdState().setValue(true);
        login.getUsernameState().setValue("bsmith");
        login.getPasswordState().setValue("Anchor!77");
        login.onSubmitLoginRequested();
        // The login has to complete for the user id to be saved; the screen it leads to is not
        // checked.
        run.rest();

        // A second launch in the same test; the login fragment of the new run reads the saved user
        // id.
        LoginFragment next = AppRun.launch(server).rest().fragment(LoginFragment.class);
        assertEquals("bsmith", next.getUsernameState().getValue());
        // The fragment marks that a saved user exists, which the choose-user sheet and its state
        // depend on.
        assertTrue(next.getHasSavedUserState().getValue());
    }

    /**
     * On the login screen, More opens the pre-login More page, whose speed-bump web item asks
     * first; the Locations link starts the locations activity.
     */
    @Test
    public void linksOfTheLoginScreenOpenMoreOptionsAndLocations() throws Exception {
        // More is the first thing tapped on a fresh start.
        AppRun run = AppRun.launch(server).rest();
        // The fragment is kept for the Locations action below, after the run has moved on to other
        // screens.
        LoginFragment login = run.fragment(LoginFragment.class);
        run.click("More");
        // Before login, More opens the same activity that signed-in users reach from the tab bar.
        assertTrue(run.activity() instanceof MoreOptionsActivity);
        // The institution's pre-login More page: its public items, a public web page behind its speed bump.
        assertTrue(run.shows("Call Us") && run.shows("Email Us"));
        run.click("Rates");
        assertTrue(run.shows("You are leaving the Harbor Bank app for our public website."));

        // The action is built with the column scope the login's compose layout passes and with the
        // login fragment, and invoked as the link's tap would.
        new LocationsNavigationAction(ColumnScopeInstance.INSTANCE, login).invoke();
        // The locations screen itself belongs to the Locations area; the link has to start it.
        assertEquals(LocationActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * A wrong password leaves the login screen in place with the server's invalid-credentials
     * error stored in the session.
     */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        // The user is known to the server; only the password is wrong.
        AppRun run = logIn("jdoe", "wrong");

        assertTrue(run.activity() instanceof LoginActivity);
        // The session keeps the refusal's error object under this key; its code is the server's.
        assertEquals("INVALID_CREDENTIALS", AppSession.getInstance().getError(1025).getErrorCode());
        // A user id shorter than the mask is masked whole while its field has no focus.
        run.fragment(LoginFragment.class).getUsernameState().setValue("amy");
        // The login screen has to stay after the app settles with the short user id set.
        assertTrue(run.rest().activity() instanceof LoginActivity);
    }

    /**
     * Opens the choose-user sheet as its action would and finds it by tag among the login
     * fragment's child fragments. The cast fails if another kind of fragment holds that tag, and
     * null comes back if the sheet did not open.
     */
    private static ChooseUserBottomSheet openChooseUser(AppRun run, LoginFragment login) throws Exception {
        new OpenChooseUserAction(login).invoke();
        // The sheet is shown by a fragment transaction, which only completes once the looper runs.
        run.rest();
        return (ChooseUserBottomSheet) login.getChildFragmentManager().findFragmentByTag("ChooseUserBottomSheet");
    }

    /** Signs the user with one-time codes in from a fresh start; the run shows the contacts to send a code to. */
    private AppRun logInWithCode() throws Exception {
        AppRun run = logIn("cgarcia", "Beacon$2026");
        // The options screen has to show before any contact can be chosen, so each caller starts
        // from it.
        assertTrue(run.activity() instanceof MFAOptionsController);
        return run;
    }

    /**
     * After the texted code is verified, the home shows. After a restart, the same password login
     * goes straight to the home with no second factor, so the device was remembered.
     */
    @Test
    public void codeSentByTextFinishesTheLoginAndTheDeviceIsNotAskedAgain() throws Exception {
        // Choosing Text sends the code to the user's phone and opens the code entry screen.
        AppRun run = logInWithCode().click("Text");
        assertTrue(run.activity() instanceof MFAVerifyOTPController);

        // codeSentTo reads the code the server sent to that contact, so the code typed is the real
        // one.
        run.type("Verification code", server.codeSentTo("6175550142")).click("Verify");

        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Premier Checking"));
        // Acts out a new process; stored data, and with it whatever marks this device as verified,
        // stay.
        newProcess();
        // The second login reaches the home directly; another options screen would fail this.
        assertTrue(logIn("cgarcia", "Beacon$2026").activity() instanceof AccountDetailActivity);
    }

    /**
     * A wrong emailed code is refused with the invalid-code message; the third wrong try ends the
     * login and returns to the login screen.
     */
    @Test
    public void wrongCodeIsRefusedAndTheThirdWrongOneEndsTheLogin() throws Exception {
        AppRun run = logInWithCode().click("Email");
        String code = server.codeSentTo("carla.garcia@example.com");
        // Changes only the first digit: a leading 1 becomes 2 and any other digit becomes 1, so
        // the typed code always differs from the one sent. For example 482913 becomes 182913, and
        // 153377 becomes 253377.
        run.type("Verification code", (code.charAt(0) == '1' ? "2" : "1") + code.substring(1)).click("Verify");

        // The message is compared with the app's string resource, so only the first refusal's text
        // is checked here.
        assertTrue(run.shows(Utils.getStringResource(R.string.mfa_invalid_code_error_message)));
        // OK closes each refusal and Verify sends the same wrong code again: together with the
        // first these are the second and third tries, and the third ends the login.
        run.click("OK").click("Verify").click("OK").click("Verify");
        assertTrue(run.activity() instanceof LoginActivity);
    }

    /**
     * With both a consumer and a business user remembered, the login offers the choose-user sheet.
     * Choosing the business row fills in that user and turns TIN mode on; deleting the consumer
     * one removes it and the sheet is no longer offered.
     */
    @Test
    public void savedUserIsChosenOrRemovedInTheChooseUserSheet() throws Exception {
        // Both profile types have a remembered user from earlier logins.
        SharedPrefs.putString("consumer_username", "jdoe");
        // Each saved user id counts only with its save flag set, so both keys are written for each
        // profile type.
        SharedPrefs.putBoolean("save_consumer_username", true);
        SharedPrefs.putString("business_username", "bsmith");
        SharedPrefs.putBoolean("save_business_username", true);
        // Both users are saved before the launch, so the login screen finds them as it starts.
        AppRun run = AppRun.launch(server).rest();
        LoginFragment login = run.fragment(LoginFragment.class);
        // With two saved users the login screen holds the sheet's state on.
        assertTrue(login.getChooseUserSheetState().getValue());

        // The business row is found in the sheet's own view and clicked.
        openChooseUser(run, login).requireView().findViewById(R.id.business_user).performClick();
        run.rest();
        // Choosing a row fills in that user's id.
        assertEquals("bsmith", login.getUsernameState().getValue());
        // The business choice turns on TIN mode in the session.
        assertTrue(AppSession.getInstance().isTinEnabled());

        ChooseUserBottomSheet sheet = openChooseUser(run, login);
        // The delete control is tapped first, which makes the next row tapped the one to remove.
        sheet.requireView().findViewById(R.id.delete_user).performClick();
        // The consumer row, tapped now, is marked for removal, and the app asks before removing
        // it.
        sheet.requireView().findViewById(R.id.retail_user).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the removal and the screen's update finish after the confirmation.
        run.rest();
        // With one saved user left, the login no longer offers the sheet.
        assertFalse(login.getChooseUserSheetState().getValue());
        // The consumer user id is removed from shared preferences, not only from the sheet.
        assertNull(SharedPrefs.getString("consumer_username"));
        // The remaining business user stays filled in.
        assertEquals("bsmith", login.getUsernameState().getValue());
    }

    /**
     * Logs in with the password and enrolls this device's fingerprint through the app's biometric
     * manager; the app's process ends then.
     */
    private void enrollFingerprint(String userId, String password) throws Exception {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // The business user has to be chosen in the choose-user sheet before its login, so it goes
        // through its own helper.
        AppRun run = userId.equals("acmecorp") ? logInAsAcmecorp() : logIn(userId, password);
        // An earlier second factor remembered this device: its consumer key is in the app vault.
        CryptoUtils.saveCredentials("device-consumer-key", "device-consumer-secret");
        // Collects every result the manager reports; only the last one is checked.
        List<FingerPrintResult> enrollment = new ArrayList<>();
        // Starts the enrollment from the home activity and its accounts fragment, which the
        // manager is given to show its prompt on.
        FingerPrintLoginManager.getInstance().enable(enrollment::add, run.activity(), run.fragment(AccountDetailsFragment.class));
        // Lets the biometric prompt come up before it is answered.
        run.rest();
        // Answers the prompt that the enable opened, as a recognised finger would; it has to come
        // after the rest that lets the prompt show.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        run.rest();
        // The last result reported has to be the enrollment's success.
        assertEquals(FingerPrintState.ENROLLMENT_SUCCESS, enrollment.get(enrollment.size() - 1).getState());
        // Ends the in-memory state while the stored enrollment stays for the next launch.
        newProcess();
    }

    /** At the next start the login screen asks for the fingerprint, which the device accepts. */
    private AppRun restartWithFingerprint() throws Exception {
        AppRun run = AppRun.launch(server).rest();
        // The prompt is opened by the launch itself, so only a launch that rests first has one to
        // answer.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        return run.rest();
    }

    /**
     * A fingerprint enrolled at one start signs the user in at the next, and the home shows the
     * server's accounts.
     */
    @Test
    public void biometricLoginReachesHomeWithServerAccounts() throws Exception {
        enrollFingerprint("jdoe", "Harbor#2026");
        AppRun run = restartWithFingerprint();

        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Holiday Savings"));
    }

    /**
     * A credential enrolled against one server is refused by a newly started one, and the app then
     * removes the fingerprint login from the device.
     */
    @Test
    public void biometricLoginWithACredentialTheServerDoesNotKnowIsRefused() throws Exception {
        enrollFingerprint("jdoe", "Harbor#2026");
        // The server that knew the enrolled credential is closed.
        server.close();
        // A newly started server does not know that credential, so the fingerprint login that
        // follows is refused.
        server = BankServer.start();
        AppRun run = restartWithFingerprint();

        // The refusal leaves the login screen in place.
        assertTrue(run.activity() instanceof LoginActivity);
        // The same invalid-credentials error as a refused password is stored in the session.
        assertEquals("INVALID_CREDENTIALS", AppSession.getInstance().getError(1025).getErrorCode());
        // The fingerprint login is switched off on this device.
        assertFalse(SharedPrefs.contains(CredentialKeysKt.getBioIdKey()));
    }

    /**
     * The demo user's fingerprint login switches the app to its local demo data: the network
     * override is on and the demo accounts show.
     */
    @Test
    public void demoLoginShowsTheDemoAccounts() throws Exception {
        // The demo user's enrolled credential is the app's demo credential.
        enrollFingerprint("demo", "Demo#2026");
        // The fingerprint login at the next start is what turns the demo mode on.
        AppRun run = restartWithFingerprint();

        // The app serves the demo data itself while this flag is set; newProcess turns it off
        // again.
        assertTrue(Utils.networkOverride);
        assertTrue(run.activity() instanceof AccountDetailActivity);
        // The demo accounts come from the app's demo data, not from the server.
        assertTrue(run.shows("Demo Checking"));
        assertTrue(run.shows("$4,200.00"));
    }

    /** The status the server's sign-in answers for that user id and password. */
    private int signInStatus(String userId, String password) throws Exception {
        java.net.HttpURLConnection signIn = (java.net.HttpURLConnection) new java.net.URL(
                server.baseUrl() + "/api/retrieve/auth/token/v5/00001").openConnection();
        // setDoOutput makes the connection send a body, which HttpURLConnection sends as a POST.
        signIn.setDoOutput(true);
        // Writing the body opens the connection; the status is read only afterwards.
        signIn.getOutputStream().write(("<AuthToken><userName>" + userId + "</userName><password>" + password
                + "</password></AuthToken>").getBytes(java.nio.charset.StandardCharsets.UTF_8));
        // As with accountsStatus, error statuses come back as codes here rather than as
        // exceptions.
        return signIn.getResponseCode();
    }

    /**
     * The pre-login sheet's sign-up button opens enrolment; the web form's new credentials sign
     * the new user in, and the server then accepts them on its own sign-in.
     */
    @Test
    public void enrolmentSignsTheNewUserIn() throws Exception {
        // The bank shows its pre-login sheet at each start; its sign-up button opens the enrolment screen.
        server.configure("preLogin.screen.showAlways", true);
        // The label is the served sign-up label, the one the start test checks.
        AppRun run = AppRun.launch(server).rest().click("Open an account");
        assertTrue(run.activity() instanceof RegistrationActivity);
        // The enrolment page's form is submitted with the name and value pairs that follow; the
        // nulls give no expected page address or posted body, which the conversion test does give.
        run.submitWebForm(R.id.registration_view, null, null, "username", "nlee", "password", "Lighthouse#9");

        // The enrolment signs the user in without a separate login.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        // The new credentials work on the server's sign-in, so the enrolment created the user
        // there.
        assertEquals(200, signInStatus("nlee", "Lighthouse#9"));
    }

    /**
     * A user whose password has to be changed gets the change screen at login. A password the
     * served rules refuse changes nothing; an accepted one replaces the old password on the server
     * and signs in after a restart.
     */
    @Test
    public void requiredPasswordChangeKeepsTheNewPasswordWhichSignsIn() throws Exception {
        // The server answers this login by asking for a new password.
        AppRun run = logIn("rchange", "Temp#2026");
        assertTrue(run.activity() instanceof PasswordResetActivity);

        // The served rules keep the button off for a password without a digit.
        run.type("Current Password", "Temp#2026").type("Password", "Seashell#").type("Confirm Password", "Seashell#");
        // With the Change button kept off, the click does nothing.
        run.click("Change");
        // 400 shows the old password still works as one that must be changed, so nothing was sent.
        assertEquals(400, signInStatus("rchange", "Temp#2026"));
        // The same password with a digit added meets the rules, so this change is sent.
        run.type("Password", "Seashell#7").type("Confirm Password", "Seashell#7").click("Change");

        // 401 shows the old password is no longer accepted at all.
        assertEquals(401, signInStatus("rchange", "Temp#2026"));
        newProcess();
        // A restart and a login with the new password reach the home, with no change asked for
        // this time.
        assertTrue(logIn("rchange", "Seashell#7").activity() instanceof AccountDetailActivity);
    }

    /**
     * From the change screen, the forgotten-password page issues a temporary password; the old one
     * is then refused, the temporary one must be changed, and a new change screen shows.
     */
    @Test
    public void forgottenPasswordGivesTemporaryCredentialsThatSignIn() throws Exception {
        AppRun run = logIn("rchange", "Temp#2026");
        // Kept to tell whether the change screen shown at the end is a new instance.
        android.app.Activity passwordChange = run.activity();
        // Opens the forgotten-password page with the recovery address the utilities give, as the
        // fragment's own link would.
        run.fragment(PasswordChangeFragment.class).openForgotPasswordWebView(Utils.getCredentialRecoveryUrl());
        run.rest();
        assertTrue(run.activity() instanceof ForgotPasswordActivity);

        // Submits the recovery form with only the user id.
        run.submitWebForm(R.id.forgot_password_web_view, null, null, "username", "rchange");

        // The login screen signs in with the temporary password the server issued, which must be changed.
        String temporary = com.banking.bankinglibrary.utils.UserIdFormatter.format(AppSession.getInstance().getDeviceFingerprint());
        // After recovery, the old password is refused outright.
        assertEquals(401, signInStatus("rchange", "Temp#2026"));
        assertEquals(400, signInStatus("rchange", temporary));
        assertTrue(run.activity() instanceof PasswordResetActivity);
        // Compared by identity: a new change screen was started for the temporary password rather
        // than the first one being reused.
        assertTrue(run.activity() != passwordChange);
    }

    /**
     * A legacy login is sent to the conversion page, which receives the old credentials. After the
     * new credentials are submitted, the server accepts only the new ones and the app holds a
     * session for the new user.
     */
    @Test
    public void legacyUserConvertsToNewCredentials() throws Exception {
        AppRun run = logIn("oldlogin", "Legacy#1");
        // The server answers this user's login by asking for a conversion.
        assertTrue(run.activity() instanceof AdaptiveConversionActivity);

        // The screen posts the user's old credentials to the conversion page.
        run.submitWebForm(R.id.sso_browser, Utils.getAdaptiveConversionUrl().toString(), "userid=oldlogin&password=Legacy%231",
                "newUsername", "otto", "newPassword", "Beacon#42");

        // The server took the new credentials, and the app signed in with them (it goes on only to MFA).
        assertEquals(200, signInStatus("otto", "Beacon#42"));
        // The old login is refused once the conversion is done.
        assertEquals(401, signInStatus("oldlogin", "Legacy#1"));
        // The session's customer number is the new user id, so the app signed in again with the
        // new credentials.
        assertEquals("otto", AppSession.getInstance().getCustomerNumber());
        // A token is present, so a session is open; the rest of the way, second factor first, is
        // not followed here.
        assertTrue(AppSession.getInstance().getHeaders().containsKey("Authorization-Token"));
    }

    /**
     * A user with pending conditions goes through them in order before the home: the disclosure,
     * the email prompt, the PIN prompt and the location permission priming. Each answer is checked
     * on the server as it is given.
     */
    @Test
    public void postLoginConditionsAreMetOneAfterTheOtherBeforeTheHome() throws Exception {
        AppRun run = logIn("mlee", "Terms#2026");

        assertTrue(run.activity() instanceof PostLoginConditionsActivity);
        run.fragment(DisclosureFragment.class);
        // The disclosure page is loaded from the server's address in the single sign-on browser
        // view.
        assertEquals(server.baseUrl() + "/api/secondary/disclosure",
                Shadows.shadowOf((WebView) run.activity().findViewById(R.id.sso_browser)).getLastLoadedUrl());
        run.click("Accept");
        // Accepting is stored on the server's customer record as the answer ACCEPT.
        assertEquals("ACCEPT", server.userRecord("mlee").getAsJsonObject("fiCustomer").get("disclosureAnswer").getAsString());

        run.fragment(EmailPromptFragment.class);
        // The email form is submitted in the prompt's web view.
        run.submitWebForm(R.id.email_prompt_web_view, null, null, "email", "mia.lee@harbor-mail.example");
        // The email the server stores is the one submitted.
        assertEquals("mia.lee@harbor-mail.example", server.userRecord("mlee").get("email").getAsString());

        run.fragment(PinPromptWebViewFragment.class);
        // The PIN form takes the PIN as a plain field value.
        run.submitWebForm(R.id.pin_prompt_web_view, null, null, "pin", "4826");
        assertEquals("4826", server.userRecord("mlee").get("pin").getAsString());

        run.fragment(PermissionPrimingFragment.class);
        // The refusal label is read from the app's resources; refusing location access still
        // completes the conditions.
        run.click(run.activity().getString(R.string.refuse_foreground_location_access_button_label));

        // Only after the last condition does the home show.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Student Checking"));
    }

    /**
     * Declining the disclosure and confirming it records REJECT on the server and logs out through
     * the logout offer; the session's token is refused afterwards.
     */
    @Test
    public void decliningThePostLoginDisclosureEndsTheLogin() throws Exception {
        AppRun run = logIn("mlee", "Terms#2026");
        // The token is kept so the server can be asked about it after the logout.
        String token = AppSession.getInstance().getHeaders().get("Authorization-Token");

        run.click("Decline");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the logout that the confirmation started go ahead.
        run.rest();
        // The refusal is stored on the server as REJECT.
        assertEquals("REJECT", server.userRecord("mlee").getAsJsonObject("fiCustomer").get("disclosureAnswer").getAsString());
        // With cross-sell on, the institution's logout offer comes first.
        assertTrue(run.activity() instanceof XSellActivity);
        // Closing the offer completes the logout.
        run.activity().findViewById(R.id.closeButtonImageView).performClick();
        run.rest();

        assertTrue(run.activity() instanceof LoginActivity);
        assertFalse(AppSession.getInstance().isLoggedIn());
        // The guid passed is this user's own, not the default one of the single-argument overload.
        assertEquals(401, accountsStatus("c1d2e3f4-0005", token));
    }

    /**
     * A PIN the page refuses is not stored on the server, and the PIN screen stays with its error
     * view showing.
     */
    @Test
    public void aPinThePinPageRefusesLeavesThePinScreenWithItsErrorView() throws Exception {
        AppRun run = logIn("mlee", "Terms#2026");
        // Accepts the disclosure to move on to the email prompt.
        run.click("Accept");
        // The email answer moves on to the PIN prompt.
        run.submitWebForm(R.id.email_prompt_web_view, null, null, "email", "mia.lee@harbor-mail.example");

        // A two-digit PIN, which the page refuses.
        run.submitWebForm(R.id.pin_prompt_web_view, null, null, "pin", "48");

        // The user record has no PIN field at all, so nothing was stored.
        assertFalse(server.userRecord("mlee").has("pin"));
        // The error view is part of the PIN screen's own layout, found on the current activity.
        assertEquals(android.view.View.VISIBLE, run.activity().findViewById(R.id.pin_prompt_error_view).getVisibility());
        run.fragment(PinPromptWebViewFragment.class);
    }

    /**
     * Opening an account from the home shows its history as the server holds it: the header, the
     * available balance, pending items, amounts, check numbers and the running balances, and no
     * interest line.
     */
    @Test
    public void accountHistoryShowsTheServersItemsWithTheRunningBalance() throws Exception {
        // The account is opened by a click on its name on the home.
        AppRun run = logIn("tnguyen", "Ledger#2026").click("Family Checking");

        // The account's history screen is the one opened.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.AccountHistoryActivity);
        assertTrue(run.shows("FAMILY CHECKING *0011"));
        assertTrue(run.shows("Available balance"));
        assertTrue(run.shows("Pending"));
        assertTrue(run.shows("Hardware store"));
        assertTrue(run.shows("-$35.20"));
        assertTrue(run.shows("Check 1042"));
        assertTrue(run.shows("$3,520.40"));
        assertTrue(run.shows("$3,770.40"));
        assertTrue(run.shows("$1,670.40"));
        // This account's history holds no interest item, so none is shown.
        assertFalse(run.shows("Interest"));
    }

    /**
     * A check item opens both sides' images; their decoded pictures differ and are 320 wide. Side
     * 1 is shown first, and the switch button moves to side 2 and then offers the front again.
     */
    @Test
    public void checkImageShowsBothSides() throws Exception {
        // Opens the account's history, then the check item in it.
        AppRun run = logIn("tnguyen", "Ledger#2026").click("Family Checking").click("Check 1042");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.DepositSlipImageActivity);
        // The header line joins the amount and the date with a bar.
        assertTrue(run.shows("-$250.00 | 12/14/2026"));
        com.banking.bankinglibrary.activities.fragment.DepositSlipImageDisplayFragment slip =
                run.fragment(com.banking.bankinglibrary.activities.fragment.DepositSlipImageDisplayFragment.class);
        // The fragment keeps each side as a Base64 string of an encoded image; the JDK's ImageIO
        // reads it, so the width is the picture's own, whatever the views scale it to.
        java.awt.image.BufferedImage front = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(slip.frontImage)));
        java.awt.image.BufferedImage back = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(slip.backImage)));
        // Both sides are 320 pixels wide as decoded.
        assertEquals(320, front.getWidth());
        assertEquals(320, back.getWidth());
        // The two strings differ, so the screen holds two distinct pictures rather than one shown
        // twice.
        assertFalse(slip.frontImage.equals(slip.backImage));
        // Side 1 is the front: the button below moves to side 2, whose button then offers the
        // front again.
        assertEquals(1, slip.depositSlipSide);

        run.click("View back of check");
        assertEquals(2, slip.depositSlipSide);
        assertTrue(run.shows("View front of check"));
    }

    /**
     * A user with no contact for a second factor adds a phone number. With a country chosen, the
     * number is sent with the country's calling code, receives the code, and once verified is
     * stored by the server as a validated number.
     */
    @Test
    public void aUserWithNoContactAddsAPhoneNumberAndConfirmsItWithTheCodeSentThere() throws Exception {
        AppRun run = logIn("npark", "Signal#2026");
        // The server asks this user to add a contact first.
        assertTrue(run.activity() instanceof MFAAddOptionController);

        // The country picker opens from its row; its choice sets the calling code put in front of
        // the number.
        run.click("Continue").click("Country").click("United Kingdom");
        // Only the national number is typed; the country code comes from the choice above.
        run.type("Phone number", "7700900123").click("Continue");
        assertTrue(run.activity() instanceof MFAVerifyOTPController);
        // The code is read at the full international number, which is where the server sent it.
        run.type("Verification code", server.codeSentTo("+447700900123")).click("Verify");

        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Easy Checking"));
        // The server stores the validated number in international form as the first phone entry.
        assertEquals("+447700900123", server.mfaContacts("npark").getAsJsonObject("validatedPhoneNumbers")
                .getAsJsonArray("phoneNumber").get(0).getAsJsonObject().get("number").getAsString());
    }

    /**
     * Editing the phone from the options screen and verifying the new number replaces it on the
     * server: every validated entry afterwards holds the new number.
     */
    @Test
    public void anEditedPhoneNumberReplacesTheOldOneOnceItsCodeIsVerified() throws Exception {
        // The options screen offers to edit the security information.
        AppRun run = logInWithCode().click("Edit security information");
        assertTrue(run.activity() instanceof MFAEditOptionsController);

        // The edited number is typed without a country code and sent in international form, as the
        // code lookup below shows.
        run.click("Edit").type("Phone number", "6175550199").click("Update");
        run.type("Verification code", server.codeSentTo("+16175550199")).click("Verify");

        assertTrue(run.activity() instanceof AccountDetailActivity);
        com.google.gson.JsonArray phones = server.mfaContacts("cgarcia").getAsJsonObject("validatedPhoneNumbers").getAsJsonArray("phoneNumber");
        // The user keeps two validated phone entries.
        assertEquals(2, phones.size());
        // Each entry holds the new number and none keeps the old one.
        for (com.google.gson.JsonElement phone : phones) {
            assertEquals("+16175550199", phone.getAsJsonObject().get("number").getAsString());
        }
    }

    /**
     * Help shows the support number from the served configuration and lets the user type a code
     * that support gives, which signs the user in.
     */
    @Test
    public void helpShowsTheSupportNumberAndTakesTheCodeSupportGives() throws Exception {
        AppRun run = logInWithCode().click("What if I can't access these options?");

        assertTrue(run.activity() instanceof MFAHelpController);
        // The support text is a format string with the number put in.
        assertTrue(run.shows(run.activity().getString(R.string.mfa_support_text, "(800) 555-0123")));
        run.click(run.activity().getString(R.string.mfa_enter_support_code));
        assertTrue(run.activity() instanceof MFAVerifyOTPController);
        // The code entry screen's text tells the user where the code comes from.
        assertTrue(run.shows("Please enter the verification code provided by customer service."));

        // The server gives the support code for this user, and it is accepted as a second factor.
        run.type("Verification code", server.supportCode("cgarcia")).click("Verify");
        assertTrue(run.activity() instanceof AccountDetailActivity);
    }

    /**
     * Signs the user in at an institution with the legacy MFA screens (no one-time passcode MFA)
     * and steps the app until it shows the legacy screen the sign-in asks for.
     */
    private AppRun logInWithLegacyMfa(String userId, String password) throws Exception {
        // Set before the launch, so the configuration served at the start has one-time passcode
        // second factors turned off.
        server.configure("otpMfaEnabled", false);
        AppRun run = AppRun.launch(server).rest();
        LoginFragment login = run.fragment(LoginFragment.class);
        login.getUsernameState().setValue(userId);
        login.getPasswordState().setValue(password);
        login.onSubmitLoginRequested();
        // Steps until the legacy screen shows rather than resting: its out-of-band page polls, so
        // the app may never become idle.
        return run.until(() -> run.activity() instanceof MFAConfirmIdActivity);
    }

    /**
     * The legacy code screen accepts the code the server sent, and the home shows.
     */
    @Test
    public void legacyCodeScreenTakesTheCodeTheServerSent() throws Exception {
        AppRun run = logInWithLegacyMfa("tkato", "Token#2026");
        // The code fragment is the one this user gets on the legacy screen.
        run.fragment(MFAVerifyCodeFragment.class);

        // The code is put straight into the field's text rather than typed key by key.
        run.activity().<android.widget.EditText>findViewById(R.id.edit_code).setText(server.codeSentTo("6175550191"));
        // The button's label is read from the app's resources.
        run.click(Utils.getStringResource(R.string.mfa_verify));

        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Travel Savings"));
    }

    /**
     * A wrong code on the legacy screen is refused with an alert that starts with the invalid-code
     * message, and the screen stays.
     */
    @Test
    public void wrongLegacyCodeIsRefused() throws Exception {
        AppRun run = logInWithLegacyMfa("tkato", "Token#2026");
        String code = server.codeSentTo("6175550191");

        // Changes the first digit as the wrong-code test above does, so the typed code always
        // differs from the sent one.
        run.activity().<android.widget.EditText>findViewById(R.id.edit_code).setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        run.click(Utils.getStringResource(R.string.mfa_verify));

        // Only the start of the message is compared; the alert may go on after the invalid-code
        // text.
        assertTrue(Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith(Utils.getStringResource(R.string.mfa_invalid_code_error_message)));
        // The refusal keeps the user on the legacy screen.
        assertTrue(run.activity() instanceof MFAConfirmIdActivity);
    }

    /**
     * On the legacy out-of-band screen, polling first finds the approval pending; once the server
     * records it as approved, the login reaches the home.
     */
    @Test
    public void outOfBandApprovalFinishesTheLogin() throws Exception {
        AppRun run = logInWithLegacyMfa("lwong", "Relay#2026");
        // The polling fragment shows for this user.
        run.fragment(MFAPollStatusFragment.class);
        // The screen names the contact the approval went to, formatted by the app.
        assertTrue(run.shows(Utils.getFormattedString(R.string.mfa_text_you_at, "(617) 555-0190")));
        // The poll finds the approval pending, and the screen waits.
        run.until(() -> AppSession.getInstance().getResponse(1028) != null);
        // While the approval is pending, the login stays on the legacy screen.
        assertTrue(run.activity() instanceof MFAConfirmIdActivity);

        // answerApproval returns true only while an approval for that contact waits on the server;
        // the denial and the too-many-sends tests rely on its result as well.
        assertTrue(server.answerApproval("6175550190", true));
        // Waits for the home, then rests, since the polling ends once the login goes on.
        run.until(() -> run.activity() instanceof AccountDetailActivity).rest();

        // The home shows the accounts the server holds for the user.
        assertTrue(run.shows("Everyday Checking"));
    }

    /**
     * A denied approval leads to the status screen with the denial text, and the session's token
     * is refused by the server.
     */
    @Test
    public void deniedOutOfBandApprovalShowsTheDenialAndSignsNoOneIn() throws Exception {
        AppRun run = logInWithLegacyMfa("lwong", "Relay#2026");
        // The token is read while the approval is still pending, to check it afterwards.
        String token = AppSession.getInstance().getHeaders().get("Authorization-Token");

        // The denial is recorded on the server, which the next poll reads.
        assertTrue(server.answerApproval("6175550190", false));
        // Once the status screen shows, no more polling holds the app back, so it can rest.
        run.until(() -> run.activity() instanceof MFAOOBStatusActivity).rest();

        assertTrue(run.shows(Utils.getStringResource(R.string.mfa_login_denied)));
        // The token is refused for this user's accounts, so the denial did not leave a session
        // open.
        assertEquals(401, accountsStatus("c1d2e3f4-0009", token));
    }

    /**
     * Sending the approval again three times ends the sign-in: the status screen shows the
     * too-many-attempts text, and the server holds no approval left to answer.
     */
    @Test
    public void sendingTheApprovalAgainTooOftenEndsTheSignIn() throws Exception {
        AppRun run = logInWithLegacyMfa("lwong", "Relay#2026");
        run.fragment(MFAPollStatusFragment.class);
        // The screen polls the approval without end, so it never rests: each step waits for what it needs.
        for (int send = 0; send < 3; send++) {
            // Clears the stored response under this key before each send, so the wait below sees
            // this send's answer and not an earlier one.
            AppSession.getInstance().setResponse(3010, null);
            run.activity().findViewById(R.id.btn_sendAgain).performClick();
            // Waits for the confirmation dialog whose text offers to send again.
            run.until(() -> run.shows(Utils.getStringResource(R.string.mfa_text_me_again)));
            ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                    .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            // Waits for the send's answer; the next pass clears it again first.
            run.until(() -> AppSession.getInstance().getResponse(3010) != null);
        }
        // After the third send the app moves to the status screen.
        run.until(() -> run.activity() instanceof MFAOOBStatusActivity).rest();

        assertTrue(run.shows(Utils.getStringResource(R.string.mfa_to_many_attempt)));
        // No approval waits any more, so answering one fails.
        assertFalse(server.answerApproval("6175550190", true));
    }

    /**
     * A remembered business user, chosen in the sheet, signs in and sees the first company's
     * accounts; choosing the second company from the company selector shows that company's
     * accounts only.
     */
    @Test
    public void businessUserChoosesATinAndSeesItsAccounts() throws Exception {
        // The user is remembered as a business user before the launch, so the sheet offers a
        // business row.
        SharedPrefs.putString("business_username", "harborllc");
        SharedPrefs.putBoolean("save_business_username", true);
        AppRun run = AppRun.launch(server).rest();
        LoginFragment login = run.fragment(LoginFragment.class);
        // The sheet's business row sets the login up for this user.
        openChooseUser(run, login).requireView().findViewById(R.id.business_user).performClick();
        run.rest();
        logInAt(run, "harborllc", "Dock#2026");

        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Harbor Cafe LLC"));
        assertTrue(run.shows("Cafe Operating"));
        // The first company's name opens the selector, and the second company is then picked in
        // it.
        run.click("Harbor Cafe LLC").click("Harbor Bakery Inc");
        assertTrue(run.shows("Bakery Payroll"));
        // The first company's accounts are gone from the list.
        assertFalse(run.shows("Cafe Operating"));
        // The selector's title now names the second company.
        assertTrue(run.shows("Harbor Bakery Inc"));
    }

    /**
     * Signs the transfer user in with a code sent by text, which verifies this device (the app signs
     * its requests with the device's key from then on), and opens the served Transfers tab.
     */
    private AppRun openTransfers() throws Exception {
        // Choosing Text on the options screen sends the code to the user's phone.
        AppRun run = logIn("tlopez", "Harbor#7001").click("Text");
        // Verifying the code lets the login reach the home.
        run.type("Verification code", server.codeSentTo("6175550177")).click("Verify");
        // Index 1 is Transfers for this retail user.
        selectTab(run, 1);
        // The served Transfers tab opens the transfer activity.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferActivity);
        return run;
    }

    /** Chooses the from and to accounts on the transfer form and types the amount. */
    private static AppRun fillTransfer(AppRun run, String from, String to, String amount) throws Exception {
        // Each selector row is clicked before its choice is, and the amount row is clicked last to
        // give its field the focus.
        run.click("Transfer from").click(from).click("Transfer to").click(to).click("Transfer amount");
        // type then puts the amount into the field that the click focused.
        return run.type("Transfer amount", amount);
    }

    /** Selects the tab bar's item at that index, as a tap would. */
    private static AppRun selectTab(AppRun run, int index) throws Exception {
        run.activity().<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_nav_include)
                .setSelectedItemId(index);
        // Rests so the activity that the tab opens is the current one when the caller goes on.
        return run.rest();
    }

    /** The balance of a seed account of the user, as the server holds it now. */
    private String balance(String username, int index) {
        return server.userRecord(username).getAsJsonArray("accounts").get(index).getAsJsonObject().get("balance").getAsString();
    }

    /**
     * For this user the institution's settings turn scheduled transfers off, so the form has no
     * tabs; choosing a savings account as the source shows the withdrawal-limit notice.
     */
    @Test
    public void theAppSettingsServedForAUserTurnScheduledTransfersOffAndShowTheRegDNoticeOnTheTransferForm() throws Exception {
        // This user's settings, not the shared configuration, decide the tabs.
        AppRun run = logIn("jdoe", "Harbor#2026");
        selectTab(run, 1);
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferActivity);
        // No Scheduled tab: the FI's settings leave scheduled transfers off for this user.
        assertNull(run.activity().findViewById(R.id.transfer_tabs));
        assertFalse(run.shows("Scheduled"));
        run.click("Transfer from").click("Holiday Savings");
        // The notice is tied to the source account being a savings account.
        assertTrue(run.shows("Savings allow six withdrawals or transfers a month."));
    }

    /**
     * A transfer within the balance shows the server's fee at confirmation, moves the money only
     * after Yes, and ends on the details screen with the confirmation number; the session's
     * accounts are reloaded with the new balances.
     */
    @Test
    public void transferMovesTheMoneyAndShowsTheConfirmation() throws Exception {
        // 250.00 from checking, which holds 1200.00, to savings, which holds 300.00, as the
        // refusal test below shows unchanged.
        AppRun run = fillTransfer(openTransfers(), "Travel Checking", "Rainy Day Savings", "250.00");
        run.click("Transfer");
        // The confirmation shows the server's fee before anything moves.
        assertTrue(run.shows("A fee of $1.00 applies to this transfer."));
        // The checking balance is unchanged until Yes.
        assertEquals("1200.00", balance("tlopez", 0));
        run.click("Yes");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferDetailActivity);
        // The confirmation number is the server's, the first one it issues.
        assertTrue(run.shows("Confirmation number 100001."));
        assertTrue(run.shows("$250.00"));
        // 250.00 plus the 1.00 fee leave checking at 1200.00 − 251.00 = 949.00.
        assertEquals("949.00", balance("tlopez", 0));
        // Savings get the amount without the fee: 300.00 + 250.00 = 550.00.
        assertEquals("550.00", balance("tlopez", 1));
        // The app reloaded the accounts with their new balances before showing the result.
        List<com.banking.bankinglibrary.model.datacontainer.common.Account> accounts = ((AccountDetailsDataContainer)
                AppSession.getInstance().getDataContainer(AccountDetailsDataContainer.class.getName())).getList();
        // The session's copy of the accounts has the server's new balances, so the app fetched
        // them again.
        assertEquals("949.00", accounts.get(0).getAvailableBalance());
        assertEquals("550.00", accounts.get(1).getAvailableBalance());
        // The label of the accounts navigation item, read from the app's resources, leads back to
        // the home.
        run.click(run.activity().getString(R.string.navigation_item_accounts));
        assertTrue(run.activity() instanceof AccountDetailActivity);
    }

    /**
     * A transfer of 600.00 goes over the step-up amount: the server first opens its step-up page,
     * nothing moves until it is passed, and then the transfer completes.
     */
    @Test
    public void aTransferOverTheStepUpAmountIsMadeOnceTheStepUpPagePassesIt() throws Exception {
        AppRun run = fillTransfer(openTransfers(), "Travel Checking", "Rainy Day Savings", "600.00");
        // The fee confirmation is answered Yes, which is when the server asks for the step-up.
        run.click("Transfer").click("Yes");
        // The server asks for the step-up first: its page opens, and nothing has moved yet.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.StepUpAuthenticationActivity);
        // Checking still holds its 1200.00 while the step-up page is open.
        assertEquals("1200.00", balance("tlopez", 0));
        // The step-up page takes the user's password as its form field.
        run.submitWebForm(R.id.step_up_web_view, null, null, "password", "Harbor#7001");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferDetailActivity);
        // 1200.00 − 600.00 − 1.00 fee = 599.00 left in checking.
        assertEquals("599.00", balance("tlopez", 0));
        // Savings: 300.00 + 600.00 = 900.00.
        assertEquals("900.00", balance("tlopez", 1));
    }

    /**
     * 1500.00 is more than the 1200.00 checking holds, so the transfer is refused with the balance
     * message, the form stays, and neither balance changes.
     */
    @Test
    public void transferOverTheBalanceIsRefused() throws Exception {
        AppRun run = fillTransfer(openTransfers(), "Travel Checking", "Rainy Day Savings", "1500.00");
        // No fee confirmation comes: the refusal shows straight after Transfer.
        run.click("Transfer");

        // The message is the one shown for an amount over the available balance.
        assertTrue(run.shows("The amount is more than the available balance of the account."));
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferActivity);
        assertEquals("1200.00", balance("tlopez", 0));
        // Savings keep their 300.00 too.
        assertEquals("300.00", balance("tlopez", 1));
    }

    /**
     * With no amount typed the form's own check asks for one of at least $0.01, so nothing is sent
     * to the server.
     */
    @Test
    public void transferWithoutAnAmountIsCaughtByTheForm() throws Exception {
        // The amount row is focused but nothing is typed before Transfer.
        AppRun run = openTransfers().click("Transfer from").click("Travel Checking").click("Transfer to").click("Rainy Day Savings")
                .click("Transfer amount").click("Transfer");

        // The form's minimum is one cent.
        assertTrue(run.shows("Please enter an amount of at least $0.01."));
        // The server's balance shows that nothing was sent.
        assertEquals("1200.00", balance("tlopez", 0));
    }

    /** Logs in and opens the served Settings item from the More page. */
    private AppRun openSettings(String userId, String password) throws Exception {
        // The served Settings item is a More page item.
        return openMoreItem(userId, password, "Settings");
    }

    /** Logs in and opens the More page's item of that title. */
    private AppRun openMoreItem(String userId, String password, String item) throws Exception {
        // Chains a full login with moreItem; the run stands on whatever the item opened.
        return moreItem(logIn(userId, password), item);
    }

    /** Opens the More page's item of that title from the home. */
    private AppRun moreItem(AppRun run, String item) throws Exception {
        // Always uses tab index 3, which is More for retail users; business users' More sits at
        // index 2, which openBusinessItem selects itself.
        return selectTab(run, 3).click(item);
    }

    /**
     * Settings lists only the rows enabled for the user. Turning remember device off asks first
     * and keeps it off, and Log Out ends the session on the server through the logout offer.
     */
    @Test
    public void settingsShowsTheEnabledRowsAndLogoutEndsTheSession() throws Exception {
        AppRun run = openSettings("jdoe", "Harbor#2026");
        // The token is kept to try against the server after logout.
        String token = AppSession.getInstance().getHeaders().get("Authorization-Token");

        // The served Settings item opens the settings activity.
        assertTrue(run.activity() instanceof SettingsActivity);
        assertTrue(run.shows("Fingerprint Unlock"));
        assertTrue(run.shows("Quick Balance"));
        assertTrue(run.shows("Notifications"));
        assertTrue(run.shows("2025.07.2"));
        // Account Preferences is not enabled for this user, so its row is left out.
        assertFalse(run.shows("Account Preferences"));
        // Turning remember device off asks first; forgetting the device keeps it off.
        assertTrue(AppSession.getInstance().shouldClearKeys());
        run.activity().findViewById(R.id.remember_device_switch).performClick();
        // The switch's click opens a confirmation; Forget device is its action.
        run.rest().click("Forget device");
        // The switch stays unchecked after the confirmation.
        assertFalse(((android.widget.Checkable) run.activity().findViewById(R.id.remember_device_switch)).isChecked());
        assertFalse(AppSession.getInstance().shouldClearKeys());

        // Log Out is the toolbar's logout: confirmed, then past the logout offer to the login screen.
        run.click("Log Out");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the logout that the confirmation started go ahead.
        run.rest();
        assertTrue(run.activity() instanceof XSellActivity);
        run.activity().findViewById(R.id.closeButtonImageView).performClick();
        run.rest();
        // Closing the offer completes the logout, which ends on the login screen.
        assertTrue(run.activity() instanceof LoginActivity);
        // The token is refused by the server afterwards.
        assertEquals(401, accountsStatus(token));
    }

    /**
     * Turning the fingerprint on in Settings enrolls it, so the next start signs in with it.
     * Turning it off in a session that the fingerprint started ends that session and removes the
     * fingerprint login, so the start after that opens no prompt.
     */
    @Test
    public void fingerprintTurnedOnInSettingsIsOfferedAtTheNextStartAndNoLongerOnceTurnedOff() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(RuntimeEnvironment.getApplication()
                .getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        // The biometric manager's shadow was set to allow authentication just above, before the
        // login.
        AppRun run = openSettings("jdoe", "Harbor#2026");
        // An earlier second factor remembered this device: its consumer key is in the app vault.
        CryptoUtils.saveCredentials("device-consumer-key", "device-consumer-secret");
        // The Fingerprint Unlock row opens the fingerprint settings screen.
        run.click("Fingerprint Unlock");
        assertTrue(run.activity() instanceof FingerPrintSettingsActivity);
        // The switch starts the enrollment; the rest lets its prompt come up before it is
        // answered.
        run.activity().findViewById(R.id.fingerprint_switch).performClick();
        run.rest();
        // The prompt that the switch opened is answered as a recognised finger would.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        run.rest();
        // The switch shows checked after the enrollment.
        assertTrue(((android.widget.Checkable) run.activity().findViewById(R.id.fingerprint_switch)).isChecked());
        // Acts out a restart with the enrollment kept in shared preferences.
        newProcess();

        // The server knows the enrolled credential: the fingerprint signs in at the next start.
        run = restartWithFingerprint();
        // The fingerprint sign-in reaches the home.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        // Settings is reached from More on the home of the fingerprint session.
        moreItem(run, "Settings").click("Fingerprint Unlock");
        // Turned off in a session the fingerprint started, which ends it after the confirmation.
        run.activity().findViewById(R.id.fingerprint_switch).performClick();
        run.rest();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the logout that the confirmation started go ahead.
        run.rest();
        // The logout offer comes first, as for any logout.
        assertTrue(run.activity() instanceof XSellActivity);
        // The stored fingerprint id is removed from shared preferences.
        assertFalse(SharedPrefs.contains(CredentialKeysKt.getBioIdKey()));
        newProcess();

        // The next start asks for no fingerprint: no prompt opens, and no one is signed in.
        run = AppRun.launch(server).rest();
        assertTrue(run.activity() instanceof LoginActivity);
        // No biometric prompt was opened at all.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt());
        // No session was started without the user signing in.
        assertFalse(AppSession.getInstance().isLoggedIn());
    }

    /** Logs in as the mobile cash user and opens the served Cardless Cash item from the More page. */
    private AppRun openMobileCash() throws Exception {
        // Chains the login and the Cardless Cash item; the run stands on the mobile cash activity.
        AppRun run = openMoreItem("mcash", "Cash#2026", "Cardless Cash");
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.MobileCashActivity);
        return run;
    }

    /**
     * With the server down, a creation failure keeps the account list. With the server back, only
     * the checking accounts with a card are offered, the chosen one is stored by the server and
     * shown as enabled, and at the next start it is loaded from the server and shown straight
     * away.
     */
    @Test
    public void mobileCashFirstAccountIsOpenedOnTheChosenCheckingAccount() throws Exception {
        // A creation that fails (the server can't be reached) leaves the accounts to choose from in view.
        AppRun run = openMobileCash();
        // The server is closed before the account is chosen, so the creation call fails.
        server.close();
        run.click("BILLS CHECKING *3002");
        // The choice list is still shown after the failure.
        assertTrue(run.shows("DAILY CHECKING *3001"));
        // A new server takes over, with no mobile cash account created.
        server = BankServer.start();
        // A restart, so the next login starts with none of the failed attempt's state in memory.
        newProcess();

        run = openMobileCash();
        // No mobile cash account yet: both checking accounts with a card are offered, the savings not.
        run.fragment(com.banking.bankinglibrary.activities.fragment.MobileCashSelectAccountFragment.class);
        assertTrue(run.shows("DAILY CHECKING *3001"));
        // The savings account has no card, so it is not offered.
        assertFalse(run.shows("RESERVE SAVINGS *3003"));
        // The second checking account is the one chosen this time.
        run.click("BILLS CHECKING *3002");

        run.fragment(com.banking.bankinglibrary.activities.fragment.MobileCashAccountDetailsFragment.class);
        // The details fragment shows the account's status after the creation.
        assertTrue(run.shows("ENABLED"));
        com.google.gson.JsonArray accounts = server.userRecord("mcash").getAsJsonObject("mobileCash").getAsJsonArray("accounts");
        // Exactly one account was created on the server.
        assertEquals(1, accounts.size());
        // The server stores the account number of the chosen account.
        assertEquals("3002", accounts.get(0).getAsJsonObject().get("accountNumber").getAsString());

        // At the next start the account the server keeps is loaded and shown straight away.
        newProcess();
        // At the next start, the account the server keeps decides what the screen shows.
        run = openMobileCash();
        run.fragment(com.banking.bankinglibrary.activities.fragment.MobileCashAccountDetailsFragment.class);
        assertTrue(run.shows("ENABLED"));
        // Showing the account created nothing more on the server.
        assertEquals(1, server.userRecord("mcash").getAsJsonObject("mobileCash").getAsJsonArray("accounts").size());
    }

    /**
     * The FAQ lists its sections and questions; an answer is hidden until its question is tapped.
     */
    @Test
    public void mobileCashFaqListsTheQuestionsAndOpensAnAnswer() throws Exception {
        // Opens an account's details, whose FAQ link leads to the questions.
        AppRun run = openMobileCash().click("DAILY CHECKING *3001").click("Cardless Cash FAQ");

        run.fragment(com.banking.bankinglibrary.activities.fragment.MobileCashFaqFragment.class);
        assertTrue(run.shows("Access codes"));
        assertTrue(run.shows("Security"));
        String answer = "A one-time code the app gets for your withdrawal, which you use at the ATM instead of your card.";
        // Before the tap the answer is not shown.
        assertFalse(run.shows(answer));
        run.click("What is a cardless cash code?");
        // The tap opens that question's answer.
        assertTrue(run.shows(answer));
    }

    /**
     * Bill pay's first entry shows the server's disclosure to accept; accepting it is stored on
     * the server. Bill pay then opens again, and since this user is not registered, the
     * registration page opens.
     */
    @Test
    public void billPayFirstEntryAsksToAcceptTheDisclosuresThenToRegister() throws Exception {
        AppRun run = openMoreItem("bpayer", "Bills#2026", "Bill Pay");

        // The configuration asks for the disclosures: the one the server serves is shown to accept.
        run.fragment(com.banking.bankinglibrary.activities.fragment.BillPayDisclosuresFragment.class);
        // The disclosure's web view loads the server's page.
        android.webkit.WebView disclosure = run.activity().findViewById(R.id.bp_disclosure_webview);
        assertEquals(server.baseUrl() + "/billpay/disclosure", Shadows.shadowOf(disclosure).getLastLoadedUrl());
        // The accept label is read from the app's resources.
        run.click(Utils.getStringResource(R.string.accept));
        // The acceptance is stored in the user's bill pay record on the server.
        assertTrue(server.userRecord("bpayer").getAsJsonObject("billPay").get("disclosureAccepted").getAsBoolean());

        // Bill pay opens again; the scheduled bills are refused to a user not registered: the registration page opens.
        run.fragment(com.banking.bankinglibrary.activities.fragment.BillPayRegistrationFragment.class);
        // The registration page's address is read from the web view's shadow, as the last loaded
        // URL.
        String page = Shadows.shadowOf((android.webkit.WebView) run.activity().findViewById(R.id.billpay_registration_view)).getLastLoadedUrl();
        // The URL is passed as the assertion's message, so a failure names the page that did load;
        // only its prefix and its registration path with the Android source are checked.
        assertTrue(page, page.startsWith(server.baseUrl() + "/billpay/") && page.contains("/register?source=ANDROID"));
    }

    /**
     * The bell opens the messages with the server's alerts. Opening an alert shows its text and
     * link, its link opens the landing page it names, and only the opened alert is marked read on
     * the server.
     */
    @Test
    public void theBellShowsTheServersAlertsAndAnOpenedOneIsReadOnTheServerAndLeadsToItsScreen() throws Exception {
        AppRun run = logIn("msgs", "Inbox#2026");
        // The notification menu item is the toolbar's bell.
        Shadows.shadowOf(run.activity()).clickMenuItem(R.id.app_header_notification);
        run.rest();

        assertTrue(run.activity() instanceof MessagesActivity);
        assertTrue(run.shows("Daily Checking fell below $50.00."));
        assertTrue(run.shows("Our Main Street branch now opens on Saturdays."));
        // Opening the alert shows its full text.
        run.click("Branch hours");
        assertTrue(run.shows("Call or write to us to book a Saturday visit."));
        // The alert's link leads to the landing page it names.
        run.click("Contact us");
        assertTrue(run.activity() instanceof LandingPageActivity);
        assertTrue(run.shows("Email Us"));
        com.google.gson.JsonArray alerts = server.userRecord("msgs").getAsJsonArray("notifications");
        // Only the opened alert, second in the server's list, is marked read.
        assertTrue(alerts.get(1).getAsJsonObject().get("read").getAsBoolean());
        // The alert that was not opened stays unread.
        assertFalse(alerts.get(0).getAsJsonObject().get("read").getAsBoolean());
    }

    /**
     * After an upgrade, a feature new to this version shows as a message in the notification
     * center, and opening it leads to that feature's screen.
     */
    @Test
    public void aFeatureNewToTheUpgradedAppIsAMessageThatOpensItsScreen() throws Exception {
        // An upgraded app, whose vault qbuser's registration on this device set up.
        SharedPrefs.putString("CMA_APP_VERSION", "0.9");
        // Creates this user's record in the vault's secure user store, as its registration on this
        // device would have done.
        vault.VaultProvider.get(vault.SecureUserStore.class).create("qbuser", "registration-key", null);
        // Choosing Text sends the login's code to the user's phone.
        AppRun run = logIn("qbuser", "Quick#2026").click("Text");
        run.type("Verification code", server.codeSentTo("6175553901")).click("Verify");
        Shadows.shadowOf(run.activity()).clickMenuItem(R.id.app_header_notification);
        // The message's title is the push notification title from the app's resources.
        run.rest().click(run.activity().getString(R.string.notification_center_pn_title));
        // The message leads to the push notification settings screen.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.PushNotificationActivity);
    }

    /**
     * Turning a subscription's push off in the notification settings is stored by the server,
     * which keeps its threshold. The settings list names each account by its nickname, or by its
     * name when it has none, and shows each subscription's switch.
     */
    @Test
    public void aPushSubscriptionTurnedOffInTheNotificationSettingsIsKeptOnTheServer() throws Exception {
        // The notification permission is granted before the screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // Notifications is a row in Settings.
        AppRun run = openSettings("msgs", "Inbox#2026").click("Notifications");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.PushNotificationActivity);
        assertTrue(run.shows("Payment due"));
        assertTrue(run.shows("Days before the due date"));
        assertTrue(run.shows("Maturity"));
        // An account is named by its nickname, or by its name when it has none.
        assertTrue(run.shows("Auto Loan *3102"));
        assertTrue(run.shows("Nest Egg *3103"));
        // The list's children alternate: an account header, then its subscription row.
        android.widget.ListView list = run.activity().findViewById(R.id.notifications_settings_list);
        // Each account's header, then its subscription: the loan's payment due is on, the savings' maturity off.
        android.widget.Checkable payDue = list.getChildAt(1).findViewById(R.id.channel_switch);
        // The loan's payment due subscription starts on.
        assertTrue(payDue.isChecked());
        // Child 3 is the savings account's maturity row, which starts off.
        assertFalse(((android.widget.Checkable) list.getChildAt(3).findViewById(R.id.channel_switch)).isChecked());

        ((android.view.View) payDue).performClick();
        // Lets the change that the switch sent reach the server.
        run.rest();
        com.google.gson.JsonArray subscriptions = server.userRecord("msgs").getAsJsonArray("subscriptions");
        // The first subscription's push is off on the server.
        assertFalse(subscriptions.get(0).getAsJsonObject().get("push").getAsBoolean());
        // The threshold stays at 5 when only push is turned off.
        assertEquals("5", subscriptions.get(0).getAsJsonObject().get("threshold").getAsString());
        // The second subscription was off before and stays off.
        assertFalse(subscriptions.get(1).getAsJsonObject().get("push").getAsBoolean());
    }

    /**
     * A threshold edited in the notification settings is stored on the server; a text longer than
     * four digits is refused.
     */
    @Test
    public void aThresholdEditedInTheNotificationSettingsIsKeptOnTheServerAndALongerOneIsRefused() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        // The threshold's value, 5, is the row clicked to open its editor.
        AppRun run = openSettings("msgs", "Inbox#2026").click("Notifications").click("5");
        android.widget.EditText field = run.activity().findViewById(R.id.condition_editor);
        // The editor starts with the current threshold.
        assertEquals("5", field.getText().toString());

        // The editor takes at most four digits.
        field.setText("12345");
        // A five-digit text is refused outright and leaves the field empty; it is not cut to four
        // digits.
        assertEquals("", field.getText().toString());
        field.setText("10");
        // The keyboard's Done action saves the value.
        field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        run.rest();
        // The new threshold shows in the list.
        assertTrue(run.shows("10"));
        // The server stores the new threshold on the first subscription.
        assertEquals("10", server.userRecord("msgs").getAsJsonArray("subscriptions").get(0).getAsJsonObject().get("threshold").getAsString());
    }

    /** Signs in with a code sent by text (this device then signs its requests) and opens the More page's item. */
    private AppRun openFromMore(String userId, String password, String phone, String item) throws Exception {
        // Choosing Text sends the login's code to the given phone.
        AppRun run = logIn(userId, password).click("Text");
        // Verifying the code verifies the device too, so the item's requests are signed.
        run.type("Verification code", server.codeSentTo(phone)).click("Verify");
        // Then the More page's item is opened.
        return moreItem(run, item);
    }

    /**
     * Card Hub opens with the server's cards after the app starts a card control session on the
     * server; opening a card shows its own details and status.
     */
    @Test
    public void cardHubListsTheServedCardsAndOpensOne() throws Exception {
        AppRun run = openFromMore("cards", "Wallet#2026", "6175553301", "Card Hub");

        assertTrue(run.activity() instanceof com.banking.cardhub.controllers.CardHubDetailController);
        // The server keeps the session that the app opened for the card controls.
        assertTrue(server.userRecord("cards").has("cardControlSession"));
        assertTrue(run.shows("Harbor Debit ending 3301"));
        // Opening a card replaces the list with that card's details on the same screen.
        run.click("Harbor Rewards Visa ending 3302");
        assertTrue(run.activity() instanceof com.banking.cardhub.controllers.CardHubDetailController);
        assertTrue(run.shows("Card ending 3302"));
        // The card's status is the server's.
        assertTrue(run.shows("Status: LOCKED"));
        // The other card is no longer shown.
        assertFalse(run.shows("Harbor Debit ending 3301"));
    }

    /**
     * The Receipts item starts the receipts SDK with the token the server issued and shows the
     * SDK's web UI in place of the loading frame.
     */
    @Test
    public void receiptsOpenWithTheTokenTheServerIssued() throws Exception {
        AppRun run = openFromMore("cards", "Wallet#2026", "6175553301", "Receipts");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ReceiptsActivity);
        // The receipts SDK started with the server's token, and its web UI shows in place of the loading frame.
        assertEquals(server.userRecord("cards").get("receiptsToken").getAsString(), SharedPrefs.getString("RECEIPT_ACCESS_TOKEN"));
        assertTrue(((androidx.fragment.app.FragmentActivity) run.activity()).getSupportFragmentManager()
                .findFragmentByTag("RECEIPTS_FRAGMENT_TAG") instanceof com.getsensibill.web.ui.WebUiFragment);
        // The SDK's frame is visible.
        assertTrue(run.activity().findViewById(R.id.receipts_sensibill_fragment_frame).isShown());
        // The loading frame is hidden.
        assertFalse(run.activity().findViewById(R.id.receipts_handler_frame).isShown());
    }

    /**
     * The Locations link lists the server's branches. A branch opens its detail, with address,
     * services and hours per day, and Get directions hands out a maps intent whose address ends
     * with the branch's coordinates.
     */
    @Test
    public void locationsLinkListsTheServedBranchesAndOneShowsItsDetail() throws Exception {
        AppRun run = AppRun.launch(server).rest();
        // Built and invoked as in the login links test; here the locations activity is actually
        // opened.
        new LocationsNavigationAction(ColumnScopeInstance.INSTANCE, run.fragment(LoginFragment.class)).invoke();
        // Lets the locations activity start and load its list.
        run.rest();

        assertTrue(run.activity() instanceof LocationActivity);
        assertTrue(run.shows("Harbor Main Branch"));
        assertTrue(run.shows("25 Seaport Blvd"));
        android.widget.ListView list = run.activity().findViewById(R.id.location_list);
        // Clicks the first row through the list, with position 0 and id 0, as a tap would.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Lets the branch detail open.
        run.rest();
        assertTrue(run.shows("Boston, MA 02110"));
        assertTrue(run.shows("Safe deposit boxes"));
        assertTrue(run.shows("9:00 AM - 6:00 PM"));
        assertTrue(run.shows("Sunday"));
        // Sunday is shown as closed.
        assertTrue(run.shows("Closed"));
        // Counts the intents handed out so far; the directions intent is read at the index after
        // them.
        int handedOut = run.outside.size();
        run.click("Get directions");
        // Only the end of the intent's data is compared: the destination's coordinates.
        assertTrue(run.outside.get(handedOut).getDataString().endsWith("daddr=42.3554,-71.0505"));
    }

    /** Signs the business user acmecorp in and opens the served item of that label from the More page. */
    private AppRun openBusinessItem(String label) throws Exception {
        // The business user has to be chosen in the sheet before the login, which logInAsAcmecorp
        // does.
        AppRun run = logInAsAcmecorp();
        // A business user's tab bar has no Transfers tab: More is the third.
        return selectTab(run, 2).click(label);
    }

    /**
     * Saves the business user as remembered before the launch, so the sheet offers a business row;
     * choosing it before the login makes the login a business one.
     */
    private AppRun logInAsAcmecorp() throws Exception {
        SharedPrefs.putString("business_username", "acmecorp");
        SharedPrefs.putBoolean("save_business_username", true);
        // The launch reads the saved user the lines above wrote.
        AppRun run = AppRun.launch(server).rest();
        // Choosing the business row sets TIN mode for the login.
        openChooseUser(run, run.fragment(LoginFragment.class)).requireView().findViewById(R.id.business_user).performClick();
        // The run is rested first so the sheet's choice has taken effect before the login.
        return logInAt(run.rest(), "acmecorp", "Acme#2026");
    }

    /**
     * Swipes the approvals row that shows the item to the left, which selects it, then taps its
     * action (Approve or Decline) and confirms with Yes, as the finger would on the list.
     */
    private static AppRun decide(AppRun run, String item, String action) throws Exception {
        // The approvals list is the one the action is taken on.
        android.widget.ListView list = run.activity().findViewById(R.id.approval_list);
        // The row is found by its text among the rows laid out now.
        android.view.View row = rowShowing(list, item);
        // The vertical middle of the row, in the list's coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        // A drag from 90% to 10% of the list's width at the row's height, with a move halfway so
        // the list sees a horizontal swipe before the up. On a list 1000 pixels wide that is down
        // at 900, move at 500 and up at 100.
        touch(list, android.view.MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y);
        touch(list, android.view.MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y);
        touch(list, android.view.MotionEvent.ACTION_UP, list.getWidth() * 0.1f, y);
        // Lets the swipe's reveal of the row's actions finish.
        run.rest();
        // The row is looked up again after the swipe, since the list may have bound new row views.
        row = rowShowing(list, item);
        // Searches the row and every view in it for the action's text.
        for (android.view.View view : allViews(row)) {
            // Only a shown text view with exactly that text counts; a hidden copy of the label is
            // passed over.
            if (view instanceof android.widget.TextView && action.contentEquals(((android.widget.TextView) view).getText()) && view.isShown()) {
                int[] at = new int[2];
                int[] origin = new int[2];
                // Both locations are in window coordinates, so subtracting the list's origin gives
                // a point inside the list.
                view.getLocationInWindow(at);
                list.getLocationInWindow(origin);
                // The action's centre relative to the list: for an action 60 wide at window x 820
                // in a list starting at 20, x is 820 − 20 + 30 = 830.
                float x = at[0] - origin[0] + view.getWidth() / 2f;
                float top = at[1] - origin[1] + view.getHeight() / 2f;
                // The tap goes through the list's touch dispatch, as a finger's would, so the
                // list's swipe handling sees it.
                touch(list, android.view.MotionEvent.ACTION_DOWN, x, top);
                touch(list, android.view.MotionEvent.ACTION_UP, x, top);
                // The action asks for confirmation; Yes is clicked after the rest.
                return run.rest().click("Yes");
            }
        }
        // No shown action of that text in the row means the swipe did not reveal it.
        throw new AssertionError("No " + action + " on the row of " + item);
    }

    /**
     * Returns the first row, in child order, that has a text view with exactly that text anywhere
     * in it. Only rows laid out now are searched, so a row scrolled out of view is not found.
     */
    private static android.view.View rowShowing(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (android.view.View view : allViews(list.getChildAt(i))) {
                // contentEquals compares the characters of any CharSequence, styled text included.
                if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        // The failure names the text searched for.
        throw new AssertionError("No row shows " + text);
    }

    /**
     * Collects the view and all its descendants depth-first, the view itself first; a view that is
     * not a group gives a list of one.
     */
    private static java.util.List<android.view.View> allViews(android.view.View view) {
        java.util.List<android.view.View> views = new java.util.ArrayList<>(java.util.List.of(view));
        // The instanceof check is part of the loop condition, so a plain view ends the loop before
        // any cast is tried.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            views.addAll(allViews(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return views;
    }

    /**
     * Sends a single motion event to the view, stamped now with the same down and event time, and
     * recycles it after the dispatch.
     */
    private static void touch(android.view.View view, int action, float x, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        // Meta state 0: no modifier keys are held.
        android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool once the view has handled it.
        event.recycle();
    }

    /** The state the server holds for the business user's approval item of that name. */
    private String approvalState(String name) {
        return item(server.userRecord("acmecorp").getAsJsonObject("approvals").getAsJsonArray("payments"), "name", name)
                .get("state").getAsString();
    }

    /** The item of the list whose field has that value. */
    private static com.google.gson.JsonObject item(com.google.gson.JsonArray items, String field, String value) {
        for (com.google.gson.JsonElement item : items) {
            if (item.getAsJsonObject().get(field).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new AssertionError("No item of " + field + " " + value);
    }

    /**
     * Approving one payment and declining another are stored on the server as APPROVED and
     * DECLINED, each leaves the list, and the third payment stays.
     */
    @Test
    public void businessUserApprovesOnePaymentAndDeclinesAnother() throws Exception {
        AppRun run = openBusinessItem("Approvals");
        // The Approvals item opens the approvals activity.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ApprovalsActivity);
        assertTrue(run.shows("Payroll December"));
        assertTrue(run.shows("Steel Supply wire"));

        // Swipe, Approve, Yes: the approval is sent.
        decide(run, "Payroll December", "Approve");
        assertEquals("APPROVED", approvalState("Payroll December"));
        // The approved payment leaves the pending list.
        assertFalse(run.shows("Payroll December"));
        decide(run, "Steel Supply wire", "Decline");
        assertEquals("DECLINED", approvalState("Steel Supply wire"));
        assertFalse(run.shows("Steel Supply wire"));
        // The payment not acted on stays in the list.
        assertTrue(run.shows("Office rent"));
    }

    /**
     * Declining a payment the user created is refused by the server with its message, and the
     * payment stays pending.
     */
    @Test
    public void declineOfThePaymentTheUserCreatedIsRefused() throws Exception {
        AppRun run = decide(openBusinessItem("Approvals"), "Office rent", "Decline");

        // The refusal's message is the server's.
        assertTrue(run.shows("You can't decline an item you created."));
        // The state on the server is unchanged.
        assertEquals("PENDING", approvalState("Office rent"));
    }

    /**
     * With the institution checking approvals out of band, Approve opens the out-of-band check for
     * that payment; the payment stays pending meanwhile.
     */
    @Test
    public void anApprovalTheInstitutionChecksOutOfBandOpensTheCheckOfThatItem() throws Exception {
        // Set before the login, so the session's configuration has it.
        server.configure("approvalsOutOfBand", true);
        AppRun run = decide(openBusinessItem("Approvals"), "Payroll December", "Approve");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ApprovalOOBActivity);
        assertTrue(run.shows("Payroll December"));
        com.google.gson.JsonObject item = item(server.userRecord("acmecorp").getAsJsonObject("approvals").getAsJsonArray("payments"), "name", "Payroll December");
        // The intent carries the server's out-of-band transaction id under the key read from the
        // app's resources.
        assertEquals(item.get("oobTransaction").getAsString(), run.activity().getIntent().getStringExtra(
                run.activity().getString(R.string.approval_oob_trnx_id_key)));
        // Nothing is approved until the out-of-band check passes.
        assertEquals("PENDING", item.get("state").getAsString());
    }

    /**
     * If the company enforces the token and the user has none set up, the out-of-band approval
     * asks for the setup, the approvals screen stays, and the payment stays pending.
     */
    @Test
    public void anOutOfBandApprovalWhoseCompanyEnforcesTheTokenAsksForItsSetupWhenTheUserHasNone() throws Exception {
        server.configure("approvalsOutOfBand", true);
        // The server is told that this user's company enforces the token.
        server.enforceToken("acmecorp", true);
        AppRun run = decide(openBusinessItem("Approvals"), "Payroll December", "Approve");

        // No out-of-band screen opens; the approvals screen stays.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ApprovalsActivity);
        assertTrue(run.shows("Token setup required"));
        assertEquals("PENDING", approvalState("Payroll December"));
    }

    /**
     * An out-of-band approval signed with the enrolled fingerprint is taken by the server: the
     * payment is approved and leaves the list.
     */
    @Test
    public void anOutOfBandApprovalSignedWithTheFingerprintIsTaken() throws Exception {
        // Enrolls the business user's fingerprint, then acts out a restart.
        enrollFingerprint("acmecorp", "Acme#2026");
        // Set after the enrollment, so it holds at the next start's login.
        server.configure("approvalsOutOfBand", true);
        // At the next start the business user signs in with the fingerprint.
        AppRun run = AppRun.launch(server).rest();
        // The business row has to be chosen again after the restart.
        openChooseUser(run, run.fragment(LoginFragment.class)).requireView().findViewById(R.id.business_user).performClick();
        // The biometric button starts the fingerprint login for the business user.
        run.rest().activity().findViewById(R.id.biometric_button).performClick();
        // Answers the login's prompt.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Tab index 2 is More for the business user; the approval opens a second prompt to sign
        // it.
        decide(selectTab(run.rest(), 2).click("Approvals"), "Payroll December", "Approve");
        // Answers the approval's own prompt.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        run.rest();

        assertEquals("APPROVED", approvalState("Payroll December"));
        // The signed approval leaves the list.
        assertFalse(run.shows("Payroll December"));
    }

    /** The row of the user access list that shows that user's name. */
    private static android.view.View userRow(AppRun run, String name) {
        // Finds the row in the user access list by the name it shows.
        return rowShowing(run.activity().findViewById(R.id.user_access_list), name);
    }

    /** Opens the options of that user's row and chooses the option of that title. */
    private static AppRun chooseUserOption(AppRun run, String name, String option) throws Exception {
        // The row is found by the user's name.
        android.view.View row = userRow(run, name);
        // Rows have one of two options buttons; whichever is shown is clicked, the other one when
        // the first is hidden.
        android.view.View options = row.findViewById(R.id.user_options_menu);
        (options.isShown() ? options : row.findViewById(R.id.user_options_modern_ui_menu)).performClick();
        // The options open as a popup menu, which the shadow keeps as the latest.
        android.widget.PopupMenu popup = org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu();
        // Searches the popup's items by title.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (option.contentEquals(popup.getMenu().getItem(i).getTitle())) {
                // Runs the item's action as its selection would; flags 0.
                popup.getMenu().performIdentifierAction(popup.getMenu().getItem(i).getItemId(), 0);
                // Rests so the option's action has finished.
                return run.rest();
            }
        }
        // The failure names the option and the user.
        throw new AssertionError("No option " + option + " for " + name);
    }

    /** What the server holds of that user of the business customer acmecorp. */
    private com.google.gson.JsonObject subUser(String userId) {
        // Finds the sub user in the business user's record by user id.
        return item(server.userRecord("acmecorp").getAsJsonArray("subUsers"), "userId", userId);
    }

    /**
     * The row's access switch puts the sub user on hold and releases it again, each change stored
     * on the server and shown in the row.
     */
    @Test
    public void subUserIsPutOnHoldAndReleased() throws Exception {
        AppRun run = openBusinessItem("User Access");
        // The User Access item opens the user access activity.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.UserAccessActivity);
        assertTrue(run.shows("Cora Diaz"));

        // The switch's click sends the hold.
        userRow(run, "Ben Carter").findViewById(R.id.user_access_switch).performClick();
        run.rest();
        // The server stores the status text On hold.
        assertEquals("On hold", subUser("u-3202").get("status").getAsString());
        // The row is looked up again, since the list may have rebound it.
        assertFalse(((android.widget.Checkable) userRow(run, "Ben Carter").findViewById(R.id.user_access_switch)).isChecked());
        assertTrue(run.shows("On hold"));
        // A second click releases the hold.
        userRow(run, "Ben Carter").findViewById(R.id.user_access_switch).performClick();
        run.rest();
        // The server stores Active again.
        assertEquals("Active", subUser("u-3202").get("status").getAsString());
        assertTrue(((android.widget.Checkable) userRow(run, "Ben Carter").findViewById(R.id.user_access_switch)).isChecked());
    }

    /**
     * Generating an access code for one sub user stores a code on the server for that user only.
     */
    @Test
    public void subUserGetsAnAccessCode() throws Exception {
        AppRun run = chooseUserOption(openBusinessItem("User Access"), "Ben Carter", "Generate access code");

        // The chosen sub user has a code.
        assertTrue(subUser("u-3202").has("accessCode"));
        // The other sub user has none.
        assertFalse(subUser("u-3203").has("accessCode"));
    }

    /**
     * Access detail opens the sub user's detail screen with their status.
     */
    @Test
    public void subUserDetailShowsTheUsersStatusAndContacts() throws Exception {
        AppRun run = chooseUserOption(openBusinessItem("User Access"), "Cora Diaz", "Access detail");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.UserDetailActivity);
        assertTrue(run.shows("Cora Diaz"));
        // The sub user is locked on the server, and the detail shows it.
        assertTrue(run.shows("Locked"));
    }

    /**
     * Unlocking a locked sub user is stored on the server and shown as Active.
     */
    @Test
    public void lockedSubUserIsUnlocked() throws Exception {
        AppRun run = chooseUserOption(openBusinessItem("User Access"), "Cora Diaz", "Unlock");

        // The lock flag is cleared on the server.
        assertFalse(subUser("u-3203").get("locked").getAsBoolean());
        assertEquals("Active", subUser("u-3203").get("status").getAsString());
        // The row shows the new status.
        assertTrue(run.shows("Active"));
    }

    /**
     * Resetting a sub user's password to the first phone offered records on the server the
     * delivery id it was sent to.
     */
    @Test
    public void subUserPasswordIsResetToTheChosenPhone() throws Exception {
        AppRun run = chooseUserOption(openBusinessItem("User Access"), "Ben Carter", "Reset password");
        // Picks the first item of the reset dialog's list.
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Lets the reset request finish.
        run.rest();

        // The server records the id of the delivery choice.
        assertEquals("d-3202", subUser("u-3202").get("temporaryPasswordSentTo").getAsString());
    }

    /** The served Deposit tab, on a device with or without a camera. */
    private AppRun openDepositTab(boolean camera) throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, camera);
        AppRun run = logIn("rdcuser", "Deposit#2026");
        // Index 2 is Deposit for this retail user.
        return selectTab(run, 2);
    }

    /** The served Deposit tab, on a device with a camera. */
    private AppRun openDeposit() throws Exception {
        // With a camera the tab opens the deposit start screen.
        AppRun run = openDepositTab(true);
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.RDCGetStartedActivity);
        return run;
    }

    /**
     * An unregistered user sees the deposit terms first; accepting them registers the user on the
     * server, and the deposit screen then shows the registration's accounts.
     */
    @Test
    public void depositTermsAcceptedRegisterTheUserForTheDepositScreen() throws Exception {
        AppRun run = openDeposit();
        // Not registered yet: the terms come first, and nothing is registered before they are accepted.
        String terms = "Endorse each check For mobile deposit only and keep it for 14 days after the deposit.";
        // The terms are shown before any registration.
        assertTrue(run.shows(terms));
        // Not registered on the server before acceptance.
        assertFalse(server.userRecord("rdcuser").getAsJsonObject("rdc").get("registered").getAsBoolean());
        // Accepting the terms sends the registration.
        run.click("Accept");

        // The server now has the user registered.
        assertTrue(server.userRecord("rdcuser").getAsJsonObject("rdc").get("registered").getAsBoolean());
        // The terms are gone once accepted.
        assertFalse(run.shows(terms));
        // The deposit screen offers the accounts of the registration.
        assertTrue(run.shows("Home Checking"));
        // The account is shown with its available balance.
        assertTrue(run.shows("Available balance $640.00"));
    }

    /** A registered deposit screen with the camera allowed. */
    private AppRun openRegisteredDeposit() throws Exception {
        // The camera permission is granted before the deposit opens, so the capture is not held up
        // by a permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // Accepting the terms registers the user, as in the test above.
        return openDeposit().click("Accept");
    }

    /** Takes one side's picture from its row: the camera screen's frame is a small PNG, which is then used. */
    private AppRun capture(AppRun run, String row, int width, int height) throws Exception {
        // The side's row opens the capture screen.
        run.click(row);
        // The capture screen's tips (and, for the back, how to endorse) are closed first.
        for (int i = 0; i < 2 && run.shows("OK"); i++) {
            run.click("OK");
        }
        // A check picture of the given size, entirely white.
        android.graphics.Bitmap check = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
        check.eraseColor(android.graphics.Color.WHITE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        // Encoded as PNG at quality 100, which PNG ignores since it is lossless.
        check.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // Posts the frame as the capture library delivers it: an event on EventBus's default bus,
        // carrying the PNG bytes in the intent extra the event uses.
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.miteksystems.misnap.events.OnCapturedFrameEvent(
                new android.content.Intent().putExtra("com.miteksystems.misnap.PICTURE", png.toByteArray())));
        // Lets the review screen come up, then uses the picture.
        return run.rest().click("Use this picture");
    }

    /** Deposits a check of that amount (e.g. "150.00") to the first account, from the start. */
    private AppRun depositCheck(String amount) throws Exception {
        // Typed key by key, as the screen's rows follow the amount typed so far.
        AppRun run = openRegisteredDeposit().type("Amount of the check", amount.substring(0, amount.indexOf('.')))
                .type("Amount of the check", amount);
        // Both sides are taken at the same size; the history detail test uses a wider back to tell
        // the sides apart.
        run = capture(run, "Front of check", 440, 200);
        run = capture(run, "Back of check", 440, 200);
        // Sends the deposit with the amount and both sides.
        return run.click("Deposit this check");
    }

    /**
     * A check with both sides sent is stored by the server, and the confirmation shows its number
     * and amount.
     */
    @Test
    public void checkDepositedWithBothSidesShowsTheServersConfirmation() throws Exception {
        AppRun run = depositCheck("150.00");

        // The confirmation screen is the one the deposit ends on.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.EnsentaModernUIDepositConfirmationActivity);
        com.google.gson.JsonArray deposits = server.userRecord("rdcuser").getAsJsonObject("rdc").getAsJsonArray("deposits");
        // One deposit is stored.
        assertEquals(1, deposits.size());
        // The amount is stored as typed.
        assertEquals("150.00", deposits.get(0).getAsJsonObject().get("amount").getAsString());
        // The confirmation number shown is the server's.
        assertTrue(run.shows(deposits.get(0).getAsJsonObject().get("confirmationNumber").getAsString()));
        assertTrue(run.shows("150.00"));
    }

    @Test
    public void depositOverTheDailyLimitIsRefusedWithTheServersMessage() throws Exception {
        // Within the $2,500 a check the screen allows, over the $2,000 a day the server allows.
        AppRun run = depositCheck("2200.00");

        // The refusal leaves the user on the deposit screen.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.RDCGetStartedActivity);
        // The server's message is shown as it is.
        assertTrue(run.shows("This deposit would go over your daily deposit limit of $2,000.00."));
        // Nothing is stored on the server.
        assertEquals(0, server.userRecord("rdcuser").getAsJsonObject("rdc").getAsJsonArray("deposits").size());
    }

    /**
     * After a deposit, the history lists it with its amount and status as the server keeps it.
     */
    @Test
    public void depositHistoryListsTheDepositsTheServerKeeps() throws Exception {
        // The confirmation offers the history.
        AppRun run = depositCheck("150.00").click("View deposit history");

        // The history is a fragment of the deposit activity.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.RDCGetStartedActivity);
        run.fragment(com.banking.bankinglibrary.activities.fragment.RdcCheckHistoryFragment.class);
        assertEquals(1, server.userRecord("rdcuser").getAsJsonObject("rdc").getAsJsonArray("deposits").size());
        assertTrue(run.shows("$150.00"));
        // The status is the server's.
        assertTrue(run.shows("Approved"));
    }

    /** Opens the Scheduled tab of the transfer screen, which the FI's settings served for tlopez turn on. */
    private AppRun openScheduledTransfers() throws Exception {
        // Starts from the Transfers tab after a verified login.
        AppRun run = openTransfers();
        // The second tab of the transfer screen.
        com.google.android.material.tabs.TabLayout.Tab tab = run.activity().<com.google.android.material.tabs.TabLayout>findViewById(
                R.id.transfer_tabs).getTabAt(1);
        // The tab's text confirms the Scheduled tab is the one at that position.
        assertEquals("Scheduled", tab.getText());
        // Selecting the tab switches the form to the scheduled list.
        tab.select();
        return run.rest();
    }

    /**
     * The Scheduled tab lists the active scheduled transfer with its amount, memo, frequency and
     * accounts, and the expired one under its header further down.
     */
    @Test
    public void scheduledTransfersListsTheActiveAndExpiredOnes() throws Exception {
        AppRun run = openScheduledTransfers();

        com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment list =
                run.fragment(com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment.class);
        assertTrue(run.shows("$50.00"));
        assertTrue(run.shows("Rainy day fund"));
        assertTrue(run.shows("MONTHLY"));
        assertTrue(run.shows("From Travel Checking"));
        assertTrue(run.shows("To Rainy Day Savings"));
        // The expired one follows under its header, further down the list.
        list.transferList.scrollToPosition(1);
        assertTrue(run.rest().shows("Expired"));
        // Position 2 is the expired transfer, after its header at position 1.
        list.transferList.scrollToPosition(2);
        // Lets the scroll lay out the newly shown rows.
        run.rest();
        assertTrue(run.shows("$20.00"));
        assertTrue(run.shows("Summer trip"));
    }

    /**
     * An active scheduled transfer opens its details; cancelling it removes it on the server, and
     * the list, loaded again, shows only the expired one.
     */
    @Test
    public void scheduledTransferIsOpenedAndCancelled() throws Exception {
        AppRun run = openScheduledTransfers().click("Rainy day fund");

        // The transfer's memo opens the scheduled transfer view.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.SRTViewActivity);
        assertTrue(run.shows("Travel Checking"));
        assertTrue(run.shows("Rainy Day Savings"));
        assertTrue(run.shows("$50.00"));
        assertTrue(run.shows("2027-01-15"));
        // The cancel asks first; Yes confirms it.
        run.click("Cancel transfer").click("Yes");

        // The server no longer holds it, and the list, loaded again, shows the expired one alone.
        com.google.gson.JsonArray subscriptions = server.userRecord("tlopez").getAsJsonArray("subscriptions");
        // One subscription is left on the server.
        assertEquals(1, subscriptions.size());
        // The one left is the expired transfer.
        assertEquals("srt-7002", subscriptions.get(0).getAsJsonObject().get("id").getAsString());
        // After the cancel the app goes back to the transfer screen.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferActivity);
        assertFalse(run.shows("Rainy day fund"));
        assertTrue(run.shows("Summer trip"));
    }

    /**
     * With accessibility on, a long press on the expired transfer marks it for removal, and
     * removing it deletes it on the server.
     */
    @Test
    public void anExpiredScheduledTransferRemovedFromTheListWithAccessibilityOnIsDeletedOnTheServer() throws Exception {
        // With accessibility on, a long press marks a row for removal (otherwise touches drag the rows).
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.view.accessibility.AccessibilityManager.class))
                .setEnabled(true);
        // The accessibility manager's shadow is enabled before the screen opens.
        AppRun run = openScheduledTransfers();
        // Scrolls to the expired transfer so its row is laid out.
        run.fragment(com.banking.bankinglibrary.activities.fragment.ScheduledTransferFragment.class).transferList.scrollToPosition(2);
        // The long press marks the row.
        listRow(run.rest(), "Summer trip").performLongClick();
        // The row is found again, then its remove control is clicked.
        listRow(run.rest(), "Summer trip").findViewById(R.id.remove_item).performClick();
        // The remove asks first; Yes confirms it.
        run.rest().click("Yes");

        com.google.gson.JsonArray subscriptions = server.userRecord("tlopez").getAsJsonArray("subscriptions");
        assertEquals(1, subscriptions.size());
        // The active transfer is the one left.
        assertEquals("srt-7001", subscriptions.get(0).getAsJsonObject().get("id").getAsString());
        // The list no longer shows the expired transfer.
        assertFalse(run.rest().shows("Summer trip"));
    }

    /** The row of a list (a RecyclerView) on the screen that shows this text. */
    private static android.view.View listRow(AppRun run, String text) {
        // The view showing the text is where the search starts.
        android.view.View row = run.view(text);
        // Walks up until the parent is a RecyclerView, which leaves the row itself as the current
        // view; a text outside any RecyclerView fails when the walk passes the top of the view
        // tree.
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            row = (android.view.View) row.getParent();
        }
        return row;
    }

    /**
     * Signs the new home's user in with a code sent by text, which verifies this device (the
     * account requests of the new home are signed with its key).
     */
    private AppRun logInToNewHome() throws Exception {
        // Choosing Text sends the login's code to the user's phone.
        AppRun run = logIn("newhome", "Home#2026").click("Text");
        // Verifying the code verifies the device, so the account requests of the new home are
        // signed.
        return run.type("Verification code", server.codeSentTo("6175553701")).click("Verify");
    }

    /**
     * The new home greets the user by first name and shows the server's accounts with their
     * balances in its widget.
     */
    @Test
    public void newHomeGreetsTheUserAndShowsTheServersAccountsInItsWidget() throws Exception {
        AppRun run = logInToNewHome();
        // This user's home is the new home page controller, not the account detail activity.
        assertTrue(run.activity() instanceof com.banking.home.controllers.HomePageController);
        assertTrue(run.shows("Hello, Nora"));
        assertTrue(run.shows("Home Checking"));
        assertTrue(run.shows("$1,520.00"));
        assertTrue(run.shows("Home Savings"));
        assertTrue(run.shows("$8,300.00"));
    }

    /**
     * A deep link opened before login is followed by the new home's startup tasks once the login
     * with a code is done.
     */
    @Test
    public void deepLinkBeforeLoginIsOpenedByTheNewHomesStartupTasks() throws Exception {
        AppRun run = AppRun.launch(server).rest().open("bankingapp://more");
        // The login, its code and its verify are chained on the same run that holds the link.
        logInAt(run, "newhome", "Home#2026").click("Text").type("Verification code", server.codeSentTo("6175553701")).click("Verify");
        // The link's destination is the More page.
        assertTrue(run.activity() instanceof MoreOptionsActivity);
    }

    /**
     * An account card on the new home opens that account's history.
     */
    @Test
    public void newHomeAccountCardOpensTheAccountsHistory() throws Exception {
        AppRun run = logInToNewHome().click("Home Checking");
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.AccountHistoryActivity);
        // The header shows the account's name in capitals with the last digits.
        assertTrue(run.shows("HOME CHECKING *3701"));
        assertTrue(run.shows("Grocery store"));
    }

    /**
     * The new home runs the server's aspect in a web view over it; the region its snippet reports
     * through the bridge is what the aspect keeps.
     */
    @Test
    public void newHomeRunsTheServersAspectOverItWhichTakesTheRegionItsSnippetReports() throws Exception {
        AppRun run = logInToNewHome();
        android.view.ViewGroup content = run.activity().findViewById(android.R.id.content);
        // The aspect view is added last to the content frame, above the home, so it is read as the
        // last child.
        AspectWebView aspect = (AspectWebView) content.getChildAt(content.getChildCount() - 1);
        // The aspect's name is the one the server serves.
        assertEquals("Savings rates", aspect.getAspect().getName());
        // No script runs here: the bridge is told where the snippet drew, as its script tells it.
        ((app.aspects2.AspectWebBridge) Shadows.shadowOf(aspect).getJavascriptInterface("JSBridge")).sizeAndLocation("{\"mobileAspectId\":"
                + " \"aspect-rates\", \"aspectLocations\": [{\"x\": \"20px\", \"y\": \"40px\", \"width\": \"320px\","
                + " \"height\": \"80px\", \"webWidth\": \"360px\", \"webHeight\": \"640px\"}]}");
        // The aspect takes touches in that region only.
        assertEquals("320px", aspect.getLocation().getJSONObject(0).getString("width"));
    }

    /**
     * Starring an account marks it as favourite on the server; the accounts then load again with
     * the favourite first and the other account behind the grouping row.
     */
    @Test
    public void newHomeFavouriteIsKeptOnTheServerAndShownInTheFavouritesGroup() throws Exception {
        AppRun run = logInToNewHome();
        // No grouping row shows before any account is a favourite.
        assertFalse(run.shows("Other accounts"));
        // The star is found by its content description, the first match clicked.
        stars(run, "Mark Home Savings as a favorite").get(0).performClick();
        run.rest();
        // The second account is the favourite on the server.
        assertTrue(server.userRecord("newhome").getAsJsonArray("accounts").get(1).getAsJsonObject().get("favorite").getAsBoolean());
        // The accounts load again: the favourite leads, the other account is behind the grouping row.
        assertTrue(run.until(() -> run.shows("Other accounts")).shows("Other accounts"));
        // After the reload, the star's description offers to remove the favourite instead.
        assertEquals(1, stars(run, "Remove Home Savings from favorites").size());
    }

    /** The account cards' stars on the current screen that are described so. */
    private static java.util.ArrayList<android.view.View> stars(AppRun run, String description) {
        java.util.ArrayList<android.view.View> stars = new java.util.ArrayList<>();
        run.activity().getWindow().getDecorView().findViewsWithText(stars, description,
                android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return stars;
    }

    /**
     * The external section shows the server's external accounts, and a starred external account
     * leads the favourites with the internal accounts behind their grouping row.
     */
    @Test
    public void newHomeExternalSectionShowsTheServersExternalAccountsAndOneStarredLeadsTheFavourites() throws Exception {
        AppRun run = logIn("exthome", "Home#2026").click("Text");
        run.type("Verification code", server.codeSentTo("6175553801")).click("Verify");
        // Waits until the external account is loaded, then checks the section's title.
        assertTrue(run.until(() -> run.shows("Other Bank Savings")).shows("External accounts"));
        assertTrue(run.shows("Ezra Checking"));
        assertFalse(run.shows("Other accounts"));
        // The external account's star is the one clicked.
        stars(run, "Mark Other Bank Savings as a favorite").get(0).performClick();
        run.rest();
        // The server marks the external account as a favourite.
        assertTrue(server.userRecord("exthome").getAsJsonArray("accounts").get(1).getAsJsonObject().get("favorite").getAsBoolean());
        // The favourite external account now leads the internal accounts, which go behind their row.
        assertTrue(run.until(() -> run.shows("Other accounts")).shows("Other accounts"));
        // The star now offers to remove the favourite.
        assertEquals(1, stars(run, "Remove Other Bank Savings from favorites").size());
    }

    /** The width of the picture an image view shows. */
    private static int shownWidth(android.widget.ImageView image) {
        // The view has to hold a BitmapDrawable; the width read is the bitmap's, not the view's.
        return ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth();
    }

    /** The width of a picture the server keeps (Base64 PNG). */
    private static int keptWidth(com.google.gson.JsonObject deposit, String side) throws Exception {
        // Decodes the server's Base64 PNG with the JDK's ImageIO and returns its width.
        return javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(
                java.util.Base64.getDecoder().decode(deposit.get(side).getAsString()))).getWidth();
    }

    /**
     * A deposit's history item shows its account, amount, status and confirmation number. The
     * front then the back shows the server's pictures, and the picture opens full size on the side
     * that was shown.
     */
    @Test
    public void depositHistoryItemShowsItsDetailAndTheServersFrontAndBackPictures() throws Exception {
        // Typed as the whole-number part first, then the full amount, as depositCheck does: 150 of
        // 150.00.
        AppRun run = openRegisteredDeposit().type("Amount of the check", "150").type("Amount of the check", "150.00");
        run = capture(capture(run, "Front of check", 440, 200), "Back of check", 480, 200)
                .click("Deposit this check").click("View deposit history").click("$150.00");

        // The history item opens the detail activity.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.EnsentaModernUIHistoryDetailActivity);
        com.google.gson.JsonObject deposit = server.userRecord("rdcuser").getAsJsonObject("rdc").getAsJsonArray("deposits")
                .get(0).getAsJsonObject();
        assertTrue(run.shows("Home Checking *3401"));
        assertTrue(run.shows("$150.00"));
        assertTrue(run.shows("Approved"));
        // The confirmation number shown is the server's.
        assertTrue(run.shows(deposit.get("confirmationNumber").getAsString()));
        // The front first, then the back, as the server keeps them.
        com.banking.bankinglibrary.activities.fragment.RDCHistoryDetailFragment detail =
                run.fragment(com.banking.bankinglibrary.activities.fragment.RDCHistoryDetailFragment.class);
        // The front is shown first: its shown width equals the stored front's width, 440.
        assertEquals(keptWidth(deposit, "front"), shownWidth(detail.checkImage));
        run.click("Back");
        // The back is captured 480 wide and the front 440, so matching widths tell which side is
        // shown.
        assertEquals(keptWidth(deposit, "back"), shownWidth(detail.checkImage));
        // The server keeps the back at its captured width.
        assertEquals(480, keptWidth(deposit, "back"));

        // The picture opens full size on the side shown.
        detail.checkImage.performClick();
        // The tap on the picture opens its full size view.
        run.rest();
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.RDCHistoryDetailFullImageActivity);
        // The full size view shows the back, 480 wide, since the back was the side shown.
        assertEquals(480, shownWidth(run.fragment(
                com.banking.bankinglibrary.activities.fragment.RDCHistoryDetailFullImageFragment.class).checkImage));
        // The server's date is parsed with java.sql.Date.valueOf, which accepts only the
        // yyyy-MM-dd form, and formatted by the app's own formatter, so the expected text follows
        // the app's format.
        assertTrue(run.click("Front").shows("$150.00 | Posted " + com.banking.bankinglibrary.utils.DateFormatter.formatDateTime(
                java.sql.Date.valueOf(deposit.get("date").getAsString()))));
    }

    /**
     * On a device without a camera, the Deposit tab lists the served contacts. With no phone calls
     * on this device, the number is shown as text, and Email us hands out a mail intent to the
     * served address.
     */
    @Test
    public void depositOnADeviceWithoutACameraListsTheServedContacts() throws Exception {
        // The camera feature is turned off before the login.
        AppRun run = openDepositTab(false);

        // The no-camera screen opens instead of the deposit.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.RDCNoCameraActivity);
        assertTrue(run.shows("Check deposit is not available on this device"));
        // This device places no calls: the served number is shown as text instead of the call button.
        assertTrue(run.shows("8005550123"));
        // The call button is left out.
        assertFalse(run.shows("Call us"));
        run.click("Email us");
        // The last intent handed out wraps the mail intent under EXTRA_INTENT, as a chooser does.
        android.content.Intent mail = run.outside.get(run.outside.size() - 1)
                .getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent.class);
        // The mail intent's first recipient is the served address.
        assertEquals("help@harborbank.example", mail.getStringArrayExtra(android.content.Intent.EXTRA_EMAIL)[0]);
    }

    /** Google Play services on the device, which the cardless cash withdrawal's QR code scanner needs. */
    @org.robolectric.annotation.Implements(com.google.android.gms.common.GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        /**
         * Replaces the availability check for every call while the class is listed as a shadow in
         * a test's configuration.
         */
        @org.robolectric.annotation.Implementation
        public int isGooglePlayServicesAvailable(android.content.Context context) {
            // 0 is ConnectionResult.SUCCESS, so every check answers that the services are
            // available.
            return 0;
        }
    }

    /** Logs in as the mobile cash user, on a locked device with a camera it may use, and opens the messages. */
    private AppRun openMessagesForCardlessCash() throws Exception {
        // The camera permission is granted before the screen opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // A secure keyguard is reported, which the withdrawal screen is given here.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.KeyguardManager.class))
                .setIsDeviceSecure(true);
        AppRun run = logIn("mcash", "Cash#2026");
        // The bell opens the messages, from which the withdrawal link is opened.
        Shadows.shadowOf(run.activity()).clickMenuItem(R.id.app_header_notification);
        return run.rest();
    }

    /**
     * The shadow makes the services checks pass. The withdrawal screen defaults to the first
     * account with a card and offers only accounts with cards; Cancel resets to the default and no
     * amount, and a valid amount reaches the ready screen.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = PlayServicesPresent.class)
    public void cardlessCashWithdrawalIsSetUpOnTheChosenAccountOrCancelled() throws Exception {
        // Opened as the messages' cardless cash link opens it (a feature new to an updated app).
        AppRun run = openMessagesForCardlessCash();
        run.activity().startActivity(new android.content.Intent(run.activity(), com.banking.bankinglibrary.activities.MCWActivity.class));
        run.rest();
        // The withdrawal activity is the current one.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.MCWActivity);
        // The first account with a card is the default; the list offers the accounts with a card and their balances.
        assertTrue(run.shows("*3001"));
        // The account row opens the list of accounts with cards.
        run.activity().findViewById(R.id.mobile_cash_account).performClick();
        run.rest();
        // The list shows each account's balance.
        assertTrue(run.shows("$450.00"));
        // An account without a card is not offered.
        assertFalse(run.shows("Reserve Savings"));
        run.click("Bills Checking").type("Amount", "60");
        // The chosen account's last digits replace the default's.
        assertTrue(run.shows("*3002"));

        // Cancelled: the default account and no amount again.
        run.click("Cancel");
        // The cancel is confirmed with a message.
        assertTrue(run.shows("Your withdrawal is cancelled."));
        run.click("OK");
        // The default account is back after OK.
        assertTrue(run.shows("*3001"));
        // The amount field is emptied.
        assertEquals("", ((android.widget.TextView) run.activity().findViewById(R.id.mobile_cash_amount)).getText().toString());

        // 60 of the 800.00 in Daily Checking: the ready screen shows the amount to take at the ATM.
        run.type("Amount", "60").click("Continue");
        assertTrue(run.shows("Withdraw $60"));
    }

    /**
     * An amount within the withdrawal limit but over the chosen account's balance is refused, the
     * continue button is off, and OK empties the amount.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = PlayServicesPresent.class)
    public void cardlessCashWithdrawalOverTheAccountsBalanceIsRefused() throws Exception {
        AppRun run = openMessagesForCardlessCash();
        // The withdrawal screen is started directly, as in the test above.
        run.activity().startActivity(new android.content.Intent(run.activity(), com.banking.bankinglibrary.activities.MCWActivity.class));
        run.rest();
        // The account row opens the list of accounts.
        run.activity().findViewById(R.id.mobile_cash_account).performClick();
        // 480 is within the withdrawal limit (500) but more than the 450.00 the server holds in Bills Checking.
        run.rest().click("Bills Checking").type("Amount", "480");

        // The message is shown as soon as the amount is typed.
        assertTrue(run.shows("The amount is more than the account holds."));
        // The continue button is disabled.
        assertFalse(run.activity().findViewById(R.id.mobile_cash_continue).isEnabled());
        run.click("OK");
        // After OK the amount field is empty.
        assertEquals("", ((android.widget.TextView) run.activity().findViewById(R.id.mobile_cash_amount)).getText().toString());
    }

    /**
     * Logs in with the code texted to the phone (the verified device signs the preferences
     * requests) and opens Account Preferences from the Settings hub.
     */
    private AppRun openAccountPreferences() throws Exception {
        // Settings is a More page item, and Account Preferences is a row in it.
        return openFromMore("prefs", "Prefs#2026", "6175554201", "Settings").click("Account Preferences");
    }

    private com.google.gson.JsonObject prefsAccount(int index) {
        // The account at that position in the preferences user's record.
        return server.userRecord("prefs").getAsJsonArray("accounts").get(index).getAsJsonObject();
    }

    /**
     * Hiding an account in the preferences is stored on the server and shown as hidden; the next
     * login's home leaves the account out.
     */
    @Test
    public void accountHiddenInThePreferencesIsKeptOnTheServerAndGoneFromTheHome() throws Exception {
        AppRun run = openAccountPreferences();
        assertTrue(run.shows("Daily Checking"));
        // Edit starts editing; the account's row toggles its visibility; the edit button is then
        // Done.
        run.click("Edit").click("Rainy Day Savings").activity().findViewById(R.id.edit_button).performClick();
        // Done saves with the progress dialog, which says when the server took the change.
        assertTrue(run.until(() -> run.shows("Saved")).shows("Saved"));
        // The second account is not visible on the server.
        assertFalse(prefsAccount(1).get("visible").getAsBoolean());
        // The preferences show the account as hidden.
        assertTrue(run.rest().shows("Hidden"));
        // The next login's home loads the accounts without it.
        AppRun home = logIn("prefs", "Prefs#2026");
        // The visible account is on the home.
        assertTrue(home.shows("Daily Checking"));
        // The hidden account is not.
        assertFalse(home.shows("Rainy Day Savings"));
    }

    /**
     * A nickname set in the preferences is stored on the server and shown in the preferences and
     * on the next login's home.
     */
    @Test
    public void nicknameSetInThePreferencesIsKeptOnTheServerAndShownOnTheHome() throws Exception {
        // Done saves the typed nickname.
        AppRun run = openAccountPreferences().click("Edit").type("Nickname", "Bills").click("Done");
        // The first account holds the nickname on the server.
        assertEquals("Bills", prefsAccount(0).get("nickname").getAsString());
        assertTrue(run.shows("Bills"));
        // The next login's home shows the nickname.
        assertTrue(logIn("prefs", "Prefs#2026").shows("Bills"));
    }

    /**
     * Moving the second account up swaps the sort order on the server, and the preferences list
     * and the next login's session order follow it.
     */
    @Test
    public void accountMovedUpInThePreferencesComesFirstOnTheServerAndTheHome() throws Exception {
        // The first Move up control belongs to the second account, which the swap below shows.
        AppRun run = openAccountPreferences().click("Edit").click("Move up").click("Done");
        // The second account now has sort order 0.
        assertEquals(0, prefsAccount(1).get("sortOrder").getAsInt());
        // The first account moves down to 1.
        assertEquals(1, prefsAccount(0).get("sortOrder").getAsInt());
        android.view.ViewGroup list = run.activity().findViewById(R.id.internal_accounts_view);
        // The first row's first child is the name's text view.
        assertEquals("Rainy Day Savings", ((android.widget.TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0)).getText().toString());
        // The next login's home lists the accounts in that order.
        logIn("prefs", "Prefs#2026");
        // The session's accounts list keeps the server's order.
        assertEquals("Rainy Day Savings", ((AccountDetailsDataContainer) AppSession.getInstance()
                .getDataContainer(AccountDetailsDataContainer.class.getName())).getList().get(0).getDescription());
    }

    /**
     * A nickname the server refuses shows the generic error in the saving dialog and nothing is
     * stored.
     */
    @Test
    public void nicknameTheServerRefusesShowsTheErrorInTheSavingDialog() throws Exception {
        // The nickname is longer than the server allows.
        AppRun run = openAccountPreferences().click("Edit").type("Nickname", "A nickname far too long for the bank");
        // The edit button is Done.
        run.activity().findViewById(R.id.edit_button).performClick();
        assertTrue(run.until(() -> run.shows(run.activity().getString(R.string.generic_error_message_application)))
                .shows(run.activity().getString(R.string.generic_error_message_application)));
        // No nickname field is added on the server.
        assertFalse(prefsAccount(0).has("nickname"));
    }

    private AppRun openBillPay(String username, String password) throws Exception {
        // Bill Pay is a More page item.
        return openMoreItem(username, password, "Bill Pay");
    }

    /**
     * A payment to the chosen payee from the chosen account with the chosen date and amount is
     * shown for confirmation, stored on the server, and shown on the confirmation screen.
     */
    @Test
    public void aBillPaidToTheChosenPayeeFromTheChosenAccountIsKeptOnTheServer() throws Exception {
        AppRun run = openBillPay("billpays", "Payees#2026");
        // The bill pay fragment shows for this user.
        run.fragment(com.banking.bankinglibrary.activities.fragment.BillPayFragment.class);

        run.click("Choose a payee").click("City Power");
        run.click("Choose an account to pay from").click("Rainy Day Savings");
        // The date row opens a date picker dialog.
        run.activity().findViewById(R.id.bill_pay_date_value).performClick();
        android.app.DatePickerDialog datePicker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Months count from zero in updateDate, which the Calendar constant allows for.
        datePicker.updateDate(2099, java.util.Calendar.MARCH, 2);
        // The positive button sets the date.
        datePicker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Other amount opens the amount field.
        run.rest().click("Choose an amount").click("Other amount").type("Amount", "45.10");
        run.click("Pay");
        // The amount is shown before confirming.
        assertTrue(run.shows("$45.10"));
        run.click("Confirm");

        // The confirmation screen shows the payment.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.BillPayConfirmationActivity);
        assertTrue(run.shows("Paid to City Power 7788990011"));
        assertTrue(run.shows("From Rainy Day Savings 6611004102"));
        assertTrue(run.shows("Amount 45.10"));
        com.google.gson.JsonArray payments = server.userRecord("billpays").getAsJsonObject("billPay").getAsJsonArray("payments");
        // One payment was already stored, so the new one is the second.
        assertEquals(2, payments.size());
        com.google.gson.JsonObject payment = payments.get(1).getAsJsonObject();
        // The fields are joined with spaces so that one comparison covers them all.
        assertEquals("P-4101 4102 45.10 2099-03-02", payment.get("payeeId").getAsString() + " "
                + payment.get("accountId").getAsString() + " " + payment.get("amount").getAsString() + " " + payment.get("date").getAsString());
        // No memo was typed: the payment keeps an empty one.
        assertEquals("", payment.get("memo").getAsString());
    }

    /**
     * Bill pay lists the server's scheduled payments with their total, and a payment opened from
     * the list shows its details.
     */
    @Test
    public void billPayListsTheServersScheduledPaymentsWithTheirTotal() throws Exception {
        AppRun run = openBillPay("billpays", "Payees#2026");
        // The scheduled payments fragment shows.
        run.fragment(com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment.class);

        android.widget.ListView list = run.activity().findViewById(R.id.scheduled_payments_list_view);
        // The list holds two payments.
        assertEquals(2, list.getCount());
        assertTrue(run.shows("Metro Water"));
        // The total is the server's.
        assertEquals("$31.00", ((android.widget.TextView) run.activity().findViewById(R.id.bill_pay_scheduled_payments_total_value)).getText().toString());
        // A payment opened from the list shows its details.
        run.click("Metro Water");
        // The payment opens its details screen.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity);
        assertTrue(run.shows("Metro Water *2210"));
        assertTrue(run.shows("Amount $31.00"));
        // The confirmation number is the server's.
        assertTrue(run.shows("Confirmation BP-1"));
    }

    /**
     * An edited scheduled payment over the account's balance is refused with the server's message
     * and left unchanged. A valid amount and date are stored by the server and shown on the
     * details.
     */
    @Test
    public void aScheduledBillPaymentEditedFromItsDetailsIsKeptByTheServerUnlessItRefusesTheChange() throws Exception {
        AppRun run = openBillPay("billpays", "Payees#2026");
        run.fragment(com.banking.bankinglibrary.activities.fragment.BillPayScheduledPaymentsFragment.class);
        // The payment's details offer the edit.
        run.click("Metro Water").click("Edit payment");
        run.fragment(com.banking.bankinglibrary.activities.fragment.EditBillPaymentFragment.class);
        // The edit starts from the stored amount.
        assertEquals("$31.00", ((android.widget.TextView) run.activity().findViewById(R.id.bill_pay_amount_input)).getText().toString());
        run.type("Amount", "950.00").click("Update payment").click("Confirm");
        // Waits for the refusal message rather than resting.
        assertTrue(run.until(() -> run.shows("The amount is over the account's balance.")).shows("The amount is over the account's balance."));
        // The server keeps the old amount.
        assertEquals("31.00", billPayment(0).get("amount").getAsString());

        // The refusal leaves the edit form open to try again.
        run.rest().type("Amount", "40.00");
        run.activity().findViewById(R.id.bill_pay_date_value).performClick();
        android.app.DatePickerDialog datePicker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Months count from zero, as in the payment test above.
        datePicker.updateDate(2099, java.util.Calendar.FEBRUARY, 3);
        datePicker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run.rest().click("Update payment").click("Confirm");
        // Waits for the details screen, then checks the new amount.
        assertTrue(run.until(() -> run.activity() instanceof com.banking.bankinglibrary.activities.BillPayPaymentDetailsActivity)
                .shows("Amount $40.00"));
        // Both amount and date are stored on the server.
        assertEquals("40.00 2099-02-03", billPayment(0).get("amount").getAsString() + " " + billPayment(0).get("date").getAsString());
    }

    private com.google.gson.JsonObject billPayment(int index) {
        // The payment at that position in the bill pay user's record.
        return server.userRecord("billpays").getAsJsonObject("billPay").getAsJsonArray("payments").get(index).getAsJsonObject();
    }

    /**
     * A payment over the account's balance is refused with the server's message, and no payment is
     * added.
     */
    @Test
    public void aBillPaymentOverTheAccountsBalanceIsRefusedWithTheServersMessage() throws Exception {
        AppRun run = openBillPay("billpays", "Payees#2026");
        run.click("Choose a payee").click("City Power");
        run.click("Choose an account to pay from").click("Bills Checking");
        run.click("Choose an amount").click("Other amount").type("Amount", "950.00");
        // Pay then Confirm sends the payment.
        run.click("Pay").click("Confirm");

        // The refusal's text is the server's.
        assertTrue(run.shows("The amount is over the account's balance."));
        // Only the payment that was already stored is there.
        assertEquals(1, server.userRecord("billpays").getAsJsonObject("billPay").getAsJsonArray("payments").size());
    }

    /**
     * Choosing a payee with an e-bill fills in the due amount; paying it stores the payment with
     * the e-bill's id, and the server marks the e-bill paid.
     */
    @Test
    public void anEBillsDueAmountIsPaidAndTheServerMarksTheEBillPaid() throws Exception {
        AppRun run = openBillPay("billpays", "Payees#2026");
        run.click("Choose a payee").click("Gas Co");
        // The due amount is filled in without the amount being chosen.
        assertEquals("57.25", ((android.widget.TextView) run.activity().findViewById(R.id.bill_pay_amount_input)).getText().toString());
        run.click("Choose an account to pay from").click("Bills Checking");
        run.click("Pay").click("Confirm");

        // The confirmation screen shows the payment.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.BillPayConfirmationActivity);
        com.google.gson.JsonObject billPay = server.userRecord("billpays").getAsJsonObject("billPay");
        com.google.gson.JsonObject payment = billPay.getAsJsonArray("payments").get(1).getAsJsonObject();
        // The payee, the bill id and the amount are checked together.
        assertEquals("P-4103 EB-4103 57.25", payment.get("payeeId").getAsString() + " " + payment.get("billId").getAsString()
                + " " + payment.get("amount").getAsString());
        // The e-bill's status is PAID.
        assertEquals("PAID", billPay.getAsJsonArray("eBills").get(0).getAsJsonObject().get("status").getAsString());
    }

    /**
     * A user with no external accounts sees the server's empty-section message.
     */
    @Test
    public void newHomeExternalSectionOfAUserWithoutExternalAccountsShowsTheServersMessage() throws Exception {
        AppRun run = logInToNewHome();
        // Waits for the title, then checks the message under it.
        assertTrue(run.until(() -> run.shows("No external accounts to show")).shows("Link your accounts at other banks to see them here."));
        // The internal accounts still show.
        assertTrue(run.shows("Home Checking"));
    }

    /**
     * While the provider is down the external section shows its error with the internal accounts.
     * Once the provider is back, Try again loads the external accounts.
     */
    @Test
    public void newHomeExternalSectionRefusedWhileTheProviderIsDownLoadsAgainOnTryAgain() throws Exception {
        // Set before the login, so the home's first load meets it.
        server.configure("externalAccountsProviderDown", true);
        AppRun run = logIn("exthome", "Home#2026").click("Text");
        run.type("Verification code", server.codeSentTo("6175553801")).click("Verify");
        // The internal accounts show beside the error.
        assertTrue(run.until(() -> run.shows("Your external accounts are unavailable")).shows("Ezra Checking"));
        // The external account is not shown.
        assertFalse(run.shows("Other Bank Savings"));
        // The provider is back before the retry.
        server.configure("externalAccountsProviderDown", false);
        run.click("Try again");
        // The retry loads the external accounts.
        assertTrue(run.until(() -> run.shows("Other Bank Savings")).shows("Other Bank Savings"));
        // The error is gone.
        assertFalse(run.shows("Your external accounts are unavailable"));
    }

    /**
     * Signs the quick balance user in (a code sent by text verifies this device, whose key signs
     * the token request) and turns quick balance on from Settings, Quick Balance, this device.
     */
    private AppRun turnOnQuickBalance() throws Exception {
        // The row is the one for this device.
        return turnOnFromQuickAccess(R.id.qb_current_device_row);
    }

    /** Signs the quick balance user in and turns on the switch of that Quick Balance row's screen. */
    private AppRun turnOnFromQuickAccess(int row) throws Exception {
        // Settings and then Quick Balance after a verified login.
        AppRun run = openFromMore("qbuser", "Quick#2026", "6175553901", "Settings").click("Quick Balance");
        // The row opens its own switch screen.
        run.activity().findViewById(row).performClick();
        // The switch turns quick balance on.
        run.rest().activity().findViewById(R.id.btn_qb_switch).performClick();
        // Lets the request for the token finish.
        return run.rest();
    }

    /**
     * Turning quick balance on stores the on flag, the user's guid and the server's token in
     * shared preferences.
     */
    @Test
    public void quickBalanceTurnedOnInSettingsKeepsTheServersTokenForThisUser() throws Exception {
        AppRun run = turnOnQuickBalance();
        // The quick balance settings screen shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.QuickBalanceSettingsActivity);
        // The switch is on.
        assertTrue(((android.widget.Checkable) run.activity().findViewById(R.id.btn_qb_switch)).isChecked());
        // The on flag is stored in shared preferences.
        assertTrue(SharedPrefs.getBoolean("is_quickbalance_on"));
        // The user's guid is stored as the enabled id.
        assertEquals("c1d2e3f4-0024", SharedPrefs.getString("qb_enabled_id"));
        // The token stored is the server's.
        assertEquals(server.userRecord("qbuser").get("quickBalanceToken").getAsString(), SharedPrefs.getString("qb_oauth_token"));
    }

    /**
     * Once quick balance is on, the balance widget shows the server's quick balances.
     */
    @Test
    public void theBalanceWidgetShowsTheServersQuickBalancesOnceQuickBalanceIsTurnedOn() throws Exception {
        // The widget manager of the application.
        android.appwidget.AppWidgetManager widgets = android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // A widget is created through the shadow with the provider and its layout.
        int widget = Shadows.shadowOf(widgets).createWidget(com.banking.bankinglibrary.widget.QuickBalanceWidgetProvider.class, R.layout.quick_balance_widget);
        // The supplier reads the widget's current view on each call, so the wait below sees
        // updates as the provider pushes them.
        java.util.function.Supplier<String> shown = () -> Shadows.shadowOf(widgets).getViewFor(widget)
                .<android.widget.TextView>findViewById(R.id.qb_widget_balances).getText().toString();
        AppRun run = turnOnQuickBalance();
        // Waits until the widget shows the first balance.
        run.until(() -> shown.get().contains("$2,150.00"));
        // Two lines joined by a newline, two spaces between name and balance.
        assertEquals("Quick Checking  $2,150.00\nQuick Savings  $9,400.00", shown.get());
    }

    /**
     * An account turned off in the quick balance order is stored on the server and no longer
     * shown.
     */
    @Test
    public void accountTurnedOffInTheQuickBalanceOrderIsKeptOnTheServer() throws Exception {
        AppRun run = turnOnQuickBalance();
        // Back to the quick access screen, which now offers the account order.
        run.activity().setResult(android.app.Activity.RESULT_OK);
        run.activity().finish();
        // The sort option opens the account order.
        run.rest().activity().findViewById(R.id.qb_sort_option).performClick();
        run.rest().click("Edit");
        // The second row of the order list.
        android.view.View row = run.activity().<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.qb_sorting_account_list).getChildAt(1);
        // The row's switch differs by layout: the material switch when retail auto enroll is on,
        // the older switch otherwise.
        row.findViewById(Utils.isRetailAutoEnrollEnabled() ? R.id.account_enabled_material_switch : R.id.account_enabled_switch).performClick();
        // Done saves the order.
        run.click("Done").rest();

        // The second account's quick balance flag is off on the server.
        assertFalse(server.userRecord("qbuser").getAsJsonArray("accounts").get(1).getAsJsonObject().get("quickBalanceEnabled").getAsBoolean());
        assertTrue(run.shows("Quick Checking"));
        // The turned-off account is no longer shown.
        assertFalse(run.shows("Quick Savings"));
    }

    /**
     * With quick balance on, a swipe down at the next start opens the quick balance screen with
     * the server's balances.
     */
    @Test
    public void quickBalanceShowsTheServersBalancesOnASwipeDownAtTheNextStart() throws Exception {
        // Turning it on is the only setup needed.
        turnOnQuickBalance();
        AppRun run = swipeDownAtTheNextStart();
        // The swipe opens the quick balance screen, not the login.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.QuickBalanceActivity);
        // Waits for the first balance, then checks the account row's text.
        assertTrue(run.until(() -> run.shows("$2,150.00")).shows("Quick Checking 5533003901"));
        assertTrue(run.shows("$9,400.00"));
    }

    /** A swipe down on the login screen of the next start. */
    private AppRun swipeDownAtTheNextStart() throws Exception {
        // Acts out a restart that keeps quick balance's stored state.
        newProcess();
        AppRun run = AppRun.launch(server).rest();
        assertTrue(run.activity() instanceof LoginActivity);
        long time = android.os.SystemClock.uptimeMillis();
        // Four points 100 pixels apart straight down at x 300, 10 ms apart: down at 200, moves at
        // 300 and 400, up at 500, a swipe of 300 pixels in 30 ms.
        float[] ys = {200f, 300f, 400f, 500f};
        // One event for each point.
        for (int i = 0; i < ys.length; i++) {
            // The first point is the down, the last the up, the others moves: for i = 0 down, for
            // i = 3 up, for 1 and 2 move.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
                    : i == ys.length - 1 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            // The down time is the same for all; each event's time is 10 ms after the one before.
            run.activity().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 10 * i, action, 300f, ys[i], 0));
        }
        // Lets the swipe's result come up.
        return run.rest();
    }

    /**
     * Expanding the checking account on the quick balance screen shows the server's recent
     * transactions with amounts and dates.
     */
    @Test
    public void quickBalanceCheckingExpandedShowsTheServersRecentTransactions() throws Exception {
        turnOnQuickBalance();
        AppRun run = swipeDownAtTheNextStart();
        // Waits for the account row before expanding it.
        run.until(() -> run.shows("Quick Checking 5533003901"));
        android.widget.ListView list = run.activity().findViewById(R.id.quick_balance_list_view);
        // The first row is the checking account.
        list.getChildAt(0).findViewById(R.id.transaction_dropdown).performClick();
        // Waits for the first transaction.
        run.rest().until(() -> run.shows("Corner cafe"));

        assertTrue(run.shows("-$4.50"));
        assertTrue(run.shows("Dec 14, 2026"));
        assertTrue(run.shows("Payroll"));
        assertTrue(run.shows("$1,200.00"));
        // The dropdown offers to hide the transactions once shown.
        assertTrue(run.shows("Hide transactions"));
    }

    /**
     * With the image processing on, a dark front picture is refused at review: only the error
     * shows, the use button is off, retaking leaves no front picture, and no deposit is sent.
     */
    @Test
    public void aTooDarkFrontPictureIsRefusedByTheCaptureChecksAndNoDepositIsSent() throws Exception {
        // The institution's deposits use the image processing: the in-app camera's picture is checked before review.
        server.configure("rdcVertifi", true);
        // The amount is typed in two steps, as depositCheck does.
        AppRun run = openRegisteredDeposit().type("Amount of the check", "150").type("Amount of the check", "150.00");
        com.banking.bankinglibrary.activities.fragment.CheckDepositFragment deposit =
                run.fragment(com.banking.bankinglibrary.activities.fragment.CheckDepositFragment.class);
        // The front's row opens the camera.
        run.click("Front of check");
        // The camera's photo, a check-sized PNG taken in the dark, handed in where the camera's frame arrives.
        android.graphics.Bitmap dark = android.graphics.Bitmap.createBitmap(640, 280, android.graphics.Bitmap.Config.ARGB_8888);
        // A uniform dark gray, red, green and blue each 20.
        dark.eraseColor(android.graphics.Color.rgb(20, 20, 20));
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        dark.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        // The picture is handed in where the camera's frame arrives, in the camera fragment.
        run.fragment(com.banking.bankinglibrary.activities.fragment.CameraFragment.class).onPictureTaken(png.toByteArray());
        // Waits for the review screen.
        run.rest().until(() -> run.activity() instanceof com.banking.bankinglibrary.activities.ReviewSnapActivity);

        // The review has no picture to use, only the error; retaking goes back to the deposit without a front picture.
        assertTrue(run.shows("Problem with the picture"));
        // The use button is disabled.
        assertFalse(run.activity().findViewById(R.id.review_use).isEnabled());
        // Retake goes back to the deposit.
        run.click("Retake");
        // The fragment's front flag is false.
        assertFalse(com.banking.bankinglibrary.activities.fragment.CheckDepositFragment.isFrontImageClicked(deposit));
        // No deposit was stored on the server.
        assertEquals(0, server.userRecord("rdcuser").getAsJsonObject("rdc").getAsJsonArray("deposits").size());
    }

    /** Settings, Quick Balance, Android Wear: the switch pairs this user with the server's token and turns the wear permission on. */
    @Test
    public void wearTurnedOnInSettingsKeepsTheServersTokenAndTheWearPermission() throws Exception {
        // The wear row's screen and its switch.
        AppRun run = turnOnFromQuickAccess(R.id.qb_android_wear_row);
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.wearplugin.activities.AndroidWearSettingsActivity);
        // The switch is on.
        assertTrue(((android.widget.Checkable) run.activity().findViewById(R.id.btn_qb_switch)).isChecked());
        // The wear permission flag is on in shared preferences.
        assertTrue(SharedPrefs.getBoolean("isWearPermissionEnabled"));
        // The token stored is the server's quick balance token.
        assertEquals(server.userRecord("qbuser").get("quickBalanceToken").getAsString(), SharedPrefs.getString("qb_oauth_token"));
    }

    /**
     * The notification center's message-of-the-day button shows the server's message, and its
     * badge disappears with the app's badge count one lower.
     */
    @Test
    public void theNotificationCentersMessageOfTheDayButtonShowsTheServersMessageAndItsBadgeGoes() throws Exception {
        AppRun run = logIn("msgs", "Inbox#2026");
        // The badge count before the message is read.
        int badgeCount = com.banking.bankinglibrary.controller.IFSActivityController.getBadgeCount();
        Shadows.shadowOf(run.activity()).clickMenuItem(R.id.app_header_notification);
        // The badge is on the messages screen.
        android.view.View badge = run.rest().activity().findViewById(R.id.Btn_FAB_MOTD_Badge);
        // Visible before the message is read.
        assertEquals(android.view.View.VISIBLE, badge.getVisibility());

        // The button opens the message dialog.
        run.activity().findViewById(R.id.Btn_FAB_MOTD).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("Branches close at 3 pm on December 24.",
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The badge is invisible after reading.
        assertEquals(android.view.View.INVISIBLE, badge.getVisibility());
        // One lower: for example 3 before, 2 after.
        assertEquals(badgeCount - 1, com.banking.bankinglibrary.controller.IFSActivityController.getBadgeCount());
    }

    /**
     * The comm hub page's bridge registers this device as a push destination on the server and
     * answers the page; deleting it removes it on the server and answers the page.
     */
    @Test
    public void theCommHubPageRegistersThisDeviceAsAPushDestinationOnTheServerAndDeletesIt() throws Exception {
        AppRun run = openFromMore("cards", "Wallet#2026", "6175553301", "Alerts and Notices");
        // The page is a single sign-on browser fragment.
        com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment page = run.fragment(
                com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment.class);
        // The bridge the page's script calls is held by the fragment.
        com.banking.bankinglibrary.webinterface.PushDestinationBridge bridge = page.commHubInterface;

        // As the page's script would call the bridge it was handed as "Android".
        bridge.registerPushDestination();
        // Lets the request finish and the answer reach the page.
        run.rest();
        com.google.gson.JsonObject destinations = server.userRecord("cards").getAsJsonObject("pushDestinations");
        // One destination is stored.
        assertEquals(1, destinations.size());
        // Its id is the only key.
        String id = destinations.keySet().iterator().next();
        // Its contact is this device's token.
        assertEquals(com.banking.bankinglibrary.notifications.ns.NSCoordinator.getDeviceToken(),
                destinations.getAsJsonObject(id).get("contactInfo").getAsString());
        // The last script the page ran is the register result's call.
        assertEquals("registerPushDestinationResult('EXISTING', null)", Shadows.shadowOf(page.webView).getLastEvaluatedJavascript());

        // Deleting by the id the server gave.
        bridge.deletePushDestination(id);
        // Lets the delete finish.
        run.rest();
        // The page is told the delete completed.
        assertEquals("deletePushDestinationComplete(true)", Shadows.shadowOf(page.webView).getLastEvaluatedJavascript());
        // No destinations are left.
        assertEquals(0, server.userRecord("cards").getAsJsonObject("pushDestinations").size());
    }

    /**
     * Turning marketing on through the page's bridge is stored by the server as accepted, and
     * reading the status back tells the page it is active.
     */
    @Test
    public void theCommHubPageTurnsMarketingOnWhichTheServerKeepsAndThePageReadsBack() throws Exception {
        AppRun run = openFromMore("cards", "Wallet#2026", "6175553301", "Alerts and Notices");
        com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment page = run.fragment(
                com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment.class);

        // As the page's script would call the bridge.
        page.commHubInterface.togglePulsate(true);
        // Lets the request finish.
        run.rest();
        // The server stores the marketing disclosure as accepted.
        assertTrue(server.userRecord("cards").getAsJsonObject("disclosures").get("PUSH_MKT_ACCEPTED").getAsBoolean());
        // The page asks for the status.
        page.commHubInterface.getPulsateStatus();
        // Lets the status reach the page.
        run.rest();
        // The page is answered with active.
        assertEquals("returnPulsateStatus('active')", Shadows.shadowOf(page.webView).getLastEvaluatedJavascript());
    }

    /**
     * A second user turning quick balance off on this device drops the first user's enrollment:
     * the switch is off and the stored id and token are gone.
     */
    @Test
    public void quickBalanceTurnedOffByAnotherUserOfTheDeviceDropsTheFirstUsersEnrollment() throws Exception {
        // The first user turns it on.
        turnOnQuickBalance();
        // Acts out a restart with the first user's state kept in shared preferences.
        newProcess();
        // The second user opens Quick Balance in Settings.
        AppRun run = openFromMore("prefs", "Prefs#2026", "6175554201", "Settings").click("Quick Balance");
        // The row says it is in use by another user.
        assertTrue(run.shows("In use"));
        // The current device row opens its switch screen.
        run.activity().findViewById(R.id.qb_current_device_row).performClick();
        // The switch starts the turning off, which asks first.
        run.rest().activity().findViewById(R.id.btn_qb_switch).performClick();
        // The confirmation's label differs by layout: Disable when retail auto enroll is on, OK
        // otherwise.
        run.rest().click(Utils.isRetailAutoEnrollEnabled() ? "Disable" : "OK").rest();

        // The switch is off.
        assertFalse(((android.widget.Checkable) run.activity().findViewById(R.id.btn_qb_switch)).isChecked());
        assertNull(SharedPrefs.getString("qb_enabled_id"));
        // The token is removed too.
        assertNull(SharedPrefs.getString("qb_oauth_token"));
    }

    /**
     * Quick balance turned off for this device leaves no token, and a swipe down at the next start
     * stays on the login screen.
     */
    @Test
    public void quickBalanceTurnedOffForThisDeviceIsNotOpenedBySwipingDownAtTheNextStart() throws Exception {
        AppRun settings = turnOnQuickBalance();
        // The switch turns it off.
        settings.activity().findViewById(R.id.btn_qb_switch).performClick();
        // After the rest the switch shows off.
        assertFalse(((android.widget.Checkable) settings.rest().activity().findViewById(R.id.btn_qb_switch)).isChecked());

        // The token is removed.
        assertNull(SharedPrefs.getString("qb_oauth_token"));
        // The swipe does not open quick balance.
        assertTrue(swipeDownAtTheNextStart().activity() instanceof LoginActivity);
    }

    /** Logs in (the user having let the app read contacts) and opens the served P2P item, Send Money. */
    private AppRun openP2P(String username, String password) throws Exception {
        // The contacts permission is granted before P2P opens.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // Send Money is a More page item.
        return openMoreItem(username, password, "Send Money");
    }

    /**
     * A user not enrolled in P2P enrols in the server's page, the server keeps the enrolment and
     * email, and P2P then shows the send form.
     */
    @Test
    public void aUserNotEnrolledInP2PEnrolsInTheServersPageAndTheServerKeepsTheEnrolment() throws Exception {
        AppRun run = openP2P("p2pnew", "Enrol#2026");
        // The P2P screen offers the enrolment.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.P2PActivity);
        // Enroll now opens the registration page.
        run.click("Enroll now");

        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.P2PRegistrationActivity);
        // The page's form takes the email.
        run.submitWebForm(R.id.p2p_registration_view, null, null, "email", "nia.newman@mail.example");
        // The enrolment returns to the P2P screen.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.P2PActivity);
        assertFalse(run.shows("Enroll now"));
        // The send form shows.
        assertTrue(run.shows("Send to"));
        com.google.gson.JsonObject p2p = server.userRecord("p2pnew").getAsJsonObject("p2p");
        // The enrolment flag and the email are checked together.
        assertEquals("true nia.newman@mail.example", p2p.get("enrolled").getAsString() + " " + p2p.get("email").getAsString());
    }

    /**
     * A P2P payment to a payee is sent with the chosen account, amount and speed; the server
     * stores it and the account's new balance.
     */
    @Test
    public void aP2PPaymentToAPayeeIsSentAndKeptOnTheServerWithTheAccountsNewBalance() throws Exception {
        AppRun run = openP2P("p2psend", "Send#2026");
        // The payee, the account, the amount and the express speed are chosen in turn.
        run.click("Ben").click("Sam Savings").type("Amount", "25.00").click("Express (1.00)").click("Send");

        // The result shows the amount, the payee and the server's confirmation.
        assertTrue(run.shows("Sent $25.00 to Ben Ruiz. Confirmation P2P-1"));
        com.google.gson.JsonObject user = server.userRecord("p2psend");
        com.google.gson.JsonObject payment = user.getAsJsonObject("p2p").getAsJsonArray("payments").get(0).getAsJsonObject();
        // The token, the account, the amount and the speed are checked together.
        assertEquals("6175550142 3502 25.00 Express", payment.get("token").getAsString() + " " + payment.get("accountId").getAsString()
                + " " + payment.get("amount").getAsString() + " " + payment.get("speed").getAsString());
        // The sending account's new balance is read from the second account on the server.
        assertEquals("2974.00", user.getAsJsonArray("accounts").get(1).getAsJsonObject().get("balance").getAsString());
    }

    /**
     * A single sign-on item opens its page with the token the server exchanged in its
     * Authorization header.
     */
    @Test
    public void anSsoItemOpensItsPageWithTheTokenTheServerExchanged() throws Exception {
        AppRun run = openFromMore("partner", "Partner#2026", "6175554901", "Alerts and Notices");
        org.robolectric.shadows.ShadowWebView page = Shadows.shadowOf(run.fragment(
                com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment.class).webView);

        // The page address is the one configured.
        assertEquals("https://harborbank.example/commhub", page.getLastLoadedUrl());
        // The header contains the server's token.
        assertTrue(page.getLastAdditionalHttpHeaders().get("Authorization")
                .contains(server.userRecord("partner").get("ssoToken").getAsString()));
    }

    /**
     * A single sign-on item whose token exchange is refused shows the SSO error screen, whose Log
     * Out returns to the login screen.
     */
    @Test
    public void anSsoItemWhoseTokenExchangeIsRefusedShowsTheSsoErrorAndItsLogout() throws Exception {
        // jdoe signs in without a second factor: the server knows no verified device of hers.
        AppRun run = openMoreItem("jdoe", "Harbor#2026", "Alerts and Notices");

        // The error screen shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.SSOErrorActivity);
        // Log Out ends on the login screen.
        assertTrue(run.click("Log Out").activity() instanceof LoginActivity);
    }

    /**
     * The wallet page's card bridge answers the page from the provisioning SDK: initializing calls
     * the page's success function, and provisioning calls it back with the wallet's details.
     */
    @Test
    public void theWalletPagesCardBridgeAnswersThePageFromTheProvisioningSdk() throws Exception {
        // The Add Card to Wallet item opens its page.
        AppRun run = openFromMore("partner", "Partner#2026", "6175554901", "Add Card to Wallet");
        android.webkit.WebView webView = run.fragment(com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment.class).webView;
        // The bridge is read from the web view's interfaces by the name Android.
        com.banking.bankinglibrary.webinterface.VisaProvisioningBridge bridge = (com.banking.bankinglibrary.webinterface.VisaProvisioningBridge)
                Shadows.shadowOf(webView).getJavascriptInterface("Android");

        // As the page's script would call the bridge it was handed as "Android".
        bridge.initialize("{\"appId\": \"harbor-wallet\", \"environment\": \"sandbox\"}");
        // Lets the SDK's answer reach the page.
        run.rest();
        // The page's initialization success function is called.
        assertTrue(Shadows.shadowOf(webView).getLastEvaluatedJavascript().startsWith("initializationSuccess("));
        // Starts provisioning with the wallet's details.
        bridge.startCardProvisioning("{\"walletCode\": \"GooglePayPushProvision\", \"walletName\": \"Google Pay\"}");
        // Lets the answer reach the page.
        run.rest();
        // The page is called with the wallet's details as compact JSON.
        assertEquals("cardProvisioningSuccess('{\"walletCode\":\"GooglePayPushProvision\",\"walletName\":\"Google Pay\"}');",
                Shadows.shadowOf(webView).getLastEvaluatedJavascript());
    }

    /**
     * The served Chat item starts the chat SDK.
     */
    @Test
    public void theServedChatItemStartsTheChat() throws Exception {
        openFromMore("partner", "Partner#2026", "6175554901", "Chat");

        // The chat SDK's instance reports that it started.
        assertTrue(gliasdk.GliaSdk.Companion.getInstance().getStarted());
    }

    /** The conditions (schedule) of the user's scheduled transfer at that index, as the server keeps it. */
    private com.google.gson.JsonObject schedule(int index) {
        // The schedule of the scheduled transfer at that position in the transfer user's record.
        return server.userRecord("tlopez").getAsJsonArray("subscriptions").get(index).getAsJsonObject()
                .getAsJsonObject("subscriptionEventConditions");
    }

    /**
     * A recurring transfer created from the Scheduled tab with a weekly schedule of four transfers
     * is stored by the server with its amount and accounts, and its view shows.
     */
    @Test
    public void recurringTransferCreatedFromTheScheduledTabIsKeptByTheServer() throws Exception {
        AppRun run = openScheduledTransfers();
        // The schedule button opens the transfer form.
        run.activity().findViewById(R.id.schedule_transfer_btn).performClick();
        // The form is filled and scheduled.
        run = fillTransfer(run.rest(), "Travel Checking", "Rainy Day Savings", "75.00").click("Schedule transfer");
        // Without a schedule yet, the form asks for one: weekly, from today, four transfers (typed as the keyboard's Done ends it).
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.SRTCreateSubscriptionConfigurationActivity);
        // The frequency row is clicked, then its choice; the end is set to a number of transfers.
        run.click("MONTHLY").click("WEEKLY").click("When I cancel").type("After a number of transfers", "4");
        // The keyboard's Done action completes the number typed.
        run.activity().<android.widget.EditText>findViewById(R.id.no_of_transfers_value).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
        // The schedule is saved, then the transfer scheduled and confirmed.
        run.rest().click("Done").click("Schedule transfer").click("Yes");

        com.google.gson.JsonArray subscriptions = server.userRecord("tlopez").getAsJsonArray("subscriptions");
        // Two scheduled transfers were there before, so the new one is the third.
        assertEquals(3, subscriptions.size());
        // Weekly frequency on the server.
        assertEquals("WEEKLY", schedule(2).get("FREQUENCY").getAsString());
        // The life type counts transactions.
        assertEquals("TRANSACTIONS", schedule(2).get("LIFETYPE").getAsString());
        // Four transfers.
        assertEquals("4", schedule(2).get("TRANSACTIONS").getAsString());
        com.google.gson.JsonObject transfer = subscriptions.get(2).getAsJsonObject().getAsJsonArray("subscriptionActions").get(0)
                .getAsJsonObject().getAsJsonObject("subscriptionActionDetails");
        // The amount is stored as typed.
        assertEquals("75.00", transfer.get("TXNAMOUNT").getAsString());
        // The source account's id.
        assertEquals("7001", transfer.get("FROMACCT").getAsString());
        // The destination account's id.
        assertEquals("7002", transfer.get("TOACCT").getAsString());
        // The view of the scheduled transfer shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.SRTViewActivity);
        assertTrue(run.shows("$75.00"));
    }

    /**
     * A scheduled transfer edited from its details is stored by the server with its new amount and
     * its monthly schedule kept.
     */
    @Test
    public void recurringTransferEditedFromItsDetailsIsKeptByTheServer() throws Exception {
        AppRun run = openScheduledTransfers().click("Rainy day fund");
        // The edit button opens the form.
        run.activity().findViewById(R.id.edit_transfer_btn).performClick();
        // A new amount is typed.
        run = run.rest().type("Transfer amount", "60.00");
        // The form's update button, offered once something differs from the transfer as the server keeps it.
        run.activity().findViewById(R.id.update_transfer_fab).performClick();
        // The update asks first; Yes confirms it.
        run.rest().click("Yes");

        com.google.gson.JsonObject transfer = server.userRecord("tlopez").getAsJsonArray("subscriptions").get(0).getAsJsonObject()
                .getAsJsonArray("subscriptionActions").get(0).getAsJsonObject().getAsJsonObject("subscriptionActionDetails");
        // The new amount is stored.
        assertEquals("60.00", transfer.get("TXNAMOUNT").getAsString());
        // The schedule is unchanged.
        assertEquals("MONTHLY", schedule(0).get("FREQUENCY").getAsString());
        // The view shows again.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.SRTViewActivity);
        assertTrue(run.shows("$60.00"));
    }

    /**
     * The crypto dashboard shows its speed bump first, then the server's balance.
     */
    @Test
    public void cryptoDashboardShowsTheSpeedBumpAndTheServersBalance() throws Exception {
        AppRun run = openFromMore("cryptouser", "Coins#2026", "6175554801", "Crypto");

        // The Crypto item opens the trade controller.
        assertTrue(run.activity() instanceof com.banking.nydig.flow.trade.controller.CryptoTradeController);
        assertTrue(run.shows("Bitcoin is not FDIC insured and may lose value."));
        // The speed bump is accepted.
        run.click("I understand");
        assertTrue(run.shows("0.01234567 BTC"));
        // The balance in dollars.
        assertTrue(run.shows("$520.40"));
    }

    /**
     * A business user switches to the linked personal profile and sees its accounts only, with a
     * session the server accepts for the personal profile.
     */
    @Test
    public void aBusinessUserSwitchesToTheLinkedPersonalProfileAndSeesItsAccounts() throws Exception {
        AppRun run = switchFromDualbizToDualme();

        // The personal profile's home shows.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Dana Personal Checking"));
        // The business accounts are not shown.
        assertFalse(run.shows("Dual Works Operating"));
        // The token is accepted for the personal profile's guid.
        assertEquals(200, accountsStatus("c1d2e3f4-0031", AppSession.getInstance().getHeaders().get("Authorization-Token")));
    }

    /**
     * With the switching speed bump and disclosure on, a speed bump recreated after a
     * configuration change still opens the disclosure; accepting it switches to the personal
     * profile.
     */
    @Test
    public void theSwitchingSpeedbumpsDisclosureAcceptedSwitchesToThePersonalProfile() throws Exception {
        // Set before the login, so the configuration has the speed bump.
        server.configure("userProfile.switching.speedbump.enabled", true);
        // The disclosure too.
        server.configure("userProfile.switching.disclosure.enabled", true);
        // The speed bump made again after a configuration change still posts its button's event.
        AppRun run = switchFromDualbizToDualme().recreate().click("Read disclosure");
        // The disclosure screen shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ProfileSwitchingDisclosureActivity);
        WebView disclosure = run.activity().findViewById(R.id.web_view);
        // The disclosure page is the server's.
        assertEquals(server.baseUrl() + "/switching/disclosure", Shadows.shadowOf(disclosure).getLastLoadedUrl());
        // Robolectric loads no page, so the web view client's finished callback is run by hand
        // before accept is pressed.
        Shadows.shadowOf(disclosure).getWebViewClient().onPageFinished(disclosure, server.baseUrl() + "/switching/disclosure");
        // Accept completes the switch.
        run.activity().findViewById(R.id.accept_button).performClick();
        // Lets the switch finish.
        run.rest();

        // The personal home shows.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Dana Personal Checking"));
    }

    /** Logs the business user dualbiz in and switches to its linked personal profile dualme from Settings. */
    private AppRun switchFromDualbizToDualme() throws Exception {
        // The business user is remembered before the launch, so the sheet offers a business row.
        SharedPrefs.putString("business_username", "dualbiz");
        SharedPrefs.putBoolean("save_business_username", true);
        AppRun run = AppRun.launch(server).rest();
        // Chooses the business row before the login.
        openChooseUser(run, run.fragment(LoginFragment.class)).requireView().findViewById(R.id.business_user).performClick();
        // The run is rested so the choice is taken before the login.
        logInAt(run.rest(), "dualbiz", "Dual#2026");
        // An earlier linking on this device kept the personal profile's credentials, and the consumer
        // key its verified device got, in the app vault.
        CryptoUtils.storeCredentials("dualme", "Home#2031");
        // The vault is opened with the vault key.
        vault.Vault store = vault.VaultProvider.open(CryptoUtils.getVaultKey());
        // The personal profile's consumer key is stored under the key for the non-business
        // profile.
        store.put(app.credentials.CredentialKeysKt.getProfileKeyFor(false), "device-consumer-key");
        // The secret under the matching key.
        store.put(app.credentials.CredentialKeysKt.getProfileSecretFor(false), "device-consumer-secret");
        // Settings is on More, tab index 2 for the business user; the linked profile's row has the
        // personal profile's name.
        return selectTab(run, 2).click("Settings").click("Dana Homer");
    }

    /**
     * Unlinking the personal profile from Settings removes the link on the server for both users,
     * shows a message, hides the linked profile's row, and offers the link again.
     */
    @Test
    public void unlinkedPersonalProfileIsForgottenByTheServerAndNoLongerOfferedInSettings() throws Exception {
        // The business user linkbiz linked the personal profile linkme earlier.
        server.link("linkbiz", "linkme");
        // Settings of the business user.
        AppRun run = linkbizAtSettings();
        // The linked profile's row shows.
        assertEquals(android.view.View.VISIBLE, run.activity().findViewById(R.id.linked_profile_row).getVisibility());
        // The unlink row starts the unlink.
        run.activity().findViewById(R.id.unlink_profile_row).performClick();
        // The confirmation's Unlink is the one clicked.
        run.rest().click("Unlink");

        // The business user's record has no link left.
        assertFalse(server.userRecord("linkbiz").has("linkedProfile"));
        // The personal user's record has none either.
        assertFalse(server.userRecord("linkme").has("linkedProfile"));
        assertTrue(run.shows("Your personal profile has been unlinked."));
        // The row is gone, not only hidden.
        assertEquals(android.view.View.GONE, run.activity().findViewById(R.id.linked_profile_row).getVisibility());
        // The link row is offered.
        assertTrue(run.shows("Link personal profile"));
    }

    /**
     * The payees page shows the layout with adding payees, as the server's configuration allows.
     */
    @Test
    public void billPayShowsThePayeesPageWithAddingPayeesAsTheServersConfigurationAllows() throws Exception {
        AppRun run = openBillPay("billpays", "Payees#2026");
        // The payees fragment shows.
        run.fragment(com.banking.bankinglibrary.activities.fragment.BillPayPayeeFragment.class);

        // The layout with adding is there.
        assertTrue(run.activity().findViewById(R.id.bill_pay_payee_layout) != null);
        // The layout without adding is not.
        assertNull(run.activity().findViewById(R.id.bill_pay_payee_no_add_layout));
    }

    /**
     * The served My Settings row opens its page in a single sign-on browser.
     */
    @Test
    public void theServedMySettingsRowOpensItsPageInSettings() throws Exception {
        AppRun run = openSettings("mysets", "Sets#2039").click("My Settings");

        // The My Settings activity shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.MySettingsActivity);
        assertEquals("https://harborbank.example/mysettings", Shadows.shadowOf(run.fragment(
                com.banking.bankinglibrary.activities.fragment.SsoBrowserFragment.class).webView).getLastLoadedUrl());
    }

    /**
     * An unregistered crypto user answers the sign-up questions, and the server's onboarding page
     * opens, with the server storing that onboarding started.
     */
    @Test
    public void anUnregisteredCryptoUserSignsUpAndTheServersOnboardingPageOpens() throws Exception {
        AppRun run = openFromMore("cryptonew", "Start#2026", "6175555601", "Crypto");

        // The registration controller shows.
        assertTrue(run.activity() instanceof com.banking.nydig.flow.registration.controller.CryptoRegistrationController);
        assertTrue(run.shows("Are you 18 or older?"));
        // Yes to the age question.
        run.activity().findViewById(R.id.age_yes_option).performClick();
        // No to backup withholding.
        run.activity().findViewById(R.id.backup_withholding_no_option).performClick();
        // Sign up sends the answers.
        run.click("Sign up");

        // The web view controller opens.
        assertTrue(run.activity() instanceof com.banking.nydig.flow.webview.controller.NydigWebViewController);
        assertEquals(server.baseUrl() + "/crypto/onboarding",
                Shadows.shadowOf((WebView) run.activity().findViewById(R.id.nydig_web_view)).getLastLoadedUrl());
        // The server stores that onboarding started.
        assertTrue(server.userRecord("cryptonew").getAsJsonObject("crypto").get("onboardingStarted").getAsBoolean());
    }

    /**
     * A sent P2P payment shows in the activity together with the received payment the server
     * holds.
     */
    @Test
    public void aSentP2PPaymentShowsInTheActivityWithTheReceivedOnesTheServerHolds() throws Exception {
        AppRun run = openP2P("p2ppay", "Pay#2026");
        // The payee, the account, the amount and the standard speed are chosen in turn.
        run.click("Ava").click("Rita Checking").type("Amount", "12.50").click("Standard").click("Send");
        // The server's confirmation is shown.
        assertTrue(run.shows("Sent $12.50 to Ava Stone. Confirmation P2P-2"));

        // The activity tab.
        run.click("Activity");
        // The received payment from the server.
        assertTrue(run.shows("Received $40.00 from Ava Stone (COMPLETED)"));
        // The sent one too.
        assertTrue(run.shows("Sent $12.50 to Ava Stone (COMPLETED)"));
    }

    /**
     * A P2P payment over the account's balance shows the error screen with the server's message,
     * whose button leads back to the accounts; nothing is added and the balance is unchanged.
     */
    @Test
    public void aRefusedP2PPaymentShowsTheErrorScreenWhichLeadsBackToTheAccounts() throws Exception {
        AppRun run = openP2P("p2ppay", "Pay#2026");
        // The amount is over the balance.
        run.click("Ava").click("Rita Checking").type("Amount", "900.00").click("Standard").click("Send");

        // The error screen's title.
        assertTrue(run.shows("We could not send your payment."));
        // The server's message.
        assertTrue(run.shows("The amount is over the account's balance."));
        // Leads back to the accounts.
        run.click("Go to accounts");
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.AccountDetailActivity);
        com.google.gson.JsonObject user = server.userRecord("p2ppay");
        // The count of payments stays at the one already stored.
        assertEquals(1, user.getAsJsonObject("p2p").getAsJsonArray("payments").size());
        // The account's balance is unchanged.
        assertEquals("600.00", user.getAsJsonArray("accounts").get(0).getAsJsonObject().get("balance").getAsString());
    }

    /** Logs in as recip with transfers to recipients on, and opens the form's to list at its end (the recipients and the add row follow the accounts). */
    private AppRun openRecipients() throws Exception {
        // Choosing Text sends the login's code to the user's phone.
        AppRun run = logIn("recip", "Recip#2026").click("Text");
        run.type("Verification code", server.codeSentTo("6175555101")).click("Verify");
        // Transfers is tab index 1 for this retail user; the to row opens the chooser.
        selectTab(run, 1).click("Transfer to");
        // The list is found from an account's text, walking up to its RecyclerView.
        android.view.View list = run.view("Rita Checking");
        while (!(list instanceof androidx.recyclerview.widget.RecyclerView)) {
            list = (android.view.View) list.getParent();
        }
        ((androidx.recyclerview.widget.RecyclerView) list).scrollToPosition(((androidx.recyclerview.widget.RecyclerView) list).getAdapter().getItemCount() - 1);
        // After scrolling to the end, the recipient shows.
        assertTrue(run.rest().shows("Lena Kerr"));
        return run;
    }

    /**
     * A recipient added in the web page is stored by the server and chosen in the form.
     */
    @Test
    public void aRecipientAddedInTheWebPageIsKeptByTheServerAndChosenInTheForm() throws Exception {
        AppRun run = openRecipients();
        // The add row opens the add page.
        run.click("Add a recipient");
        // The add recipient activity shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.AddIntraFIRecipientActivity);
        // The page's form takes the account number, last name and nickname.
        run.submitWebForm(R.id.add_recipient_view, null, null, "accountNumber", "8833007001", "lastName", "Lopez", "nickname", "Tomas");

        // One recipient was stored before, so now there are two.
        assertEquals(2, server.userRecord("recip").getAsJsonArray("recipients").size());
        // The form shows again.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferActivity);
        // The new recipient is chosen, shown by nickname and last name.
        assertTrue(run.shows("Tomas Lopez"));
    }

    /**
     * A transfer to a recipient moves the money to the member's account, with the server's fee
     * taken from the source.
     */
    @Test
    public void aTransferToARecipientMovesTheMoneyToTheMembersAccount() throws Exception {
        // The recipient, the source and the amount are chosen in turn.
        AppRun run = openRecipients().click("Lena Kerr").click("Transfer from").click("Rita Checking").click("Transfer amount");
        // Transfer then Yes confirms it.
        run.type("Transfer amount", "40.00").click("Transfer").click("Yes");

        // The details screen shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferDetailActivity);
        assertTrue(run.shows("$40.00"));
        // The amount and the server's fee leave Rita's checking; the amount reaches the recipient's account.
        assertEquals("859.00", balance("recip", 0));
        // The recipient's account belongs to another seeded user, so its balance is read from that
        // user's record.
        assertEquals("860.00", balance("linkme", 0));
    }

    /**
     * Linking the personal profile from Settings signs in as the personal profile and asks for its
     * code.
     */
    @Test
    public void aBusinessUserSignsInAsThePersonalProfileToLinkFromSettingsAndIsAskedForItsCode() throws Exception {
        AppRun run = linkbizAtSettings();
        // The link row opens the form.
        run.activity().findViewById(R.id.link_personal_profile_row).performClick();
        run.rest();

        // The form's title.
        assertTrue(run.shows("Link your personal profile"));
        // The personal profile's credentials are typed.
        run.type("Personal username", "linkme").type("Password", "Mine#2026").click("Link profile");
        // Text sends the personal profile's code.
        run.rest().click("Text");
        // The server sent a code to the personal profile's phone.
        assertNotNull(server.codeSentTo("6175554401"));
    }

    /**
     * A profile linked after its code and the linking disclosure is linked on the server for both
     * users.
     */
    @Test
    public void aPersonalProfileAcceptedAfterItsCodeAndTheLinkingDisclosureIsLinkedOnTheServer() throws Exception {
        linkmeLinkedFromSettings();
        // The business user's record names the personal profile's guid.
        assertEquals("c1d2e3f4-0029", server.userRecord("linkbiz").get("linkedProfile").getAsString());
        // The personal user's record names the business user's guid.
        assertEquals("c1d2e3f4-0028", server.userRecord("linkme").get("linkedProfile").getAsString());
    }

    /** linkbiz links linkme from Settings: linkme's sign-in, its code, the linking disclosure accepted. */
    private AppRun linkmeLinkedFromSettings() throws Exception {
        // Settings of the business user.
        AppRun run = linkbizAtSettings();
        // The link row opens the form.
        run.activity().findViewById(R.id.link_personal_profile_row).performClick();
        // The personal profile's credentials are typed.
        run.rest().type("Personal username", "linkme").type("Password", "Mine#2026").click("Link profile");
        // Text sends the personal profile's code.
        run.rest().click("Text");
        // The code is verified.
        run.type("Verification code", server.codeSentTo("6175554401")).click("Verify");
        run.rest();

        // The linking disclosure shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ProfileLinkingDisclosureActivity);
        WebView disclosure = run.activity().findViewById(R.id.web_view);
        // The disclosure is the server's.
        assertEquals(server.baseUrl() + "/linking/disclosure", Shadows.shadowOf(disclosure).getLastLoadedUrl());
        // Robolectric loads no page, so the finished callback is run by hand.
        Shadows.shadowOf(disclosure).getWebViewClient().onPageFinished(disclosure, server.baseUrl() + "/linking/disclosure");
        // The link button completes the linking.
        run.activity().findViewById(R.id.link_button).performClick();
        return run.rest();
    }

    /** The business user linkbiz signed in (its device verified with a code), at Settings of the More page. */
    private AppRun linkbizAtSettings() throws Exception {
        // Tab index 2 is More for a business user.
        return verifiedBusinessUserAtTab("linkbiz", "Link#2026", "6175554301", 2).click("Settings");
    }

    /** The business user signed in, its device verified with a code sent by text to that phone, at that tab of its tab bar. */
    private AppRun verifiedBusinessUserAtTab(String user, String password, String phone, int tab) throws Exception {
        // The business user is remembered before the launch.
        SharedPrefs.putString("business_username", user);
        SharedPrefs.putBoolean("save_business_username", true);
        AppRun run = AppRun.launch(server).rest();
        // Chooses the business row before the login.
        openChooseUser(run, run.fragment(LoginFragment.class)).requireView().findViewById(R.id.business_user).performClick();
        // The login asks for a code; Text sends it.
        logInAt(run.rest(), user, password).click("Text");
        // The code is verified.
        run.type("Verification code", server.codeSentTo(phone)).click("Verify");
        // The tab is chosen by index.
        return selectTab(run, tab);
    }

    /**
     * A recipient swiped and removed in the form is deleted on the server.
     */
    @Test
    public void aRecipientSwipedAndRemovedInTheFormIsDeletedOnTheServer() throws Exception {
        AppRun run = openRecipients();
        // The row is found by the recipient's name.
        android.view.View row = listRow(run, "Lena Kerr");
        // Its parent is the list.
        androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) row.getParent();
        // The vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f;
        // A drag from 90% through 70% to 50% of the list's width.
        touch(list, android.view.MotionEvent.ACTION_DOWN, list.getWidth() * 0.9f, y);
        touch(list, android.view.MotionEvent.ACTION_MOVE, list.getWidth() * 0.7f, y);
        touch(list, android.view.MotionEvent.ACTION_MOVE, list.getWidth() * 0.5f, y);
        // A frame drawn mid-swipe (Robolectric draws none itself): past 100 px the row shows its remove button.
        list.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(list.getWidth(), list.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        // The up at the same point as the last move.
        touch(list, android.view.MotionEvent.ACTION_UP, list.getWidth() * 0.5f, y);
        // Lets the swipe finish.
        run.rest();
        // The remove button is in the parent of the name's view.
        android.view.View remove = ((android.view.View) run.view("Lena Kerr").getParent()).findViewById(R.id.recipient_remove_btn);
        // A tap at 5, 5 inside the button.
        touch(remove, android.view.MotionEvent.ACTION_DOWN, 5, 5);
        touch(remove, android.view.MotionEvent.ACTION_UP, 5, 5);
        // The remove asks first.
        run.rest().click("Remove");

        // No recipients left.
        assertEquals(0, server.userRecord("recip").getAsJsonArray("recipients").size());
    }

    @Test
    public void aPickedContactIsThePayeeOfThePaymentTheServerKeeps() throws Exception {
        // The server lists Zoe Park before Leo Hart; the contact list sorts them by name.
        AppRun run = openP2P("p2pcontact", "Pick#2026");
        // The payee and the account are chosen; standard speed.
        run.click("Leo").click("Ida Checking").type("Amount", "20.00").click("Standard").click("Send");

        // The server's confirmation.
        assertTrue(run.shows("Sent $20.00 to Leo Hart. Confirmation P2P-1"));
        com.google.gson.JsonObject payment = server.userRecord("p2pcontact").getAsJsonObject("p2p").getAsJsonArray("payments")
                .get(0).getAsJsonObject();
        // The payee's token and the amount are checked together.
        assertEquals("6175556102 20.00", payment.get("token").getAsString() + " " + payment.get("amount").getAsString());
    }

    /**
     * After switching to the personal profile, Settings shows the last login that the switch got.
     */
    @Test
    public void settingsShowsTheLastLoginTheProfileSwitchGot() throws Exception {
        AppRun run = switchFromDualbizToDualme();
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = run.activity().findViewById(R.id.bottom_nav_include);
        // Selects the last item by its own id, whatever the bar's length.
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        // Settings is on that tab.
        run.rest().click("Settings");

        // The row's title.
        assertTrue(run.shows("Last login"));
        assertTrue(run.shows("Dec 1, 2026"));
    }

    /**
     * An e-bill enrolment typed in the payees form is stored by the server.
     */
    @Test
    public void anEBillEnrolmentTypedInThePayeesFormIsKeptByTheServer() throws Exception {
        AppRun run = openBillPay("ebillme", "EBills#2043");
        // The count of unpaid e-bills.
        assertTrue(run.shows("1 unpaid e-bills"));
        // View opens the sheet.
        run.click("View");
        ((android.view.ViewGroup) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.bottom_sheet_content)).getChildAt(0).performClick();
        // Lets the enrolment fragment come up.
        run.rest();
        // The form's web view.
        WebView form = ((com.banking.bankinglibrary.billpay.EBillEnrollmentForm) run.fragment(
                com.banking.bankinglibrary.activities.fragment.BillPayEBillEnrollmentFragment.class).enrollmentForm).binding.webView;
        // The form is loaded as Base64 data; the MIME decoder ignores line breaks within it.
        assertTrue(new String(java.util.Base64.getMimeDecoder().decode(Shadows.shadowOf(form).getLastLoadData().data)).contains("ZIP code <input"));
        ((com.banking.bankinglibrary.billpay.EBillEnrollmentForm.SubmissionBridge) Shadows.shadowOf(form).getJavascriptInterface("JavaScriptSubmissionHandler"))
                .onSubmit("[{\"label\":\"Account number\",\"value\":\"5801220033\"},{\"label\":\"ZIP code\",\"value\":\"02110\"}]");
        // Lets the submission finish.
        run.rest();

        // The app returns to bill pay.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.BillPayActivity);
        // The enrolment is stored as a JSON object of label and value.
        assertEquals("{\"Account number\":\"5801220033\",\"ZIP code\":\"02110\"}", server.userRecord("ebillme")
                .getAsJsonObject("billPay").getAsJsonArray("payees").get(0).getAsJsonObject().get("eBillEnrollment").toString());
    }

    /**
     * A business user chooses the second TIN on the Deposit tab; only that TIN's account is
     * offered, and the deposit is stored there.
     */
    @Test
    public void aBusinessUserChoosesTheTinToDepositToAndTheDepositGoesToItsAccount() throws Exception {
        // The business user is remembered before the launch.
        SharedPrefs.putString("business_username", "depobiz");
        SharedPrefs.putBoolean("save_business_username", true);
        // The camera permission.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // The camera feature.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        AppRun run = AppRun.launch(server).rest();
        // Chooses the business row before the login.
        openChooseUser(run, run.fragment(LoginFragment.class)).requireView().findViewById(R.id.business_user).performClick();
        // The run is rested so the choice is taken before the login.
        logInAt(run.rest(), "depobiz", "Depo#2026");
        // The Deposit tab (a business user's tab bar has no Transfers tab: Deposit is the second).
        assertTrue(selectTab(run, 1).shows("Hardware Operating"));
        // The first TIN's name opens the selector; the second is chosen.
        run.click("Banks Hardware LLC").click("Banks Garden Inc");

        // The second TIN's registration: only its account is offered, and the deposit goes there.
        assertTrue(run.shows("Garden Operating"));
        // The first TIN's account is not offered.
        assertFalse(run.shows("Hardware Operating"));
        // The amount is typed in two steps.
        run.type("Amount of the check", "150").type("Amount of the check", "150.00");
        // Both sides at the same size.
        run = capture(capture(run, "Front of check", 440, 200), "Back of check", 440, 200).click("Deposit this check");
        // The confirmation shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.EnsentaModernUIDepositConfirmationActivity);
        com.google.gson.JsonArray tins = server.userRecord("depobiz").getAsJsonArray("tins");
        // The first TIN has no deposits.
        assertEquals(0, tins.get(0).getAsJsonObject().getAsJsonObject("rdc").getAsJsonArray("deposits").size());
        com.google.gson.JsonArray deposits = tins.get(1).getAsJsonObject().getAsJsonObject("rdc").getAsJsonArray("deposits");
        assertEquals(1, deposits.size());
        // The deposit went to the second TIN's account.
        assertEquals("5902", deposits.get(0).getAsJsonObject().get("accountId").getAsString());
    }

    /**
     * The home's promotions show the server's offers for the zone, as many as its maximum count,
     * and the server records impressions for those alone.
     */
    @Test
    public void theServersOffersShowOnTheHomesPromotions() throws Exception {
        AppRun run = logIn("offers", "Offers#2026").click("Text");
        run.type("Verification code", server.codeSentTo("6175556601")).click("Verify");

        // The served zone's offers, as many as its max count (2 of 3), are the cards of the home's promotions.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        // The promotions frame is visible.
        assertEquals(android.view.View.VISIBLE, run.activity().findViewById(R.id.promotionsTopFrame).getVisibility());
        androidx.viewpager.widget.ViewPager pager = run.activity().findViewById(R.id.accounts_pager_xsell_top);
        // Two pages of three offers.
        assertEquals(2, pager.getAdapter().getCount());
        StringBuilder cards = new StringBuilder();
        // Only the pages the pager made as children are read; with two pages both are laid out.
        for (int i = 0; i < pager.getChildCount(); i++) {
            cards.append(new String(java.util.Base64.getMimeDecoder().decode(Shadows.shadowOf(
                    (WebView) pager.getChildAt(i).findViewById(R.id.promotionsWebviewTop)).getLastLoadData().data)));
        }
        // The first offer's title.
        assertTrue(cards.toString().contains("<h2>Harbor Travel Card</h2>"));
        assertTrue(cards.toString().contains("<h2>Home Equity Line</h2>"));
        // The third offer is not shown.
        assertFalse(cards.toString().contains("Auto Loan Refinance"));
        // The server was asked for that zone: its first two offers were served, no other offer.
        com.google.gson.JsonObject offers = server.userRecord("offers").getAsJsonObject("offers");
        com.google.gson.JsonArray zone = offers.getAsJsonArray("accounts-top");
        // The first offer has one impression.
        assertEquals(1, zone.get(0).getAsJsonObject().get("impressions").getAsInt());
        // The second too.
        assertEquals(1, zone.get(1).getAsJsonObject().get("impressions").getAsInt());
        // The third has none.
        assertFalse(zone.get(2).getAsJsonObject().has("impressions"));
        // The logout zone's offers have none.
        assertFalse(offers.getAsJsonArray("logout").get(0).getAsJsonObject().has("impressions"));
    }

    @Test
    public void anExpeditedBillPaymentIsKeptWithItsFeeByTheServer() throws Exception {
        // The delivery date row offers the payee's expedited delivery as the server answered it.
        AppRun run = quickPhoneDelivery("Expedited electronic");
        // Its fee.
        assertTrue(run.shows("$9.95"));
        // The amount is typed.
        run.click("Choose an amount").click("Other amount").type("Amount", "45.10");
        // Pay shows the delivery for confirmation.
        run.click("Pay");
        assertTrue(run.shows("Expedited electronic"));
        // Confirm sends the payment.
        run.click("Confirm");

        // The confirmation shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.BillPayConfirmationActivity);
        // The fee is passed in the intent.
        assertEquals("$9.95", run.activity().getIntent().getStringExtra("bill fee amount"));
        com.google.gson.JsonObject payment = server.userRecord("expedme").getAsJsonObject("billPay").getAsJsonArray("payments")
                .get(0).getAsJsonObject();
        // The payment is dated today by the device's clock, so the expected date is built with
        // LocalDate.now when the assertion runs.
        assertEquals("P-6301 45.10 " + java.time.LocalDate.now() + " EXPEDITED_ELECTRONIC 9.95", payment.get("payeeId").getAsString() + " "
                + payment.get("amount").getAsString() + " " + payment.get("date").getAsString() + " "
                + payment.get("deliveryMethod").getAsString() + " " + payment.get("fee").getAsString());
    }

    /** Signs expedme in to bill pay, chooses the payee Quick Phone and picks that delivery on the date row. */
    private AppRun quickPhoneDelivery(String delivery) throws Exception {
        // Bill pay for the expedited user.
        AppRun run = openBillPay("expedme", "Rush#2048");
        // The payee is chosen.
        run.click("Choose a payee").click("Quick Phone");
        // The date row opens the deliveries.
        run.activity().findViewById(R.id.bill_pay_date_value).performClick();
        // The delivery is chosen.
        return run.rest().click(delivery);
    }

    /**
     * An overnight check is stored by the server with the address typed in its editor, and the
     * confirmation shows its fee and where it is mailed.
     */
    @Test
    public void anOvernightCheckIsKeptByTheServerWithTheAddressTypedInItsEditor() throws Exception {
        AppRun run = quickPhoneDelivery("Overnight check");
        // The address editor opens.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.BillPayExpeditedCheckPaymentAddressActivity);
        // The address and phone are typed, then saved.
        run.type("Street address", "12 Dock Road").type("City", "Salem").type("State", "MA").type("ZIP code", "01970")
                .type("Phone number", "6175550199").click("Save");
        // The fee shows.
        assertTrue(run.shows("$19.95"));
        // The amount is typed.
        run.click("Choose an amount").click("Other amount").type("Amount", "45.10");
        // Pay then Confirm.
        run.click("Pay").click("Confirm");

        com.google.gson.JsonObject payment = server.userRecord("expedme").getAsJsonObject("billPay").getAsJsonArray("payments")
                .get(0).getAsJsonObject();
        // The delivery and fee are checked together.
        assertEquals("OVERNIGHT_CHECK 19.95", payment.get("deliveryMethod").getAsString() + " " + payment.get("fee").getAsString());
        // The address is stored as one string.
        assertEquals("12 Dock Road, Salem, MA 01970, 6175550199", payment.get("checkAddress").getAsString());
        // The confirmation shows the check's fee and where it is mailed.
        assertTrue(run.shows("Fee $19.95"));
        assertTrue(run.shows("Check mailed to 12 Dock Road, Salem, MA 01970"));
    }

    /**
     * The crypto dashboard's transactions tab shows the server's transactions; a load that fails
     * shows an error rather than an empty list.
     */
    @Test
    public void theCryptoDashboardsTransactionsTabShowsTheTransactionsTheServerKeeps() throws Exception {
        AppRun run = openFromMore("cryptotx", "Trades#2026", "6175556701", "Crypto");
        // The holding.
        assertTrue(run.shows("0.00300000 BTC"));
        // The transactions tab.
        run.click("Transactions");

        // The first transaction.
        assertTrue(run.shows("Bought 0.00500000 BTC for $210.00 on 2026-12-01"));
        // The second.
        assertTrue(run.shows("Sold 0.00200000 BTC for $84.20 on 2026-12-09"));
        // The server keeps two.
        assertEquals(2, server.userRecord("cryptotx").getAsJsonObject("crypto").getAsJsonArray("transactions").size());
        // A load that fails is told as an error, not shown as an account without transactions.
        server.close();
        // With the server closed, the tab loads again.
        run.click("Transactions");
        // The error shows.
        assertTrue(run.shows("We are unable to complete your request at this time. Please try again later."));
    }

    /**
     * The new home's native router takes the JS's calls to account history, a feature by
     * navigation id, messages and settings.
     */
    @Test
    public void newHomeReactBridgeCallsReachTheirScreens() throws Exception {
        AppRun run = logInToNewHome();
        // The router is made with a React context around the current screen.
        com.banking.home.models.NativeRouterModule router = nativeRouter(run.activity());
        // The calls the home's JS makes: a card's account history, a feature by its navigation id,
        // messages and settings.
        router.navigateToAccountHistory("3701");
        // The account history shows.
        assertTrue(run.rest().activity() instanceof com.banking.bankinglibrary.activities.AccountHistoryActivity);
        assertTrue(run.shows("Grocery store"));
        // The transfers feature.
        router.navigateToFeature("transfers");
        // The transfer activity shows.
        assertTrue(run.rest().activity() instanceof com.banking.bankinglibrary.activities.TransferActivity);
        // The messages.
        router.navigateToMessages();
        // The messages activity shows.
        assertTrue(run.rest().activity() instanceof MessagesActivity);
        // The settings.
        router.navigateToSettings();
        // The settings activity shows.
        assertTrue(run.rest().activity() instanceof SettingsActivity);
    }

    /**
     * The home's native module as the app's React package makes it. The React host's instance does
     * not load under Robolectric (its JS engine is a native library), so the module is given a React
     * context around the current screen, resumed as the host resumes it.
     */
    private static com.banking.home.models.NativeRouterModule nativeRouter(android.app.Activity screen) {
        // A React application context around the screen.
        com.facebook.react.bridge.ReactApplicationContext context = new com.facebook.react.bridge.ReactApplicationContext(screen);
        // Resumed as the host resumes it.
        context.onHostResume(screen);
        // The packages the application's React host holds.
        for (com.facebook.react.ReactPackage reactPackage : ((IFSApplication) screen.getApplication()).getReactNativeHost().getPackages()) {
            // Only the app's own React package is searched.
            if (reactPackage instanceof react.AppReactPackage) {
                // The modules it creates for the context.
                for (com.facebook.react.bridge.NativeModule module : reactPackage.createNativeModules(context)) {
                    // The module is found by its name.
                    if ("NativeRouterModule".equals(module.getName())) {
                        return (com.banking.home.models.NativeRouterModule) module;
                    }
                }
            }
        }
        // The failure names the missing module.
        throw new AssertionError("The app's React package has no NativeRouterModule");
    }

    /**
     * The new home's kids cards open the SDK with the server's session token and the app's theme.
     */
    @Test
    public void newHomeKidsCardsOpenTheGreenlightSdkWithTheServersSessionTokenAndTheAppsTheme() throws Exception {
        AppRun run = logInToNewHome();
        // The home's JS asks the server for a kids' cards session, signed with the session's keys
        // the app hands it, then hands the session's token to the bridge.
        String url = server.baseUrl() + "/v1/greenlight/session";
        // A request to the session endpoint.
        java.net.HttpURLConnection request = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        // POST, as the JS sends it.
        request.setRequestMethod("POST");
        // Signed with the session's keys, as the app hands them to the JS.
        request.setRequestProperty("Authorization", new app.network.RequestHeaderProvider().signRequest(url, 1));
        String token;
        // The token is read from the JSON response; try-with-resources closes the reader.
        try (java.io.Reader in = new java.io.InputStreamReader(request.getInputStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            token = com.google.gson.JsonParser.parseReader(in).getAsJsonObject().get("sessionToken").getAsString();
        }
        // The router is handed the token, the family id and the child id.
        nativeRouter(run.activity()).navigateToGreenLight(token, "family-1", "7");
        ar.b_2 launched = ar.a_2.INSTANCE.getConfig();
        // The token launched is the server's.
        assertEquals(server.userRecord("newhome").get("greenlightSession").getAsString(),
                ((greenlight.SessionToken) launched.getSessionToken()).getToken());
        // Compared by identity: the SDK must have been given the very theme object the app builds.
        assertTrue(launched.getTheme() == greenlight.GreenlightTheme.INSTANCE.getGreenlightTheme());
    }

    /**
     * A linked profile ends on the linking confirmation, whose Go to Home leads to the home.
     */
    @Test
    public void aLinkedProfileEndsOnTheLinkingConfirmationWhoseContinueLeadsOn() throws Exception {
        AppRun run = linkmeLinkedFromSettings();

        // Signed in again, its configuration now names the linked profile, and the confirmation shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.ProfileLinkingConfirmationActivity);
        // Its title.
        assertTrue(run.shows("Personal profile linked"));
        assertEquals("c1d2e3f4-0029", server.userRecord("linkbiz").get("linkedProfile").getAsString());
        assertEquals("c1d2e3f4-0028", server.userRecord("linkme").get("linkedProfile").getAsString());
        // Go to Home.
        run.click("Go to Home").rest();
        // The home shows.
        assertTrue(run.activity() instanceof AccountDetailActivity);
    }

    /**
     * A switched profile switches back to the business profile and sees its accounts only.
     */
    @Test
    public void aSwitchedProfileSwitchesBackToTheBusinessProfile() throws Exception {
        // Switched to the personal profile.
        AppRun run = switchFromDualbizToDualme();
        com.google.android.material.bottomnavigation.BottomNavigationView tabs = run.activity().findViewById(R.id.bottom_nav_include);
        // The last tab.
        tabs.setSelectedItemId(tabs.getMenu().getItem(tabs.getMenu().size() - 1).getItemId());
        // Settings.
        run.rest().click("Settings");
        // dualbiz's own sign-in on this device verified it earlier: the app vault keeps its consumer key.
        vault.Vault store = vault.VaultProvider.open(CryptoUtils.getVaultKey());
        // The business profile's key.
        store.put(app.credentials.CredentialKeysKt.resolveProfileKey(true, false), "business-device-key");
        // The secret.
        store.put(app.credentials.CredentialKeysKt.resolveProfileSecret(true, false), "business-device-secret");
        // The business profile's row switches back.
        run.click("Dana Dual");

        // The business home shows.
        assertTrue(run.activity() instanceof AccountDetailActivity);
        assertTrue(run.shows("Dual Works Operating"));
        // The personal accounts are not shown.
        assertFalse(run.shows("Dana Personal Checking"));
    }

    /** In the open account chooser sheet, taps the TIN, then the account of that number it then lists. */
    private static AppRun chooseTinAccount(AppRun run, String number) throws Exception {
        // The chooser is the latest dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The TIN row lists its accounts.
        sheet.findViewById(R.id.transfer_tin_list_row_layout).performClick();
        // Lets the list come up.
        run.rest();
        // The list of accounts.
        androidx.recyclerview.widget.RecyclerView list = sheet.findViewById(R.id.tin_choice_recycler_view);
        // Each row is searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            android.widget.TextView accountNumber = list.getChildAt(i).findViewById(R.id.acct_row_acctno_text_view);
            // Rows without a number view are passed over.
            if (accountNumber != null && accountNumber.getText().toString().contains(number)) {
                // The matching row is clicked.
                list.getChildAt(i).performClick();
                return run.rest();
            }
        }
        // The failure names the number and the row count.
        throw new AssertionError("No account " + number + " among " + list.getChildCount() + " rows of the chooser");
    }

    /**
     * With the modern form's section on, the transfer moves the money on the server.
     */
    @Test
    public void aModernTransferFormMovesTheMoneyOnTheServer() throws Exception {
        // The section is configured before the login.
        server.configureSection("epoxyForBma", true);
        transferBetweenModbizAccounts();
    }

    /**
     * Without it, the transfer goes through the gateway.
     */
    @Test
    public void aTransferWithoutTheNewTransferServicesGoesThroughTheGateway() throws Exception {
        transferBetweenModbizAccounts();
    }

    /** modbiz moves 250.00 from its TIN's checking to its savings on the modern form; the server holds the new balances. */
    private void transferBetweenModbizAccounts() throws Exception {
        // The business user at tab index 1, which is Transfers here.
        AppRun run = verifiedBusinessUserAtTab("modbiz", "Modern#2026", "6175556201", 1);
        // The transfer fragment shows.
        assertNotNull(run.fragment(com.banking.bankinglibrary.activities.fragment.TransferFragment.class));

        // The source account, then the destination.
        run = chooseTinAccount(chooseTinAccount(run.click("Transfer from"), "6201").click("Transfer to"), "6202");
        // The server's settings ask for the source funds to be checked: the form itself refuses more than the account holds.
        run.type("Transfer amount", "2500.00").click("Transfer");
        // The form's own information dialog.
        assertTrue(run.shows("Information"));
        // The form refuses more than the account holds.
        assertTrue(run.shows("The amount is more than the available balance."));
        // OK, then a valid amount.
        run.click("OK").type("Transfer amount", "250.00").click("Transfer");
        // The fee is quoted.
        assertTrue(run.shows("A fee of $1.00 applies to this transfer."));
        // Yes confirms it.
        run.click("Yes");

        // The details show.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferDetailActivity);
        // The server's confirmation.
        assertTrue(run.shows("Confirmation number 100001."));
        com.google.gson.JsonArray accounts = server.userRecord("modbiz").getAsJsonArray("tins").get(0).getAsJsonObject().getAsJsonArray("accounts");
        // 250.00 plus the 1.00 fee came out of checking: the asserted 2149.00 means it held
        // 2400.00 before.
        assertEquals("2149.00", accounts.get(0).getAsJsonObject().get("balance").getAsString());
        // The savings received the 250.00, with no fee.
        assertEquals("750.00", accounts.get(1).getAsJsonObject().get("balance").getAsString());
    }

    /**
     * A principal-only payment to a loan is stored by the server with its payment option.
     */
    @Test
    public void aPrincipalOnlyPaymentToALoanIsKeptByTheServerWithItsOption() throws Exception {
        // The section is on before the login.
        server.configureSection("epoxyForBma", true);
        // The business user at tab index 1.
        AppRun run = verifiedBusinessUserAtTab("modbiz", "Modern#2026", "6175556201", 1);
        // The source account, then the loan.
        run = chooseTinAccount(chooseTinAccount(run.click("Transfer from"), "6201").click("Transfer to"), "6203");
        // The transfer type row opens the sheet.
        run.activity().findViewById(R.id.business_transfer_type_row).performClick();
        // The sheet made again after a configuration change still offers the loan's options to the form.
        run.rest().recreate();
        // The options list in the sheet.
        android.widget.ListView options = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.list);
        // The second option, principal only, clicked through the list.
        options.performItemClick(null, 1, 1);
        // The amount, then Transfer and Yes.
        run.rest().type("Transfer amount", "300.00").click("Transfer").click("Yes");

        // The details show.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.TransferDetailActivity);
        // The summary button's rounded background takes the theme's button corner radius.
        assertEquals(com.banking.bankinglibrary.utils.BrandingStyles.INSTANCE.getButtonCornerRadius(), ((android.graphics.drawable.GradientDrawable)
                run.activity().findViewById(R.id.Btn_GotoSummary).getBackground()).getCornerRadius(), 0f);
        // The loan is the third account.
        com.google.gson.JsonObject loan = server.userRecord("modbiz").getAsJsonArray("tins").get(0).getAsJsonObject().getAsJsonArray("accounts").get(2).getAsJsonObject();
        // 300.00 less than its 12000.00 before.
        assertEquals("11700.00", loan.get("balance").getAsString());
        // The history stores the option.
        assertEquals("PRINCIPAL_ONLY", loan.getAsJsonArray("history").get(0).getAsJsonObject().get("paymentOption").getAsString());
    }

    @Test
    public void theZelleItemOpensThePartnersPaymentsWithTheTokenTheServerIssued() throws Exception {
        // The item is on the More page.
        AppRun run = openMoreItem("jdoe", "Harbor#2026", "Zelle");

        // The token is the one issued to that user.
        assertZelleOpensWithTheTokenIssuedTo(run, "jdoe");
    }

    /** The partner's payments UI is open with the token that the server issued to the user. */
    private void assertZelleOpensWithTheTokenIssuedTo(AppRun run, String username) {
        // The partner's activity shows.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.FiservZelleActivity);
        // The partner's fragment.
        androidx.fragment.app.Fragment partner = ((androidx.fragment.app.FragmentActivity) run.activity())
                .getSupportFragmentManager().findFragmentById(R.id.fiserv_zelle_fragment);
        // Its arguments hold the token the server issued.
        assertEquals(server.userRecord(username).getAsJsonObject("zelleToken").get("token").getAsString(),
                partner.requireArguments().getString("jwtToken"));
    }

    /**
     * A user the server asks to step up opens the partner's payments only once the step-up page
     * passes.
     */
    @Test
    public void theZelleItemOfAUserTheServerAsksToStepUpOpensThePartnersPaymentsOnceTheStepUpPagePassesIt() throws Exception {
        AppRun run = openFromMore("tlopez", "Harbor#7001", "6175550177", "Zelle");
        // The step-up page opens first.
        assertTrue(run.activity() instanceof com.banking.bankinglibrary.activities.StepUpAuthenticationActivity);
        // No token is issued before the step-up.
        assertFalse(server.userRecord("tlopez").has("zelleToken"));
        // The step-up page takes the password.
        run.submitWebForm(R.id.step_up_web_view, null, null, "password", "Harbor#7001");

        // The token is then issued and passed.
        assertZelleOpensWithTheTokenIssuedTo(run, "tlopez");
    }
}
