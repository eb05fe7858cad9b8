package com.banking.bankinglibrary.model.datacontainer.account;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The host promotions of one account. The list stays null when the account has none.
 */
@Root(name = "hostPromotions", strict = false)
public class HostPromotions {

    @ElementList(entry = "hostPromotion", inline = true, required = false)
    private List<HostPromotion> hostPromotions;

    public HostPromotions() {
    }

    public List<HostPromotion> getHostPromotions() {
        return hostPromotions;
    }

    public void setHostPromotions(List<HostPromotion> hostPromotions) {
        this.hostPromotions = hostPromotions;
    }
}
