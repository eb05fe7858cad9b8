/*
 * Shows an inline editor for the condition value of one subscription link and reports the outcome
 * to a listener. showSubscriptionLink binds a link: it fills the labels, picks an input filter and
 * attaches an EditorEventListener. Losing focus, an editor action or releasing back then commits
 * the text, and applyEditorChanges does the same on demand. A commit stores a changed, non-empty
 * value on the link's condition and calls onEditSaved, otherwise onEditCancelled, and resetEditor
 * then hides the editor and unbinds the link. Text not yet committed is kept in onPause, bundled
 * in onSaveInstanceState, read back in onActivityCreated and offered to the next bind.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.EditTextWithEventListener;
import com.banking.bankinglibrary.controller.ControllableFragment;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionLink;
import com.banking.bankinglibrary.model.datacontainer.subscription.SubscriptionThreshold;
import com.banking.bankinglibrary.utils.BrandingStyles;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.material.textfield.TextInputLayout;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.account.viewmodel.LoginPreferences;
import subscriptions.SubscriptionActionListener;
import subscriptions.SubscriptionEditor;

/**
 * A {@link ControllableFragment} subclass that shows an editor for the condition value
 * of a {@link SubscriptionLink}. It implements {@link SubscriptionEditor}.
 */
public class PushNotificationConditionEditorFragment extends ControllableFragment implements SubscriptionEditor {

    /**
     * Bundle key under which onSaveInstanceState stores the pending editor text and
     * onActivityCreated reads it back.
     */
    private static final String LOCAL_EDITOR_VALUE_KEY = "LOCAL_EDITOR_VALUE_KEY";

    /**
     * Card that is visible while a link is bound; resetEditor and onActivityCreated set it to
     * GONE.
     */
    public View conditionEditorLayout;

    public EditTextWithEventListener conditionEditor;
    public TextView eventTypeText, conditionLabel;
    /**
     * Taken from the inflater in onCreateView and used to look up the event type title, label and
     * hint.
     */
    public Context context;

    // The current subscription link being edited
    public SubscriptionLink subscriptionLink;

    // Pending editor input for the current SubscriptionLink. It is kept when the fragment is
    // paused and bundled so it can be restored after the activity is re-created.
    public String localEditorValue;

    // The SubscriptionLink that localEditorValue was kept for, or null if it came from the bundle.
    private SubscriptionLink localEditorLink;

    // True if the SubscriptionEditorFragment allows for editing the associated SubscriptionLinks.
    // False to disable editing.
    public boolean editorEnabled;

    // Modern UI
    public boolean modernUi = Utils.isAutoEnrollEnabled();

    // A weak reference to keep the reference clean and avoid memory leaks
    public WeakReference<SubscriptionActionListener> listener;

    public PushNotificationConditionEditorFragment() {
        // Required empty public constructor
    }

    @Override
    public void showSubscriptionLink(SubscriptionLink edittableLink) {
        bindSubscriptionLink(edittableLink);
    }

    /**
     * Commits the current text on request rather than on a UI event. The pending local value is
     * dropped first, so an explicit apply never leaves it to be shown again. With no bound link
     * nothing is reported, but the editor is still reset.
     */
    @Override
    public void applyEditorChanges() {
        localEditorValue = null;
        localEditorLink = null;
        if (subscriptionLink != null) {
            String editedValue = conditionEditor.getText() != null ? conditionEditor.getText().toString() : null;

            // The value is saved only when the text is non-empty and differs from the stored
            // value; for example, a stored "500" with "500" typed counts as a cancel.
            if (!TextUtils.isEmpty(editedValue) && !subscriptionLink.getSubscriptionCondition().getEditorValue().equals(editedValue)) {
                // The editor content is now different, apply the changes
                subscriptionLink.getSubscriptionCondition().setEditorValue(editedValue);
                notifyEditSaved(subscriptionLink);
            } else {
                // The editor content is empty or unchanged. Cancel any changes.
                notifyEditCancelled(subscriptionLink);
            }
        }
        resetEditor();
    }

