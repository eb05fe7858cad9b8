/*
 * Static pass-throughs that set scroll limits and a virtual-descendant source on an
 * AccessibilityRecord, each calling the record's same-named method with its arguments unchanged.
 */
package app.accessibility;

import android.view.View;
import android.view.accessibility.AccessibilityRecord;

public class AccessibilityRecordCompat {

    public static void setMaxScrollX(AccessibilityRecord record, int x) {
        record.setMaxScrollX(x);
    }

    public static void setMaxScrollY(AccessibilityRecord record, int y) {
        record.setMaxScrollY(y);
    }

    public static void setSource(AccessibilityRecord record, View view, int virtualDescendantId) {
        record.setSource(view, virtualDescendantId);
    }
}
