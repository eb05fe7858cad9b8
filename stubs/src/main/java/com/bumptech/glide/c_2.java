// Stand-in for Glide's entry class (com.bumptech.glide.Glide), which the app's code calls under the shrunk
// name com.bumptech.glide.c_2 in one chain: t(context) = Glide.with, then on the request manager c() =
// asDrawable() (which "as..." call c() is cannot be read from the call site; asDrawable is Glide's default
// for load), then on the request K0(bytes) = load(byte[]), b(options) = apply, E0(view) = into(ImageView).
// Each step hands on to the real Glide call; the nested types only carry the real objects along.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.target.ViewTarget;

public final class c_2 {

    private c_2() {
    }

    /** Glide.with: the request manager tied to {@code context}'s lifecycle. */
    @NonNull
    public static Manager t(@NonNull Context context) {
        return new Manager(Glide.with(context));
    }

    /** Glide's RequestManager. */
    public static final class Manager {
        private final RequestManager requestManager;

        Manager(@NonNull RequestManager requestManager) {
            this.requestManager = requestManager;
        }

        /** RequestManager.asDrawable: a request that decodes to a Drawable. */
        @NonNull
        public Builder c() {
            return new Builder(requestManager.asDrawable());
        }
    }

    /** Glide's RequestBuilder for a Drawable. */
    public static final class Builder {
        private final RequestBuilder<Drawable> requestBuilder;

        Builder(@NonNull RequestBuilder<Drawable> requestBuilder) {
            this.requestBuilder = requestBuilder;
        }

        /** RequestBuilder.load: the encoded image to decode. */
        @NonNull
        public Builder K0(@Nullable byte[] model) {
            return new Builder(requestBuilder.load(model));
        }

        /** RequestBuilder.apply: the given options (size, caching, ...) on top of the current ones. */
        @NonNull
        public Builder b(@NonNull BaseRequestOptions<?> options) {
            return new Builder(requestBuilder.apply(options));
        }

        /** RequestBuilder.into: starts the load and shows the result in {@code view}. */
        @NonNull
        public ViewTarget<ImageView, Drawable> E0(@NonNull ImageView view) {
            return requestBuilder.into(view);
        }
    }
}
