package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.utils.MessageLocation;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The FI messages for the user, each meant for one location in the app.
 */
@Root(name = "Messages", strict = false)
public class MessagesDataContainer extends BaseDataContainer {

    @ElementList(entry = "message", inline = true, required = false)
    private List<MessageDataContainer> mMessages = new ArrayList<>();

    /**
     * @return the first message for this location, or null
     */
    public MessageDataContainer getMessageForSingleLocation(MessageLocation location) {
        if (location == null) {
            return null;
        }
        String name = location.toString();
        for (MessageDataContainer message : mMessages) {
            if (message != null && name.equalsIgnoreCase(message.getLocation())) {
                return message;
            }
        }
        return null;
    }

    /**
     * @return the first message of each location that has one, in the order the locations are
     * given
     */
    public List<MessageDataContainer> getMessagesByLocations(MessageLocation... locations) {
        List<MessageDataContainer> result = new ArrayList<>();
        if (locations != null) {
            for (MessageLocation location : locations) {
                MessageDataContainer message = getMessageForSingleLocation(location);
                if (message != null) {
                    result.add(message);
                }
            }
        }
        return result;
    }
}
