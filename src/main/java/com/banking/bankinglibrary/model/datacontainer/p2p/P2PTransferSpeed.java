package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A delivery speed offered for a P2P payment with its fee.
 */
@Root(name = "transferSpeed", strict = false)
public class P2PTransferSpeed {

    @Element(name = "deliverySpeed", required = false)
    private DeliverySpeed mDeliverySpeed;

    @Element(name = "feeAmount", required = false)
    private String mFeeAmount;

    public DeliverySpeed getDeliverySpeed() {
        return mDeliverySpeed;
    }

    /**
     * @return the fee as text, "" when there is none
     */
    public String getFeeAmount() {
        return mFeeAmount != null ? mFeeAmount : "";
    }

    /**
     * The speed as the service names it, such as "Standard".
     */
    @Root(name = "deliverySpeed", strict = false)
    public static class DeliverySpeed {

        @Element(name = "transferSpeed", required = false)
        public String transferSpeed;
    }
}
