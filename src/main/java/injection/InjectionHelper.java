package injection;

/**
 * Casts used by the injected fragments' injection code.
 */
public final class InjectionHelper {

    private InjectionHelper() {
    }

    /** Casts without a compile-time check; a wrong type fails with ClassCastException where used. */
    @SuppressWarnings("unchecked")
    public static <T> T unsafeCast(Object object) {
        return (T) object;
    }
}