    /**
     * Clears every field and detaches all three listeners, so a later focus change or key event
     * finds no listener to commit through. It also drops the link, which makes a null
     * subscriptionLink the sign that no editor is open.
     */
    public final void resetEditor() {
        // Redraw the fragment in order to close the editor
        subscriptionLink = null;
        eventTypeText.setText("");
        conditionLabel.setText("");
        conditionEditor.setText("");
        conditionEditor.setEnabled(false);
        conditionEditor.setOnFocusChangeListener(null);
        conditionEditor.setOnEditorActionListener(null);
        conditionEditor.setEventListener(null);
        conditionEditorLayout.setVisibility(View.GONE);
    }

    /**
     * The listener is called only if it is set and not yet collected; the editor is closed either
     * way.
     */
    public final void notifyEditCancelled(SubscriptionLink subscriptionLink) {
        if (listener != null) {
            SubscriptionActionListener l = listener.get();
            if (l != null) {
                l.onEditCancelled(subscriptionLink);
            }
        }
        resetEditor();
    }

    /**
     * Same delivery rule as notifyEditCancelled, but for a saved value.
     */
    public final void notifyEditSaved(SubscriptionLink subscriptionLink) {
        if (listener != null) {
            SubscriptionActionListener l = listener.get();
            if (l != null) {
                l.onEditSaved(subscriptionLink);
            }
        }
        resetEditor();
    }

    /**
     * Only stores the flag, which is read when the next link is bound, so an editor that is
     * already open stays open.
     */
    public void setEditorEnabled(boolean enable) {
        if (this.editorEnabled != enable) {
            this.editorEnabled = enable;
        }
    }

    /**
     * The listener is held weakly, so the caller must keep its own reference; once it is
     * collected, saves and cancels are dropped without notice.
     */
    public void setEditorListener(SubscriptionActionListener l) {
        this.listener = new WeakReference<>(l);
    }

    /**
     * Static entry point used by EditorEventListener, which holds the fragment only weakly.
     */
    public static void commitEditorValue(PushNotificationConditionEditorFragment fragment, String newValue) {
        fragment.commitEditorText(newValue);
    }

    /**
     * Returns false, so back presses are left to the caller.
     */
    @Override
    public boolean isBackHandled() {
        return false;
    }

    @Override
    public Dialog onCreateDialog(int id) {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Disable the editor by default
        conditionEditorLayout.setVisibility(View.GONE);

        // onCreateView has already cleared this field, so this read is the value that survives.
        // Only the string is bundled, not its link, so localEditorLink stays null and the next
        // bind accepts the value for whichever link it receives.
        if (savedInstanceState != null) {
            this.localEditorValue = savedInstanceState.getString(LOCAL_EDITOR_VALUE_KEY);
        }
    }

    /**
     * Uses the branding accent color for the box stroke, hint and cursor; it is called only from
     * onCreateView when modernUi is on.
     */
    public final void applyEditorStyle() {
        TextInputLayout pushNotificationEditorLayout = findViewById(R.id.push_notification_editor_layout);
        BrandingStyles branding = BrandingStyles.INSTANCE;
        pushNotificationEditorLayout.setBoxStrokeColor(branding.getAccentColor());

        // Not focused
        int[] states = new int[]{-android.R.attr.state_focused};

        // Empty
        int[] focusStates = new int[]{android.R.attr.state_empty};

        // Default state
        int[][] defStates = new int[][]{states, focusStates, new int[0],};

        // The classic branch builds a three-entry ColorStateList whose last state set is empty and
        // so matches any state. Because all three entries use the accent color, the result is the
        // same color in every state, like the valueOf form in the modern branch.
        int[] defColors = new int[]{
                branding.getAccentColor(), branding.getAccentColor(), branding.getAccentColor()
        };

        if (modernUi) {
            pushNotificationEditorLayout.setHintTextColor(ColorStateList.valueOf(branding.getAccentColor()));
            pushNotificationEditorLayout.setCursorColor(ColorStateList.valueOf(branding.getAccentColor()));
        } else {
            pushNotificationEditorLayout.setHintTextColor(new ColorStateList(defStates, defColors));
            pushNotificationEditorLayout.setCursorColor(new ColorStateList(defStates, defColors));
        }

        // Apply tablet card side margins if needed.
        ViewGroup.MarginLayoutParams cardViewWithMargins = (ViewGroup.MarginLayoutParams) conditionEditorLayout.getLayoutParams();

        // In landscape the card gets the tablet side margin at both start and end; otherwise both
        // margins are set to 0.
        if (Utils.isLandscape()) {
            int margin = getResources().getDimensionPixelSize(R.dimen.tablet_landscape_card_view_margin);
            cardViewWithMargins.setMarginStart(margin);
            cardViewWithMargins.setMarginEnd(margin);
        } else {
            cardViewWithMargins.setMarginStart(0);
            cardViewWithMargins.setMarginEnd(0);
        }

        // The params are set again so the view picks up the changed margins.
        conditionEditorLayout.setLayoutParams(cardViewWithMargins);
    }

