package handlers;

import com.banking.bankinglibrary.model.datacontainer.AppSettingsDataContainer;
import com.banking.bankinglibrary.utils.ConfigFreshness;

import app.session2.AppSession;

/**
 * FI app settings reply, kept in the session's app settings; its named FI settings are kept where
 * ConfigFreshness reads them.
 */
public class AppSettingsResponseHandler extends DataContainerResponseHandler<AppSettingsDataContainer> {

    public AppSettingsResponseHandler() {
        super(AppSettingsDataContainer.class);
    }

    @Override
    protected void store(AppSettingsDataContainer container) {
        super.store(container);
        AppSession.getInstance().setAppSettings(container);
        ConfigFreshness.keepSettings(container.getFiSettings().getSettings());
    }
}
