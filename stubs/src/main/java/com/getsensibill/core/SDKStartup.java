// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core;

/** Result of {@link SensibillSDK#start}. */
public interface SDKStartup {
    void onSDKStarted();

    void onSDKFailed(LoginError loginError, String message);
}
