package handlers;

import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;

/**
 * The FI's branches and ATMs; the session keeps them, where the location screens read them.
 */
public class LocationResponseHandler extends DataContainerResponseHandler<LocationDataContainer> {

    public LocationResponseHandler() {
        super(LocationDataContainer.class);
    }
}
