package com.banking.bankinglibrary.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A RelativeLayout that shows every touch to a listener before its children get it. The listener
 * can take the touch away from the children by returning true.
 */
public class TouchInterceptorRelativeLayout extends RelativeLayout {

    /**
     * Sees each touch that reaches the layout.
     */
    public interface TouchListener {
        /**
         * @return true to take the touch from the layout's children
         */
        boolean onInterceptTouch(MotionEvent motionEvent);
    }

    @Nullable
    private TouchListener listener;

    public TouchInterceptorRelativeLayout(@NonNull Context context) {
        super(context);
    }

    public TouchInterceptorRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptorRelativeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param listener the listener, or null for none
     */
    public void setListener(@Nullable TouchListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        TouchListener current = listener;
        if (current != null && current.onInterceptTouch(ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
