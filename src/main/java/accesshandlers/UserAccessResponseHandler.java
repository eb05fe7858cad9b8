package accesshandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.JSON.userConfiguration.UserAccessConfiguration;

import app.session2.AppSession;

/**
 * The users of the business customer and their access, kept in the session for the user access list.
 */
public class UserAccessResponseHandler extends DataContainerResponseHandler<UserAccessConfiguration> {

    public UserAccessResponseHandler() {
        super(UserAccessConfiguration.class);
    }

    @Override
    protected void store(UserAccessConfiguration container) {
        super.store(container);
        AppSession.getInstance().setUsers(new java.util.ArrayList<>(container.getUsers()));
    }
}
