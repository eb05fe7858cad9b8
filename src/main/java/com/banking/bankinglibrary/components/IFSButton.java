package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.banking.bankinglibrary.utils.ColorConfig;

/**
 * The app's branded button. Its style picks the branded colour set it is tinted with: PRIMARY the
 * branding button colour, SECONDARY the secondary colours. The style travels in intents (as a
 * Serializable extra), so it is an enum.
 */
public class IFSButton extends AppCompatButton {

    public enum ButtonStyle {
        PRIMARY,
        SECONDARY
    }

    private ButtonStyle buttonStyle = ButtonStyle.PRIMARY;

    public IFSButton(Context context) {
        this(context, null);
    }

    public IFSButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public IFSButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            setButtonStyle(buttonStyle);
        }
    }

    public void setButtonStyle(ButtonStyle style) {
        buttonStyle = style == null ? ButtonStyle.PRIMARY : style;
        setBackgroundTintList(buttonStyle == ButtonStyle.SECONDARY
                ? ColorConfig.createSecondaryButtonColors()
                : ColorConfig.createAccentButtonColors());
    }
}
