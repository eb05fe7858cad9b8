package errors;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.components.errorhandler.ErrorStatus;
import com.banking.bankinglibrary.utils.Utils;

/**
 * Error statuses the app raises itself rather than a service. Obtained from locator.ServiceLocator.
 */
public class ErrorStatusProvider {

    /** Shown when the fraud check denies the session; dismissing it closes the screen. */
    public ErrorStatus getPolicyDeniedStatus() {
        return new ErrorStatus(ErrorStatus.Action.DISMISS, Utils.getStringResource(R.string.policy_denied_message));
    }
}
