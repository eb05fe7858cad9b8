package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.location.Location;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The FI's branches and ATMs found by the last location search. The session keeps it across
 * logins.
 */
@Root(name = "Locations", strict = false)
public class LocationDataContainer extends BaseDataContainer {

    @ElementList(entry = "location", inline = true, required = false)
    private List<Location> mList = new ArrayList<>();

    public List<Location> getList() {
        return mList;
    }
}
