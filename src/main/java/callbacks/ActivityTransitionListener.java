package callbacks;

/**
 * Told around each activity start a fragment makes.
 */
public interface ActivityTransitionListener {
    void onBeforeStartActivity();

    void onAfterStartActivity();
}
