package listeners;

import android.os.Message;

/**
 * Receives the outcome of the pre-login (unsecured) configuration request. PreLoginConfigWorker
 * hands the request's result message to the listener registered in the session under
 * AppConstants.startupTimeMillis, when that listener implements this interface.
 */
public interface UnSecuredConfigServiceListener {

    /**
     * @param msg the result of the configuration request; arg1 carries the
     *            NetworkEventListener.Status code (2002 on success)
     */
    void handleMessage(Message msg);
}
