package injectionflags;

import android.content.Context;

/**
 * Build flags of the injected fragments.
 */
public final class ContextChecks {

    private ContextChecks() {
    }

    /**
     * Whether an injected fragment may hand out its context while detached. This build keeps the
     * fix on: a detached fragment's getContext() returns null.
     */
    public static boolean isGetContextFixDisabled(Context context) {
        return false;
    }
}
