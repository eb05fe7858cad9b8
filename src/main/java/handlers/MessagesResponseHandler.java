package handlers;

import com.banking.bankinglibrary.model.datacontainer.MessagesDataContainer;

/**
 * FI messages of the customer; the session keeps them under the container's class name, where
 * the screens showing them (the logout cross-sell, the accounts cards) read them.
 */
public class MessagesResponseHandler extends DataContainerResponseHandler<MessagesDataContainer> {

    public MessagesResponseHandler() {
        super(MessagesDataContainer.class);
    }
}
