package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Root;

/**
 * Status answer of the locations service. The session keeps it across logins, beside the
 * location list.
 */
@Root(name = "LocationStatus", strict = false)
public class LocationStatusDataContainer extends BaseDataContainer {

    public LocationStatusDataContainer() {
    }
}
