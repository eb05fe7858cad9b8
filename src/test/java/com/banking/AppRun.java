package com.banking;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfigurationKt;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import bankserver.BankServer;
import config.AppConfig;

/**
 * Runs the app as its users start it, with Robolectric as the Android host: the app is pointed at
 * a bank server through its base URL setting, launched from its launcher activity, and the host's
 * work is done while the main looper is stepped: started services run, started activities come to
 * the front, finished ones go.
 */
final class AppRun {

    static {
        // Retrofit hands a call's answer to the main thread on Android, which it tells by the VM's
        // name when it first loads, here already at the application's start; its main-thread
        // executor is put in place the same, for the calls made after a run sets the base URL.
        try {
            java.lang.reflect.Field executor = Class.forName("retrofit2.Platform").getDeclaredField("callbackExecutor");
            java.lang.reflect.Field theUnsafe = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
            theUnsafe.setAccessible(true);
            sun.misc.Unsafe unsafe = (sun.misc.Unsafe) theUnsafe.get(null);
            android.os.Handler main = new android.os.Handler(Looper.getMainLooper());
            unsafe.putObject(unsafe.staticFieldBase(executor), unsafe.staticFieldOffset(executor),
                    (java.util.concurrent.Executor) main::post);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /** The screens this run started, in order (its task). */
    private final java.util.List<ActivityController<? extends Activity>> task = new java.util.ArrayList<>();

    /** The intents the app handed to other apps, in order. */
    final java.util.List<Intent> outside = new java.util.ArrayList<>();
    private ActivityController<? extends Activity> current;

    /** Points the app at the server and starts the launcher activity. */
    static AppRun launch(BankServer server) throws Exception {
        AppRun run = new AppRun();
        resetComposeDispatcher();
        // With animations off, as on a test device, a spinner does not ask for frames without end.
        android.provider.Settings.Global.putFloat(run.app.getContentResolver(), android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        AppConfig.setBaseUrl(server.baseUrl());
        // A new process holds no tab that an earlier run navigated to (the app keeps it in static fields).
        com.banking.bankinglibrary.utils.Utils.setCurrentDeviceId(null);
        com.banking.bankinglibrary.utils.Utils.setCurrentSessionKey(null);
        // The API gateway of quick balance is the same server here, set as its dynamic base URL.
        com.banking.bankinglibrary.utils.SharedPrefs.putBoolean("use_dynamic_quickbalance_url", true);
        com.banking.bankinglibrary.utils.SharedPrefs.putString("dynamic_quickbalance_base_url", server.baseUrl());
        Intent launcher = run.app.getPackageManager().getLaunchIntentForPackage(run.app.getPackageName());
        run.show(launcher);
        return run;
    }

    /**
     * Compose's main-thread dispatcher outlives a test, while Robolectric empties the main looper
     * and the Choreographer between tests: work the dispatcher had scheduled is dropped but still
     * counts as scheduled, and it would never dispatch again. Each run starts it with none.
     */
    private static void resetComposeDispatcher() throws ReflectiveOperationException {
        Object dispatcher = androidx.compose.ui.platform.AndroidUiDispatcher.Companion.getMain()
                .get(kotlin.coroutines.ContinuationInterceptor.Key);
        for (String name : new String[]{"scheduledTrampolineDispatch", "scheduledFrameDispatch", "toRunTrampolined", "toRunOnFrame"}) {
            java.lang.reflect.Field field = androidx.compose.ui.platform.AndroidUiDispatcher.class.getDeclaredField(name);
            field.setAccessible(true);
            if (field.getType() == boolean.class) {
                field.setBoolean(dispatcher, false);
            } else {
                ((java.util.Collection<?>) field.get(dispatcher)).clear();
            }
        }
    }

    Activity activity() {
        return current.get();
    }

    /** Makes the current screen again, as a configuration change does. */
    AppRun recreate() throws Exception {
        current.recreate();
        return rest();
    }

    /** Opens a link into the app, as another app would. */
    AppRun open(String link) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link)).setPackage(app.getPackageName());
        android.content.pm.ActivityInfo target = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        show(new Intent(view).setClassName(target.packageName, target.name));
        return rest();
    }

    /** True when a text view or Compose text on the current screen, or its dialog, shows that text. */
    boolean shows(String text) {
        return view(text) != null || node(text) != null;
    }

