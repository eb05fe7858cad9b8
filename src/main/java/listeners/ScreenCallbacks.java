package listeners;

/**
 * Screen-level controls a host activity offers its fragments.
 */
public interface ScreenCallbacks {
    void setActionBarVisibility(int visibility);

    void setLoadingVisible(boolean visible);
}
