package confighandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.JSON.PostConversionAdapterFactory;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FIConfigurationDataContainer;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserConfigurationDataContainer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.session2.AppSession;

/**
 * Configuration replies (the pre-login and the post-login one), kept in the session. A reply is
 * read whole twice: its institution sections as the FI configuration, and its user sections
 * (features, navigation, settings; none before login) as the user configuration, which reads its
 * own navigation and finishes its set-up as it is parsed. A reply with no institution sections
 * (the signed-in user's configuration) leaves the FI configuration as it was; the navigation of a
 * reply with institution sections (before sign-in) is the institution's.
 */
public class SecureConfigResponseHandler extends DataContainerResponseHandler<FIConfigurationDataContainer> {

    /** The FI configuration this reply carried, or null when it had no institution sections. */
    private FIConfigurationDataContainer institution;

    public SecureConfigResponseHandler() {
        super(FIConfigurationDataContainer.class);
    }

    @Override
    public void handleResponse(String response) throws Exception {
        super.handleResponse(response);
        if (response != null && response.trim().startsWith("{")) {
            UserConfigurationDataContainer configuration = new GsonBuilder()
                    .registerTypeAdapterFactory(new PostConversionAdapterFactory())
                    .create()
                    .fromJson(response, UserConfigurationDataContainer.class);
            AppSession.getInstance().putDataContainer(configuration);
            if (institution != null) {
                institution.setNavigation(configuration.getNavigation());
            }
        }
    }

    @Override
    protected void store(FIConfigurationDataContainer container) {
        if ("{}".equals(new Gson().toJson(container)) && AppSession.getInstance().getFiConfiguration() != null) {
            return;
        }
        super.store(container);
        AppSession.getInstance().setFiConfiguration(container);
        institution = container;
    }
}
