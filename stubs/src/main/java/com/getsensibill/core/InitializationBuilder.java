// Stand-in for the receipts SDK (Sensibill) core: no registry serves it.
package com.getsensibill.core;

import android.content.Context;

import androidx.annotation.Nullable;

import com.getsensibill.core.configuration.FunctionalConfiguration;
import com.getsensibill.rest.network.DefaultEnvironment;
import com.getsensibill.tokenprovider.TokenProvider;

/** Collects what {@link SensibillSDK#initialize} needs. */
public class InitializationBuilder {

    /** Receives the SDK's analytics events (the stand-in produces none). */
    public interface OnTrackEventListener {
    }

    /** What {@link #build()} hands to {@link SensibillSDK#initialize}. */
    public static final class Initializer {
        final Context context;
        final DefaultEnvironment environment;
        @Nullable final FunctionalConfiguration configuration;
        final boolean certificatePinning;
        @Nullable final OnTrackEventListener trackEventListener;
        @Nullable final TokenProvider tokenProvider;

        Initializer(InitializationBuilder b) {
            this.context = b.context;
            this.environment = b.environment;
            this.configuration = b.configuration;
            this.certificatePinning = b.certificatePinning;
            this.trackEventListener = b.trackEventListener;
            this.tokenProvider = b.tokenProvider;
        }
    }

    private final Context context;
    private final DefaultEnvironment environment;
    @Nullable private FunctionalConfiguration configuration;
    private boolean certificatePinning = true;
    @Nullable private OnTrackEventListener trackEventListener;
    @Nullable private TokenProvider tokenProvider;

    public InitializationBuilder(Context context, DefaultEnvironment environment) {
        if (context == null || environment == null) {
            throw new IllegalArgumentException("context and environment are required");
        }
        this.context = context;
        this.environment = environment;
    }

    public InitializationBuilder configuration(@Nullable FunctionalConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public InitializationBuilder certificatePinning(boolean certificatePinning) {
        this.certificatePinning = certificatePinning;
        return this;
    }

    public InitializationBuilder onTrackEventListener(@Nullable OnTrackEventListener listener) {
        this.trackEventListener = listener;
        return this;
    }

    public InitializationBuilder authTokenProvider(@Nullable TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
        return this;
    }

    public Initializer build() {
        return new Initializer(this);
    }
}
