package callbacks;

/**
 * Told when the screen hides the on-screen keyboard.
 */
public interface KeyboardDismissListener {
    /** The keyboard is being hidden. */
    void dismiss();
}
