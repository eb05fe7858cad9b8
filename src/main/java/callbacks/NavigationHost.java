package callbacks;

/**
 * An activity that hosts a navigation stack.
 */
public interface NavigationHost {
    /**
     * @return true when the host shows the first screen of its stack
     */
    boolean isAtRoot();
}
