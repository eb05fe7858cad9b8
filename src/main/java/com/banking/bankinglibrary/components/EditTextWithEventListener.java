/*
 * A Material text field that offers back-key releases to a listener before the input method
 * handles them. A screen can take the event there or let the usual handling go on.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputEditText;

/**
 * A text field that tells its event listener of the back key released while it has the keyboard.
 */
public class EditTextWithEventListener extends TextInputEditText {

    public interface EventListener {
        boolean onBackKeyUp(EditText v, int keyCode, KeyEvent event);
    }

    /**
     * Stays null until set; with no listener, every key takes the default path.
     */
    private EventListener eventListener;

    public EditTextWithEventListener(Context context) {
        super(context);
    }

    public EditTextWithEventListener(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only ACTION_UP of KEYCODE_BACK reaches the listener; the key-down and all other keys go
        // straight to the superclass. When the listener returns true the event is consumed here,
        // otherwise normal pre-IME handling still runs.
        if (eventListener != null && keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
                && eventListener.onBackKeyUp(this, keyCode, event)) {
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
