package listeners;

/**
 * A host activity whose action bar its fragments and the action bar wrapper can drive.
 */
public interface ActionBarListener {
    void setActionBarTitle(String title);

    void setActionBarVisible(boolean visible);

    /**
     * Called when the action bar item with the given id is selected.
     *
     * @return true when the selection was handled
     */
    boolean onActionItemSelected(int id);
}
