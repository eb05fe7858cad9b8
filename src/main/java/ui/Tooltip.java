package ui;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A hint shown once under a view: each tooltip has a key, and once it was shown (or the user saw
 * its content elsewhere, markShown) it is not shown again.
 */
public final class Tooltip {

    private static final String PREFS = "tooltips";

    private final PopupWindow popup;

    private Tooltip(PopupWindow popup) {
        this.popup = popup;
    }

    public static void markShown(Context context, String key) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, true).apply();
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            popup.dismiss();
        }
    }

    public static final class Builder {
        private final Context context;
        private String key;
        private int iconResId;
        private String message;
        private float width = 1f;
        private View anchor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setIcon(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /** The width as a share of the screen's. */
        public Builder setWidth(float width) {
            this.width = width;
            return this;
        }

        public Builder anchorTo(View anchor) {
            this.anchor = anchor;
            return this;
        }

        /** Shows the tooltip unless its key was shown before; either way the key counts as shown. */
        public Tooltip build() {
            if (context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(key, false)) {
                return new Tooltip(null);
            }
            markShown(context, key);
            TextView text = new TextView(context);
            text.setText(message);
            text.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
            PopupWindow popup = new PopupWindow(text,
                    (int) (context.getResources().getDisplayMetrics().widthPixels * width),
                    android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.showAsDropDown(anchor);
            return new Tooltip(popup);
        }
    }
}