    /**
     * Does nothing unless editing is enabled. Otherwise it shows the card, fills the title and
     * label for the link's event type, chooses the input type and filter, and picks the starting
     * text. It then wires the listener, focuses the field and forces the keyboard open. The link
     * must be non-null and have a condition with a non-null editor value.
     */
    public final void bindSubscriptionLink(SubscriptionLink subscriptionLink) {
        if (editorEnabled) {
            // Set the current subscription link being edited
            this.subscriptionLink = subscriptionLink;

            // Value shown in the EditText
            String conditionValue;

            // Draw the link view for editing
            conditionEditorLayout.setVisibility(View.VISIBLE);

            // Fonts and typefaces
            if (modernUi) {
                eventTypeText.setTypeface(BrandingStyles.INSTANCE.getTypeface());
            }

            // With modernUi the title's first letter is capitalized; otherwise the looked-up title
            // is shown as it is.
            eventTypeText.setText(modernUi ? Utils.capitalizeFirst(LoginPreferences.getEventTypeTitle(subscriptionLink.getEventType(), context)) : LoginPreferences.getEventTypeTitle(subscriptionLink.getEventType(), context));

            // Set the editor label
            String conditionLabelValue = LoginPreferences.getEventTypeLabel(subscriptionLink.getEventType(), context);
            String hintText = LoginPreferences.getEventTypeHint(subscriptionLink.getEventType(), context);
            if (!TextUtils.isEmpty(conditionLabelValue)) {
                conditionLabel.setVisibility(View.VISIBLE);
                conditionLabel.setTypeface(BrandingStyles.INSTANCE.getTypeface());
                conditionLabel.setText(Utils.shouldLowercaseLabels() ? conditionLabelValue.toLowerCase() : conditionLabelValue);
            } else {
                conditionLabel.setVisibility(View.GONE);
            }

            // One listener object handles focus, editor-action and back-key events, and all three
            // commit the same way.
            final EditorEventListener editorEventListener = new EditorEventListener(this);

            // Threshold conditions get a decimal filter when decimals are allowed, else digits only
            InputFilter conditionInputFilter = null;
            // Decimal thresholds accept up to eight digits before the point and two after;
            // whole-number thresholds accept up to four digits. Any other condition type leaves
            // the input type and filters as they already were.
            if (this.subscriptionLink.getSubscriptionCondition() instanceof SubscriptionThreshold) {
                if (((SubscriptionThreshold) this.subscriptionLink.getSubscriptionCondition()).allowsDecimal()) {
                    conditionEditor.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
                    conditionInputFilter = new DecimalInputFilter(8, 2);
                } else {
                    conditionEditor.setInputType(InputType.TYPE_CLASS_NUMBER);
                    conditionInputFilter = new MaxDigitsInputFilter(4);
                }
            }

            // setFilters replaces every filter on the field instead of adding one.
            if (conditionInputFilter != null) {
                conditionEditor.setFilters(new InputFilter[]{conditionInputFilter});
            }

            // Default value is the ,-free editor value form the link
            conditionValue = subscriptionLink.getSubscriptionCondition().getEditorValue().replace(",", "");

            // Use the localConditionValue (if it not the same as the comparison default)
            if (!TextUtils.isEmpty(localEditorValue) && !localEditorValue.equals(conditionValue)
                    && (localEditorLink == null || localEditorLink.equals(subscriptionLink))) {
                // For example, a stored "1,000" becomes "1000". A pending "1500" kept for this
                // same link, or restored from the bundle, replaces it, while a pending "1000" is
                // ignored because it equals the default.
                conditionValue = localEditorValue;
            }
            // Cleared after one use, so a pending value is offered to one bind only.
            localEditorValue = null;
            localEditorLink = null;

            if (modernUi) {
                conditionEditor.setTypeface(BrandingStyles.INSTANCE.getTypeface());
            }
            conditionEditor.setText(conditionValue);
            conditionEditor.setEnabled(true);
            conditionEditor.setFocusable(true);
            conditionEditor.setOnFocusChangeListener(editorEventListener);
            conditionEditor.setOnEditorActionListener(editorEventListener);
            conditionEditor.setEventListener(editorEventListener);

            // Focus is requested and the soft keyboard is forced open so typing can start at once.
            conditionEditor.requestFocus();
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

            // Set cursor at the end of the String
            conditionEditor.setSelection(conditionEditor.getText() != null ? conditionEditor.getText().toString().length() : 0);

            // Title, label and current value are merged into one description and set on the card,
            // title and label alike, so a screen reader reads the same full sentence from any of
            // them.
            String value = Utils.getFormattedString(
                    R.string.notifications_accessibility_editor, eventTypeText.getText(),
                    conditionLabel.getText(), conditionEditor.getText());

            // Accessibility
            conditionEditorLayout.setContentDescription(value);
            eventTypeText.setContentDescription(value);
            conditionLabel.setContentDescription(value);

            // The hint is applied only in the modern UI and only when non-empty; hintText is
            // dereferenced without a null check.
            if (modernUi) {
                if (!hintText.isEmpty()) {
                    TextInputLayout pushNotificationEditorLayout = findViewById(R.id.push_notification_editor_layout);
                    pushNotificationEditorLayout.setHint(hintText);
                }
            }
        }
    }

