package callbacks;

/**
 * Told when a component (e.g. EventCounter's rating prompt) wants its host to show a dialog.
 */
public interface DialogListener {
    void onShowDialog(int dialogId);
}
