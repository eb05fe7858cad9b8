package injection;

/**
 * State checks of the injected fragments.
 */
public final class Preconditions {

    private Preconditions() {
    }

    /** Throws IllegalStateException with the message when the expression is false. */
    public static void checkState(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalStateException(errorMessage);
        }
    }
}
