package callbacks;

/**
 * Told what the user did with a dialog made by the dialog factory.
 */
public interface DialogActionListener {
    /**
     * A dialog button carrying the given action code was pressed.
     */
    default void onDialogAction(int code) {
    }

    /**
     * The dialog was dismissed.
     */
    default void onDismiss() {
    }

    /**
     * @param which the DialogInterface button constant of the pressed button
     */
    default void onButtonClick(int which) {
    }
}
