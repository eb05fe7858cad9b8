/*
 * Lets a screen react when the back key is pressed while this field has the keyboard, and lets
 * that screen consume the key.
 */
package com.banking.bankinglibrary.tab.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

import keyboard.KeyboardDismissListener;

/**
 * The app's text input.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private KeyboardDismissListener keyboardDismissListener;

    /** Told when the back key hides the keyboard over this field. */
    public void setKeyBoardDismissListener(KeyboardDismissListener listener) {
        keyboardDismissListener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only the key's release counts. When the listener returns true, the key is consumed here.
        // When it returns false or no listener is set, normal handling goes on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && keyboardDismissListener != null
                && keyboardDismissListener.onKeyboardDismissed()) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
