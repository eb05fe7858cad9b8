/*
 * Maps a channelInfo XML element with the Simple XML framework into a userStatus object and a
 * loginId read from inside a credential child element. Unknown elements are skipped, and either
 * field may stay null.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "channelInfo", strict = false)
public class ChannelInfo {

    @Element(name = "userStatus", required = false)
    private UserStatus mUserStatus;

    @Element(name = "loginId", required = false) @Path("credential")
    private String loginId;

    public UserStatus getUserStatus() {
        return mUserStatus;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }
}
