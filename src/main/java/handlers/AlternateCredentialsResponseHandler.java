package handlers;

import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;

/**
 * Reply of the alternate (biometric) credential enrollment: the credentials on record.
 */
public class AlternateCredentialsResponseHandler extends DataContainerResponseHandler<AlternateCredentialsDataContainer> {

    public AlternateCredentialsResponseHandler() {
        super(AlternateCredentialsDataContainer.class);
    }
}
