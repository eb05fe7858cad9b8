package gestures;

/**
 * Told of a confirmed single tap (not the first tap of a double tap) on a zoomable image view
 * (ImageViewTouch).
 */
public interface OnSingleTapListener {

    void onSingleTapConfirmed();
}
