/*
 * Reads the login message and its title from the login page configuration and renders the HTML
 * message with clickable links, either in an alert dialog or in an account list dialog. It also
 * tracks whether the user is seeing a new message. Change detection compares a copy of the
 * default-locale message saved in shared preferences against the current configuration, so a
 * message counts as new until saveMessageOfTheDay stores it. The current-locale text is what is
 * displayed.
 */
package com.banking.bankinglibrary.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.components.AccountListDialog;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;

import config.ConfigManager;
import databinding.MessageOfTheDayBinding;
import tracking.AnalyticsTracker;

import java.util.HashMap;
import java.util.Map;

public final class MessageOfTheDayUtils {

    // The text without leading and trailing whitespace (fromHtml ends paragraphs with line breaks)
    public static CharSequence trimText(Spanned text) {
        if (text == null) {
            return "";
        }
        int start = 0;
        int end = text.length();
        // Scans inward from both ends; an all-whitespace text ends with start equal to end and
        // yields an empty subsequence.
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    // Adds links to the text while keeping the URL spans it already had
    public static Spannable linkifyText(Spanned text) {
        if (text == null) {
            return new SpannableString("");
        }
        SpannableString spannableText = new SpannableString(text);
        // Linkify.addLinks removes URL spans already on the text before adding its own. The
        // existing spans and their ranges are therefore captured first and reapplied afterwards,
        // so HTML anchors survive next to detected URLs, emails and phone numbers.
        Map<URLSpan, Pair<Integer, Integer>> linkMap = new HashMap<>();
        URLSpan[] spans = spannableText.getSpans(0, text.length(), URLSpan.class);
        if (spans != null) {
            for (URLSpan span : spans) {
                linkMap.put(span, new Pair<>(spannableText.getSpanStart(span), spannableText.getSpanEnd(span)));
            }
        }
        Linkify.addLinks(spannableText, Linkify.ALL);
        for (URLSpan span: linkMap.keySet()) {
            // Flags are read from the original text, which still carries the spans unchanged.
            spannableText.setSpan(span, linkMap.get(span).first, linkMap.get(span).second, text.getSpanFlags(span));
        }
        return spannableText;
    }

    public static Dialog showMessageOfTheDayDialog(Context context, final DialogInterface.OnClickListener listener) {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(ActivityUtils.getActivity(context));
        dlgAlert.setMessage(linkifyText(Utils.fromHtml(getLoginMessage())));
        // Neither back nor an outside touch closes the dialog, so the Close button and its
        // listener are the only way out.
        dlgAlert.setCancelable(false);
        dlgAlert.setNegativeButton(Utils.getStringResource(R.string.close), listener);
        Dialog alertDialog = dlgAlert.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // show() comes first because the message view is looked up afterwards; that view then gets
        // clickable links and 1.5x line spacing.
        alertDialog.show();
        ((TextView)alertDialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView)alertDialog.findViewById(android.R.id.message)).setLineSpacing(0, (float) 1.5);
        Window window = alertDialog.getWindow();
        window.addFlags(1 << 1);
        return alertDialog;
    }

    /**
     * Both sides use the default locale, so switching the app language alone does not make the
     * message count as changed. With no stored copy, the default "" makes any non-empty message
     * new.
     */
    public static boolean isMessageOfTheDayChanged() {
        String currentMessageOfTheDay = SharedPrefs.getStringOrDefault("MESSAGE_OF_THE_DAY", "");
        String newMessageOfTheDay = getDefaultLocaleLoginMessage();
        return !currentMessageOfTheDay.equals(newMessageOfTheDay);
    }

    /**
     * defaultAlways picks the default-locale string instead of the one for the supported current
     * locale; without a login page configuration the result is "".
     */
    public static String resolveLoginMessage(boolean defaultAlways) {
        LoginPageConfiguration loginPageConfiguration = ConfigManager.getConfiguration(LoginPageConfiguration.class);
        if (loginPageConfiguration != null) {
            return defaultAlways ?
                    loginPageConfiguration.getLoginMessageMap().getStringForDefaultLocale() :
                    loginPageConfiguration.getLoginMessageMap().getStringForLocale(Utils.getSupportedLocale());
        }
        return "";
    }

    public static String getLoginMessage() {
        return resolveLoginMessage(false);
    }

    public static String getDefaultLocaleLoginMessage() {
        return resolveLoginMessage(true);
    }

    public static String getLoginMessageTitle() {
        LoginPageConfiguration loginPageConfiguration = ConfigManager.getConfiguration(LoginPageConfiguration.class);
        if (loginPageConfiguration != null) {
            return loginPageConfiguration.getLoginMessageTitleMap().getStringForLocale(Utils.getSupportedLocale());
        }
        return "";
    }

    public static void saveMessageOfTheDay() {
        SharedPrefs.putString("MESSAGE_OF_THE_DAY", getDefaultLocaleLoginMessage());
    }

    /**
     * Checks the current-locale message, the same text that both display methods show.
     */
    public static boolean hasMessageOfTheDay() {
        return !TextUtils.isEmpty(getLoginMessage());
    }

    public static void showMessageOfTheDayView(AccountListDialog v, LayoutInflater inflater) {
        MessageOfTheDayBinding binding = MessageOfTheDayBinding.inflate(inflater);
        v.setContentView(binding.getRoot());
        TextView title = binding.title;
        TextView message = binding.message;

        title.setText(getLoginMessageTitle());
        message.setText(MessageOfTheDayUtils.linkifyText(Utils.fromHtml(MessageOfTheDayUtils.getLoginMessage())));
        message.setMovementMethod(LinkMovementMethod.getInstance());

        v.show();
        // The dismiss listener is attached after show(), and on dismissal it calls dismiss on that
        // same dialog.
        v.setOnDismissListener(DialogInterface::dismiss);
    }

    /**
     * Reads the change state without saving it, so it must run before saveMessageOfTheDay; called
     * afterwards it would always send the repeat event.
     */
    public static void trackMessageOfTheDay() {
        if (isMessageOfTheDayChanged()) {
            AnalyticsTracker.trackEvent(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER_FIRST);
        } else {
            AnalyticsTracker.trackEvent(IfsAppState.TRACK_MESSAGE_OF_THE_DAY_MESSAGE_CENTER);
        }
    }
}
