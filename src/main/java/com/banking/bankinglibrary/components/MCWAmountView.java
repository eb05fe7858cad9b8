/*
 * A cardless-withdrawal amount field that listens to its own text. After every change it posts an
 * AmountSelectedEvent with the raw text, including changes that setAmount makes.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.banking.bankinglibrary.utils.Utils;

import appevents.AmountSelectedEvent;

/**
 * The amount of a cardless cash withdrawal; each change of the typed amount is announced on the event bus.
 */
public class MCWAmountView extends AppCompatEditText implements TextWatcher {

    public MCWAmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public void setAmount(float amount) {
        // The amount is rounded to a whole number, so 12.6 shows as "13"; zero, a negative amount
        // or NaN clears the field. Either way afterTextChanged then posts the new text.
        setText(0f < amount ? String.valueOf(Math.round(amount)) : "");
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is posted as typed, possibly empty or non-numeric; nothing here parses or
        // checks it.
        Utils.getCachedInstance().post(new AmountSelectedEvent(s.toString()));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
