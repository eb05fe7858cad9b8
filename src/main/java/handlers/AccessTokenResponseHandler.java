package handlers;

import com.banking.bankinglibrary.model.datacontainer.MFADataContainer;

/**
 * Access token reply: the token and MFA state, kept as the session's MFA container.
 */
public class AccessTokenResponseHandler extends DataContainerResponseHandler<MFADataContainer> {

    public AccessTokenResponseHandler() {
        super(MFADataContainer.class);
    }
}
