/*
 * Clickable text span that, when tapped, forwards its fixed action to the delegate with a Bundle
 * holding the span's id, so the delegate can tell which span was activated.
 */
package app.accessibility;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int spanId;
    public final AccessibilityActionDelegate delegate;
    public final int action;

    public AccessibilityClickableSpan(int spanId, AccessibilityActionDelegate delegate, int action) {
        this.spanId = spanId;
        this.delegate = delegate;
        this.action = action;
    }

    @Override  
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.spanId);
        this.delegate.performAction(this.action, bundle);
    }
}
