package com.banking.bankinglibrary.components;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.RemindLaterConfig;

import java.util.HashMap;
import java.util.Map;

import callbacks.DialogListener;

/**
 * Counts what the user does (logins, transfers, bill payments, deposits) for the app-rating
 * prompt, and asks for a rating once {@link RemindLaterConfig} says the counts are high enough.
 * Counts are kept in memory and saved by {@link #recordEvent()}; the prompt is dialog id 1, shown
 * through the {@link DialogListener} of the screen on top.
 */
public final class EventCounter {

    private static final String PREFS = "app_rating_events";
    private static final String LOGIN_EVENT = "LOGIN_EVENT";
    private static final String KEY_DECLINED = "rating_declined";
    private static final int RATING_DIALOG_ID = 1;

    private static EventCounter instance;

    private final SharedPreferences prefs;
    private final Map<String, Integer> counts = new HashMap<>();
    private DialogListener dialogListener;
    private Activity activity;

    private EventCounter(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof Integer) {
                counts.put(entry.getKey(), (Integer) entry.getValue());
            }
        }
    }

    public static synchronized EventCounter getInstance(Context context) {
        if (instance == null) {
            instance = new EventCounter(context);
        }
        return instance;
    }

    /** Counts a login. */
    public synchronized void increment() {
        logEvent(LOGIN_EVENT);
    }

    /** Counts one occurrence of {@code event}. */
    public synchronized void logEvent(String event) {
        counts.put(event, getCount(event) + 1);
    }

    /** How often {@code event} was counted since the last prompt. */
    public synchronized int getCount(String event) {
        Integer count = counts.get(event);
        return count == null ? 0 : count;
    }

    /** Saves the counts. */
    public synchronized void recordEvent() {
        SharedPreferences.Editor editor = prefs.edit();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            editor.putInt(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** Asks the screen on top to show the rating prompt when {@code event} has reached its threshold. */
    public synchronized void evaluateEvent(String event) {
        if (prefs.getBoolean(KEY_DECLINED, false) || dialogListener == null) {
            return;
        }
        // 2: the user chose "remind me later" before; 0: not asked yet.
        int userType = RemindLaterConfig.getRemindLaterActive() ? 2 : 0;
        RemindLaterConfig.loadPromptThresholds(userType);
        if (RemindLaterConfig.shouldPrompt(this, userType, event)) {
            dialogListener.onShowDialog(RATING_DIALOG_ID);
        }
    }

    /** The rating prompt: rate now (opens the store page), remind later, or never ask again. */
    public Dialog createDialog() {
        Activity host = activity;
        return new AlertDialog.Builder(host)
                .setTitle(R.string.app_rating_title)
                .setMessage(R.string.app_rating_message)
                .setPositiveButton(R.string.app_rating_rate_now, (dialog, which) -> {
                    decline();
                    openStorePage(host);
                })
                .setNeutralButton(R.string.app_rating_remind_later, (dialog, which) -> {
                    RemindLaterConfig.setRemindLaterActive(true);
                    resetCounts();
                })
                .setNegativeButton(R.string.app_rating_no_thanks, (dialog, which) -> decline())
                .create();
    }

    public synchronized void setDialogListener(DialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    public synchronized void setActivity(Activity activity) {
        this.activity = activity;
    }

    /** Forgets the screen and listener set last. */
    public synchronized void release() {
        dialogListener = null;
        activity = null;
    }

    private synchronized void resetCounts() {
        counts.clear();
        prefs.edit().clear().apply();
    }

    private synchronized void decline() {
        resetCounts();
        prefs.edit().putBoolean(KEY_DECLINED, true).apply();
    }

    private static void openStorePage(Activity host) {
        if (host == null) {
            return;
        }
        String packageName = host.getPackageName();
        try {
            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            host.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
