// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core;

/** Life-cycle state of {@link SensibillSDK}. */
public enum CoreState {
    STOPPED,
    INITIALIZED,
    STARTED
}
