package otp;

import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.InitiateOTPDataContainer;

import app.session2.AppSession;
import handlers.DataContainerResponseHandler;

/**
 * Access token reply of a remembered user (AccessTokenRequest): the one-time passcode state (MFA
 * status and short-lived MFA token), kept as the session's initiate-OTP container.
 */
public class InitiateOTPViewModel extends DataContainerResponseHandler<InitiateOTPDataContainer> {

    public InitiateOTPViewModel() {
        super(InitiateOTPDataContainer.class);
    }

    @Override
    protected void store(InitiateOTPDataContainer container) {
        AppSession.getInstance().setInitiateOtp(container);
    }
}