    /** Clicks the view on the current screen (or its dialog) that shows that text, or the row (or list row) that holds it. */
    AppRun click(String text) throws Exception {
        android.view.View view = view(text);
        SemanticsNode node = view == null ? node(text) : null;
        while (node != null && !node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
            node = node.getParent();
        }
        if (node != null) {
            // A disabled control takes no tap.
            if (!node.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled())) {
                node.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
            }
            return rest();
        }
        while (view != null && !view.hasOnClickListeners()) {
            if (view.getParent() instanceof android.widget.AdapterView) {
                // A list's row is clicked through its list.
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return rest();
            }
            view = view.getParent() instanceof android.view.View ? (android.view.View) view.getParent() : null;
        }
        if (view == null) {
            throw new AssertionError("Nothing to click shows " + text + " on " + activity());
        }
        view.performClick();
        return rest();
    }

    android.view.View view(String text) {
        android.view.View view = find(activity().getWindow().getDecorView(), text);
        for (android.app.Dialog dialog : dialogs()) {
            view = view == null ? find(dialog.getWindow().getDecorView(), text) : view;
        }
        return view;
    }

    /** Types the text into the Compose text field, or the text view, of that label (hint), as the keyboard would. */
    AppRun type(String label, String text) throws Exception {
        SemanticsNode field = node(label);
        android.widget.EditText edit = field == null ? edit(activity().getWindow().getDecorView(), label) : null;
        if (edit != null) {
            edit.setText(text);
            return rest();
        }
        if (field == null) {
            throw new AssertionError("No field " + label + " on " + activity());
        }
        field.getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(text, java.util.Collections.emptyList(), java.util.Collections.emptyList()));
        return rest();
    }

    /** The Compose node (merged semantics) on the current screen, or its dialog, that shows that text. */
    private SemanticsNode node(String text) {
        SemanticsNode node = node(activity().getWindow().getDecorView(), text);
        for (android.app.Dialog dialog : dialogs()) {
            node = node == null ? node(dialog.getWindow().getDecorView(), text) : node;
        }
        return node;
    }

    /** The dialogs showing now, the latest first. */
    private static java.util.List<android.app.Dialog> dialogs() {
        java.util.List<android.app.Dialog> showing = new java.util.ArrayList<>();
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(0, dialog);
            }
        }
        return showing;
    }

    private static SemanticsNode node(android.view.View view, String text) {
        if (view instanceof ViewRootForTest) {
            return node(((ViewRootForTest) view).getSemanticsOwner().getRootSemanticsNode(), text);
        }
        if (view instanceof android.view.ViewGroup && view.isShown()) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SemanticsNode found = node(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode node(SemanticsNode node, String text) {
        java.util.List<AnnotatedString> texts = SemanticsConfigurationKt.getOrNull(node.getConfig(), SemanticsProperties.INSTANCE.getText());
        for (AnnotatedString shown : texts == null ? java.util.List.<AnnotatedString>of() : texts) {
            if (shown.getText().equals(text)) {
                return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = node(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text input shown under the view whose hint is that label. */
    private static android.widget.EditText edit(android.view.View view, String label) {
        if (view instanceof android.widget.EditText && view.isShown()
                && label.contentEquals(String.valueOf(((android.widget.EditText) view).getHint()))) {
            return (android.widget.EditText) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.EditText found = edit(((android.view.ViewGroup) view).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())
                && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Does what the web view (its id on the current screen) does with a form page of the bank
     * server and its user: gets the page it loaded (or posts postData to postTo, as the screen
     * did), sends the page's form with its hidden fields as they are and the fields given (name,
     * value, ...), and hands the address the server answers with (the page's end, often a cma:
     * URL) to the web view's client, as a browser would; then steps the app.
     */
    AppRun submitWebForm(int webViewId, String postTo, String postData, String... fields) throws Exception {
        android.webkit.WebView web = activity().findViewById(webViewId);
        java.net.URL page = new java.net.URL(postTo != null ? postTo : shadowOf(web).getLastLoadedUrl());
        String html = new String(http(page, postData).getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        java.util.regex.Matcher action = java.util.regex.Pattern.compile("action=\"([^\"]*)\"").matcher(html);
        if (!action.find()) {
            throw new AssertionError("No form on " + page);
        }
        StringBuilder form = new StringBuilder();
        java.util.regex.Matcher hidden = java.util.regex.Pattern
                .compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            form.append(hidden.group(1)).append('=').append(java.net.URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
        }
        for (int i = 0; i < fields.length; i += 2) {
            form.append(java.net.URLEncoder.encode(fields[i], "UTF-8")).append('=')
                    .append(java.net.URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        java.net.URL target = new java.net.URL(page, action.group(1));
        // A GET form sends its fields in the address; a POST form, as the body.
        boolean get = html.matches("(?s).*<form[^>]*method=\"(?i:get)\".*") || !html.matches("(?s).*<form[^>]*method=.*");
        java.net.HttpURLConnection sent = get ? http(new java.net.URL(target + "?" + form), null) : http(target, form.toString());
        String next = sent.getResponseCode() / 100 == 3 ? sent.getHeaderField("Location") : sent.getURL().toString();
        if (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, next)) {
            web.loadUrl(next);
        }
        return rest();
    }

    /** A GET of the page, or a POST of the form data when there is some; redirects are not followed. */
    private static java.net.HttpURLConnection http(java.net.URL url, String formData) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
        connection.setInstanceFollowRedirects(false);
        if (formData != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.getOutputStream().write(formData.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        connection.getResponseCode();
        return connection;
    }

    /** The fragment of that type on the current screen. */
    <T> T fragment(Class<T> type) throws Exception {
        // Under load the screen may still be on its way (the splash waits on the wall clock).
        until(() -> activity() instanceof androidx.fragment.app.FragmentActivity && ((androidx.fragment.app.FragmentActivity) activity())
                .getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (androidx.fragment.app.Fragment fragment
                : ((androidx.fragment.app.FragmentActivity) activity()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("No " + type.getSimpleName() + " on " + activity());
    }

    /**
     * Steps the app until it rests: for a second of real time and fifty steps nothing was started,
     * no network listener came and no other thread was at work (network answers and background
     * work arrive from other threads), and no splash screen waits (it waits three seconds of
     * wall-clock time); or until the time limit. Each step moves the app's clock on by 100 ms and
     * runs what falls due on the main looper, so what the app puts off by up to five seconds of its
     * clock is done, however slow the steps are.
     */
    AppRun rest() throws Exception {
        long quietSince = System.currentTimeMillis();
        int quietSteps = 0;
        long end = quietSince + 60_000;
        long cpu = backgroundCpu();
        while (System.currentTimeMillis() < end && (System.currentTimeMillis() - quietSince < 1_000 || quietSteps < 50
                || activity() instanceof com.banking.bankinglibrary.activities.SplashActivity && !activity().isFinishing())) {
            boolean busy = step();
            Thread.sleep(20);
            long used = backgroundCpu();
            quietSteps++;
            // Other threads that took more than 3 ms of processor time over the step and its pause are at work.
            if (busy || used - cpu > 3_000_000) {
                quietSince = System.currentTimeMillis();
                quietSteps = 0;
            }
            cpu = used;
        }
        return this;
    }

    private static final java.lang.management.ThreadMXBean THREADS = java.lang.management.ManagementFactory.getThreadMXBean();

    /** The processor time, in nanoseconds, that the threads other than this one have taken. */
    private static long backgroundCpu() {
        long total = 0;
        for (long id : THREADS.getAllThreadIds()) {
            if (id != Thread.currentThread().getId()) {
                total += Math.max(0, THREADS.getThreadCpuTime(id));
            }
        }
        return total;
    }

    /**
     * Steps the app until the condition holds, at most for a minute: an app that polls the server
     * never rests.
     */
    AppRun until(java.util.function.BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
            Thread.sleep(20);
        }
        return this;
    }

    /** One step of the host; true when it started something. */
    @SuppressWarnings("unchecked")
    private boolean step() throws Exception {
        // Compose hears here of state written outside a composition (LiveData, text input): its
        // own notifier's work may be among what Robolectric dropped at the end of a test.
        androidx.compose.runtime.snapshots.Snapshot.Companion.sendApplyNotifications();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        boolean busy = false;
        busy |= announceNetwork();
        Intent service;
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
            Robolectric.buildService(type, service).create().startCommand(0, 1);
            busy = true;
        }
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null && started.getComponent() == null) {
            // Handed to another app (browser, dialer, mail): the host only records it.
            outside.add(started);
            busy = true;
        } else if (started != null) {
            show(started);
            busy = true;
        } else if (current != null && current.get().isFinishing() && shadowOf(current.get()).getResultCode() != Activity.RESULT_CANCELED
                && below(current) != null) {
            back();
            busy = true;
        }
        return busy;
    }

    /** The open screen under that one in the task; null when there is none. */
    private ActivityController<? extends Activity> below(ActivityController<? extends Activity> screen) {
        for (int i = task.indexOf(screen) - 1; i >= 0; i--) {
            if (!task.get(i).get().isDestroyed() && !task.get(i).get().isFinishing()) {
                return task.get(i);
            }
        }
        return null;
    }

    /**
     * As Android does when the screen in front finishes with a result: it pauses, the one below comes
     * back and gets the result it asked for, then the finished one goes.
     */
    private void back() {
        ActivityController<? extends Activity> finished = current;
        current = below(finished).restart();
        finished.pause();
        org.robolectric.shadows.ShadowActivity result = shadowOf(finished.get());
        shadowOf(current.get()).receiveResult(finished.get().getIntent(), result.getResultCode(), result.getResultIntent());
        current.resume();
        finished.stop().destroy();
    }

    private final java.util.Set<ConnectivityManager.NetworkCallback> announced = new java.util.HashSet<>();

    private NetworkCapabilities online;

    /** Tells each network listener the app registered that the device is online. */
    private boolean announceNetwork() {
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        if (online == null) {
            online = ShadowNetworkCapabilities.newInstance();
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(manager).setNetworkCapabilities(network, online);
        }
        boolean found = false;
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            if (announced.add(callback)) {
                callback.onAvailable(network);
                callback.onCapabilitiesChanged(network, online);
                found = true;
            }
        }
        return found;
    }

    /** Every activity started by a run and not closed yet. */
    private static final java.util.List<ActivityController<? extends Activity>> OPEN = new java.util.ArrayList<>();

    /** Closes every activity the runs started, as the end of the process would. */
    static void closeAll() {
        for (ActivityController<? extends Activity> controller : OPEN) {
            if (!controller.get().isDestroyed()) {
                try {
                    controller.pause().stop().destroy();
                } catch (RuntimeException | Error e) {
                    // A screen that cannot close in order is left as it is.
                }
            }
        }
        OPEN.clear();
    }

    /** The open screen of that type that a CLEAR_TOP intent brings back, when its launch mode is single-top. */
    private ActivityController<? extends Activity> singleTopBelow(Class<? extends Activity> type, Intent intent) throws Exception {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0 || app.getPackageManager().getActivityInfo(
                intent.getComponent(), 0).launchMode != android.content.pm.ActivityInfo.LAUNCH_SINGLE_TOP) {
            return null;
        }
        for (int i = task.size() - 1; i >= 0; i--) {
            if (task.get(i).get().getClass() == type && !task.get(i).get().isDestroyed()) {
                return task.get(i);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void show(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // As Android does: the screen in front pauses, the new one comes up, then the old one stops.
        ActivityController<? extends Activity> previous = current;
        if (previous != null && !previous.get().isDestroyed()) {
            previous.pause();
        }
        ActivityController<? extends Activity> top = singleTopBelow(type, intent);
        if (top != null) {
            // A single-top screen asked for with CLEAR_TOP: the screens above it close and it gets the intent.
            for (ActivityController<? extends Activity> above : task.subList(task.indexOf(top) + 1, task.size())) {
                if (above != previous && !above.get().isDestroyed()) {
                    above.destroy();
                }
            }
            current = top.newIntent(intent).restart().resume();
        } else {
            current = Robolectric.buildActivity(type, intent).setup();
            OPEN.add(current);
            task.add(current);
        }
        if (previous != null && !previous.get().isDestroyed()) {
            if (previous.get().isFinishing()) {
                // Its window is going away: nothing on it takes the focus any more.
                ((android.view.ViewGroup) previous.get().getWindow().getDecorView())
                        .setDescendantFocusability(android.view.ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                previous.stop().destroy();
            } else {
                previous.stop();
            }
        }
    }

}
