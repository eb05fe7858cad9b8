package mfa;

import android.os.Message;

/**
 * A one-time code screen that hears the outcome of the code it submitted: the MFA status
 * ("ACCEPTED", "DENIED", "EXCEEDED", "TIMEDOUT", "INVALID") or, for another failure, the message.
 */
public interface MfaStatusListener {
    void onMfaStatus(String keyId, Message message);

    /** The request type under which the screen looks up the result of its request. */
    void setRequestCode(int requestCode);
}
