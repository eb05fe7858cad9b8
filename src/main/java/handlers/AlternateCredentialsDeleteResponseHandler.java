package handlers;

import com.banking.bankinglibrary.model.datacontainer.AlternateCredentialsDataContainer;

import app.session2.AppSession;

/**
 * Reply of deleting the alternate (biometric) credential: the credentials kept in the session are
 * no longer on record, so they are dropped.
 */
public class AlternateCredentialsDeleteResponseHandler implements ResponseHandler {

    @Override
    public void handleResponse(String response) {
        AppSession.getInstance().removeDataContainer(AlternateCredentialsDataContainer.class.getName());
    }
}
