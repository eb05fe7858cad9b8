package handlers;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/**
 * Login (auth token) reply: the token and MFA state, kept as the session's MFA container.
 */
public class AuthTokenResponseHandler extends DataContainerResponseHandler<MFADataContainer> {

    public AuthTokenResponseHandler() {
        super(MFADataContainer.class);
    }
}
