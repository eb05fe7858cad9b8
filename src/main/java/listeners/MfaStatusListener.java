package listeners;

import android.os.Message;

/**
 * An out-of-band approval screen that the poll of the approval's state (PollStatusService) tells
 * the MFA status ("ACCEPTED", "DENIED", "EXCEEDED", "TIMEDOUT", "INVALID") or, for another failure,
 * the message.
 */
public interface MfaStatusListener {
    void notifyMfaStatus(String status, Message msg);

    /** The request type under which the screen looks up the result of its request. */
    void setRequestType(int requestCode);
}
