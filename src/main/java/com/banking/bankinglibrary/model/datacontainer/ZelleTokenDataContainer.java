package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Answer of the Zelle token request: the token the Zelle pages are opened with.
 */
@Root(name = "ZelleToken", strict = false)
public class ZelleTokenDataContainer extends BaseDataContainer {

    @Element(name = "token", required = false)
    private String mToken;

    public String getToken() {
        return mToken;
    }
}
