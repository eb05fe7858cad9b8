// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core;

/** Result of {@link SensibillSDK#initialize}. */
public interface SDKInitializeListener {
    void onInitialized();

    void onInitializationFailed();
}
