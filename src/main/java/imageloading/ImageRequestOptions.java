package imageloading;

import com.bumptech.glide.request.RequestOptions;

/**
 * Options of one image load (the image loader's request options).
 */
public class ImageRequestOptions extends RequestOptions {

    /** Decodes the image at most this size in pixels. */
    public ImageRequestOptions overrideSize(int width, int height) {
        override(width, height);
        return this;
    }
}
