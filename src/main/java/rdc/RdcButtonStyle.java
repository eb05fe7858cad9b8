package rdc;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.material.button.MaterialButton;

/**
 * Styles the buttons of the capture screens: applyStyle when a button is created, refreshStyle
 * when its state changes.
 */
public interface RdcButtonStyle {

    void applyStyle(@NonNull Context context, @NonNull MaterialButton button);

    void refreshStyle(@NonNull Context context, @NonNull MaterialButton button);
}
