package com.banking.bankinglibrary.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches a root view's layouts and tells its listeners when the soft keyboard appears or goes
 * away. The keyboard counts as shown while the part of the screen hidden below the view's visible
 * frame is more than 15% of the view's height; listeners hear only changes.
 */
public class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyboardListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    private static final float KEYBOARD_MIN_RATIO = 0.15f;

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean keyboardShown;
    private boolean registered;

    public KeyboardVisibilityListener(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        registered = true;
    }

    public void addListener(KeyboardListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (!registered) {
                rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
                registered = true;
            }
        }
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && registered) {
            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            registered = false;
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = rootView.getRootView().getHeight();
        int keyboardHeight = screenHeight - visibleFrame.bottom;
        boolean shown = keyboardHeight > screenHeight * KEYBOARD_MIN_RATIO;
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        for (KeyboardListener listener : new ArrayList<>(listeners)) {
            if (shown) {
                listener.onKeyboardShown(keyboardHeight);
            } else {
                listener.onKeyboardHidden();
            }
        }
    }
}
