package listeners;

import android.content.Intent;

import api.ApiClient;

/**
 * Takes the result of the check image processing service: the side ("KEY_CHECK_SIDE") with the
 * processed image ("KEY_IMAGE_DATA") or the error codes found ("KEY_PROCESS_VERTIFY_ERROR").
 */
public interface ImageProcessingListener extends ApiClient {
    void onImageProcessed(Intent imageProcessIntent);
}
