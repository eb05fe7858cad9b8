package confighandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;

import app.session2.AppSession;

/**
 * FI configuration reply (the pre-login and the post-login one), kept in the session.
 */
public class SecureConfigResponseHandler extends DataContainerResponseHandler<FIConfigurationDataContainer> {

    public SecureConfigResponseHandler() {
        super(FIConfigurationDataContainer.class);
    }

    @Override
    protected void store(FIConfigurationDataContainer container) {
        super.store(container);
        AppSession.getInstance().setFiConfiguration(container);
    }
}
