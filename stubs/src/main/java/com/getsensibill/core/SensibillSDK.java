// Stand-in for the receipts SDK (Sensibill) core: no registry serves it. It keeps the SDK's
// life cycle (STOPPED -> INITIALIZED -> STARTED -> release) and gets the session token from the
// app's TokenProvider; the partner's receipts service itself is not reached.
package com.getsensibill.core;

import androidx.annotation.Nullable;

import com.getsensibill.tokenprovider.TokenProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Static entry point of the receipts SDK. */
public final class SensibillSDK {

    private static CoreState state = CoreState.STOPPED;
    @Nullable private static InitializationBuilder.Initializer initializer;
    @Nullable private static String userIdentifier;
    @Nullable private static String authToken;
    /** Bumped by release(), so a token that arrives after it is dropped. */
    private static int generation;
    private static final List<TransactionDataObserver> observers = new CopyOnWriteArrayList<>();

    private SensibillSDK() {
    }

    public static synchronized CoreState getState() {
        return state;
    }

    /** Takes the built configuration; reports failure when there is none or the SDK is not stopped. */
    public static void initialize(@Nullable InitializationBuilder.Initializer init, SDKInitializeListener listener) {
        boolean ok;
        synchronized (SensibillSDK.class) {
            ok = init != null && state == CoreState.STOPPED;
            if (ok) {
                initializer = init;
                state = CoreState.INITIALIZED;
            }
        }
        if (ok) {
            listener.onInitialized();
        } else {
            listener.onInitializationFailed();
        }
    }

    /**
     * Starts the session of the given user: asks the token provider for a token and reports
     * started once a non-empty one comes back.
     */
    public static void start(final String accessId, final SDKStartup startup) {
        final TokenProvider provider;
        final int startedGeneration;
        synchronized (SensibillSDK.class) {
            if (state != CoreState.INITIALIZED || initializer == null) {
                provider = null;
                startedGeneration = -1;
            } else {
                provider = initializer.tokenProvider;
                startedGeneration = generation;
            }
        }
        if (startedGeneration < 0) {
            startup.onSDKFailed(LoginError.NOT_INITIALIZED, "The SDK is not initialized.");
            return;
        }
        if (provider == null) {
            startup.onSDKFailed(LoginError.TOKEN_FAILURE, "No token provider was given.");
            return;
        }
        provider.provideTokenReplacement(null, accessId, new TokenProvider.OnTokenProviderListener() {
            @Override
            public void onTokenProvided(String token) {
                if (token == null || token.isEmpty()) {
                    startup.onSDKFailed(LoginError.TOKEN_FAILURE, "The token provider gave an empty token.");
                    return;
                }
                synchronized (SensibillSDK.class) {
                    if (generation != startedGeneration || state != CoreState.INITIALIZED) {
                        return;
                    }
                    userIdentifier = accessId;
                    authToken = token;
                    state = CoreState.STARTED;
                }
                startup.onSDKStarted();
            }

            @Override
            public void onFailed(String error) {
                startup.onSDKFailed(LoginError.TOKEN_FAILURE, error);
            }
        });
    }

    /** Ends the session and drops the configuration and observers: the SDK is STOPPED again. */
    public static synchronized void release() {
        generation++;
        state = CoreState.STOPPED;
        initializer = null;
        userIdentifier = null;
        authToken = null;
        observers.clear();
    }

    public static void addTransactionDataObserver(TransactionDataObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public static void removeTransactionDataObserver(TransactionDataObserver observer) {
        observers.remove(observer);
    }
}
