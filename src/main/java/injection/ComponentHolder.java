package injection;

/**
 * An object that holds the dependency component generated for it; injected fragments ask it for
 * their injector.
 */
public interface ComponentHolder {
    Object generatedComponent();
}
