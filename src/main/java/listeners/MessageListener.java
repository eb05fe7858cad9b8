package listeners;

import android.os.Message;

/**
 * A screen waiting for the pre-login configuration. The configuration result that reaches it as
 * an {@link UnSecuredConfigServiceListener} is passed on to onUnsecuredConfigResponseReceived.
 */
public interface MessageListener extends UnSecuredConfigServiceListener {

    /**
     * @param msg the result of the configuration request; arg1 carries the
     *            NetworkEventListener.Status code (2002 on success)
     */
    void onUnsecuredConfigResponseReceived(Message msg);

    @Override
    default void handleMessage(Message msg) {
        onUnsecuredConfigResponseReceived(msg);
    }
}
