package api;

/**
 * The screen that a background job working for it (such as the check image processing service)
 * hands its result to. AppSession holds the current one; the screen sets itself and clears it.
 */
public interface ApiClient {
}
