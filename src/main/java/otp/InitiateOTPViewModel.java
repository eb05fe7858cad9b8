package otp;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;

import app.session2.AppSession;
import handlers.DataContainerResponseHandler;

/**
 * Access token reply of a remembered user (AccessTokenRequest): the one-time passcode state (MFA
 * status and short-lived MFA token, and the profile it is for), kept as the session's initiate-OTP container.
 */
public class InitiateOTPViewModel extends DataContainerResponseHandler<InitiateOTPDataContainer> {

    public InitiateOTPViewModel() {
        super(InitiateOTPDataContainer.class);
    }

    @Override
    protected void store(InitiateOTPDataContainer container) {
        AppSession.getInstance().setInitiateOtp(container);
        // The profile being linked, which the link request names.
        AppSession.getInstance().linkedProfileFiCustomerId = container.getFiCustomerId();
    }
}
