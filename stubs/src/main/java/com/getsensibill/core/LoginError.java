// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core;

/** Why {@link SensibillSDK#start} could not sign the user in. */
public enum LoginError {
    /** start() was called while the SDK was not initialized. */
    NOT_INITIALIZED,
    /** No usable auth token came back from the token provider. */
    TOKEN_FAILURE
}