    /**
     * Reached from EditorEventListener with the field's current text. It needs a bound link,
     * because subscriptionLink is dereferenced unchecked, and both outcomes end in resetEditor
     * through the notify methods.
     */
    public final void commitEditorText(String newValue) {
        // Empty the current local value
        localEditorValue = null;

        // Update the SubscriptionLink with the newValue if it is different than the current
        // SubscriptionLink editor value
        if (!TextUtils.isEmpty(newValue) && !subscriptionLink.getSubscriptionCondition().getEditorValue().equals(newValue)) {
            // For example, a stored "250" with newValue "300" saves "300"; an empty newValue or
            // another "250" counts as a cancel and leaves the link untouched.
            subscriptionLink.getSubscriptionCondition().setEditorValue(newValue);
            notifyEditSaved(subscriptionLink);
        } else {
            notifyEditCancelled(subscriptionLink);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context = inflater.getContext();

        // Chooses between the modern and classic layouts; both must provide the four view ids
        // looked up below.
        if (modernUi) {
            rootView = inflater.inflate(R.layout.push_notification_condition_editor_modern_ui_layout, container, false);
        } else {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.push_notification_condition_editor_layout, container, false);
        }

        this.conditionEditorLayout = findViewById(R.id.condition_editor_layout);
        this.eventTypeText = findViewById(R.id.event_type_text);
        this.conditionLabel = findViewById(R.id.condition_label);
        this.conditionEditor = findViewById(R.id.condition_editor);

        // Reset any dangling values
        this.localEditorValue = null;

        // Styling reads the views found just above, so it must come after those lookups.
        if (modernUi) {
            applyEditorStyle();
        }

        return rootView;
    }

    /**
     * Uncommitted text that is non-empty and differs from the stored value is remembered with its
     * link before the editor is reset, so a later bind of that same link restores it. Text equal
     * to the stored value clears any earlier pending value.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Hide the keyboard
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(conditionEditor.getWindowToken(), 0);

        // Grab the current input value and keep it for restore if the activity is re-created
        if (conditionEditor != null && subscriptionLink != null) {
            String currentText = conditionEditor.getText() != null ? conditionEditor.getText().toString() : null;
            if (!TextUtils.isEmpty(currentText) && !subscriptionLink.getSubscriptionCondition().getEditorValue().equals(currentText)) {
                // Keep the pending edit.
                this.localEditorValue = currentText;
                this.localEditorLink = subscriptionLink;
            } else {
                this.localEditorValue = null;
                this.localEditorLink = null;
            }
        }

        // Reset any editor controls to avoid keeping stale references online
        resetEditor();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Holds the fragment weakly so the editor's listeners do not keep it alive; each callback does
     * nothing once the fragment has been collected.
     */
    public static class EditorEventListener implements View.OnFocusChangeListener, TextView.OnEditorActionListener, EditTextWithEventListener.EventListener {

