// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it.
package mockwallet;

import android.content.Context;
import android.content.Intent;

/** Intents for the SDK's mock wallet screen. */
public final class MockWalletIntents {

    private MockWalletIntents() {
    }

    /**
     * The stand-in ships no mock wallet screen (EntrustSdkSettings.isMockEnabled is false), so
     * there is nothing to open.
     */
    public static Intent createIntent(Context context) {
        throw new UnsupportedOperationException("The wallet SDK stand-in has no mock wallet screen.");
    }
}
