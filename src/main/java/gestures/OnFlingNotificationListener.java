package gestures;

/**
 * Told of a fling on a zoomable image view (ImageViewTouch), with its vertical speed in pixels
 * per second.
 */
public interface OnFlingNotificationListener {

    void onFling(float velocityY);
}