        public final WeakReference<PushNotificationConditionEditorFragment> fragmentRef;

        public EditorEventListener(PushNotificationConditionEditorFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only losing focus commits; gaining focus is ignored.
            if (!hasFocus) {
                PushNotificationConditionEditorFragment pushNotificationConditionEditorFragment = this.fragmentRef.get();
                if (pushNotificationConditionEditorFragment != null) {
                    commitEditorValue(pushNotificationConditionEditorFragment, ((TextView) v).getText().toString());
                }
            }
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v != null) {
                PushNotificationConditionEditorFragment pushNotificationConditionEditorFragment = this.fragmentRef.get();
                if (pushNotificationConditionEditorFragment != null) {
                    commitEditorValue(pushNotificationConditionEditorFragment, v.getText().toString());
                }
            }
            // Returning false leaves the action unconsumed, so the system still performs its
            // default handling.
            return false;
        }

        @Override
        public boolean onBackKeyUp(EditText v, int keyCode, KeyEvent event) {
            // Reacts only to the release of the back key; the press and other keys are ignored,
            // and false lets the event keep propagating.
            if (v != null && event != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                PushNotificationConditionEditorFragment pushNotificationConditionEditorFragment = this.fragmentRef.get();
                if (pushNotificationConditionEditorFragment != null) {
                    commitEditorValue(pushNotificationConditionEditorFragment, v.getText().toString());
                }
            }
            return false;
        }
    }

    /**
     * Accepts an edit only if the whole resulting text, reduced to digits and dots, is 1 to
     * digitsBeforeZero digits, optionally followed by a point and up to digitsAfterZero digits.
     */
    public static class DecimalInputFilter implements InputFilter {

        public Pattern pattern;

        public DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {
            pattern = Pattern.compile("^\\d{1," + digitsBeforeZero + "}(\\.\\d{0," + digitsAfterZero + "})?$");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // The would-be text is rebuilt by replacing dest's range dstart..dend with the
            // inserted part of source. With (8, 2) and "12.3", typing "4" gives "12.34" and is
            // accepted; another "5" gives "12.345" and is rejected.
            String result = TextUtils.concat(dest.subSequence(0, dstart),
                            source.subSequence(start, end),
                            dest.subSequence(dend, dest.length()))
                    .toString()
                    .replaceAll("[^0-9.]", "");

            Matcher matcher = pattern.matcher(result);

            // null keeps the edit as typed, while "" replaces the inserted text with nothing. A
            // pure deletion has an empty source, so it still goes through even when the remaining
            // text fails, which lets the field be cleared.
            return matcher.matches() ? null : "";
        }
    }

    /**
     * Filter class to restrict the number of entered digits
     */
    public static class MaxDigitsInputFilter implements InputFilter {
        public Pattern pattern;

        public MaxDigitsInputFilter(int digits) {
            // No end anchor is needed because matches() must cover the whole input; with 4, "1234"
            // passes and "12345" fails.
            pattern = Pattern.compile("^\\d{1," + digits + "}");
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            // Dots survive the stripping but cannot match a digit, so typing a point is rejected;
            // deletions still pass as in DecimalInputFilter.
            String result = TextUtils.concat(dest.subSequence(0, dstart),
                            source.subSequence(start, end),
                            dest.subSequence(dend, dest.length()))
                    .toString()
                    .replaceAll("[^0-9.]", "");

            Matcher matcher = pattern.matcher(result);

            return matcher.matches() ? null : "";
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Bundle the pending editor value in case the activity gets destroyed.
        if (!TextUtils.isEmpty(localEditorValue)) {
            // Only a non-empty pending value is written, and the link it belongs to is not saved.
            outState.putString(LOCAL_EDITOR_VALUE_KEY, localEditorValue);
        }
    }

}
