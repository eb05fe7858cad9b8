package app.accessibility;

import android.os.Bundle;

/**
 * Performs accessibility actions on behalf of a node, as AccessibilityNodeInfo.performAction does:
 * the action id and its arguments go in, whether the action was performed comes back.
 */
public interface AccessibilityActionDelegate {

    boolean performAction(int action, Bundle arguments);
}
