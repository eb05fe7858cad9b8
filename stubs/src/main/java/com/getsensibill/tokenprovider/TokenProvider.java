// Stand-in for the receipts SDK (Sensibill) token provider: no registry serves it.
package com.getsensibill.tokenprovider;

import androidx.annotation.Nullable;

/**
 * Supplies the SDK with auth tokens. The SDK asks for a token when it starts a user session and
 * whenever the one it holds has to be replaced.
 */
public abstract class TokenProvider {

    /** Where the provider hands the token (or the failure) back. */
    public interface OnTokenProviderListener {
        void onTokenProvided(String token);

        void onFailed(String error);
    }

    /**
     * @param oldAuthToken   the token being replaced, null when the SDK has none yet
     * @param userIdentifier the id the session was started with
     * @param listener       receives the new token or the failure
     */
    public abstract void provideTokenReplacement(@Nullable String oldAuthToken, String userIdentifier,
                                                 OnTokenProviderListener listener);
}
