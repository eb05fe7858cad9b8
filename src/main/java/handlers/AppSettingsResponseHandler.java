package handlers;

import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;

import app.session2.AppSession;

/**
 * FI app settings reply, kept in the session's app settings.
 */
public class AppSettingsResponseHandler extends DataContainerResponseHandler<AppSettingsDataContainer> {

    public AppSettingsResponseHandler() {
        super(AppSettingsDataContainer.class);
    }

    @Override
    protected void store(AppSettingsDataContainer container) {
        super.store(container);
        AppSession.getInstance().setAppSettings(container);
    }
}
