package keyboard;

/**
 * Told when the back key hides the keyboard over a text field; true when it took the key.
 */
public interface KeyboardDismissListener {
    boolean onKeyboardDismissed();
}
