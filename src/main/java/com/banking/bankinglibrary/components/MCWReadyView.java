package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.MobileCashUtils;
import com.banking.bankinglibrary.utils.Utils;

/**
 * The ready screen of a cardless cash withdrawal: the amount to take at the ATM.
 */
public class MCWReadyView extends AppCompatTextView {

    public MCWReadyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAmountText(float amount) {
        setText(Utils.getFormattedString(R.string.mcw_ready_amount, new MobileCashUtils().formatFloatAmount(amount)));
    }

    public void onShown() {
        announceForAccessibility(getText());
    }
}
