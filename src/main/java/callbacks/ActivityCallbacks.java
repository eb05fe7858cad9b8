package callbacks;

import android.os.Message;

import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;

/**
 * Callbacks of the sign-in and session flow that screens (activities and fragments) may take.
 * Every callback does nothing unless the screen overrides it.
 */
public interface ActivityCallbacks {
    /**
     * Called when the session times out with no particular request type.
     */
    default void onSessionTimeout() {
    }

    /**
     * Called when the session ended with the given code.
     */
    default void onSessionEnded(int code) {
    }

    /**
     * Asks the screen to sign in with what it holds.
     */
    default void doLogin() {
    }

    /**
     * Called when the user has signed in.
     */
    default void onLoginSuccess() {
    }

    /**
     * Called when the sign-in flow, including its follow-up requests, is complete.
     */
    default void onLoginComplete() {
    }

    /**
     * Called when a sign-in request failed; the message carries the error.
     */
    default void onErrorResponse(Message result) {
    }

    /**
     * Asks the screen to renew its session.
     */
    default void refreshSession() {
    }

    /**
     * Called when the user signs in to switch to a linked profile.
     */
    default void onSwitchProfileLogin() {
    }

    /**
     * Called when the user continues the flow.
     */
    default void onContinue() {
    }

    /**
     * @return true when the screen handled the given error itself
     */
    default boolean isErrorHandled(ErrorDataContainer dataContainer) {
        return false;
    }

    /**
     * @return true when the screen handled the back press
     */
    default boolean handleBackPress() {
        return false;
    }
}
