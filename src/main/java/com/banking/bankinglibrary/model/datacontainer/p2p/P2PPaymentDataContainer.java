package com.banking.bankinglibrary.model.datacontainer.p2p;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One P2P payment of the user: whether the user sent or received it, its amount and the other
 * party's name, its status, the channel a held payment can be released through, and the account a
 * received payment goes into.
 */
@Root(name = "payment", strict = false)
public class P2PPaymentDataContainer {

    /**
     * State of a P2P payment.
     */
    public enum P2PPaymentStatusEnum {
        ON_HOLD,
        PENDING,
        IN_PROGRESS,
        COMPLETED
    }

    @Element(name = "paymentType", required = false)
    private P2PPaymentTypeEnum mPaymentType;

    @Element(name = "status", required = false)
    private P2PPaymentStatusEnum mStatus;

    @Element(name = "mitigationChannel", required = false)
    private P2PMitigationChannelEnum mMitigationChannel;

    @Element(name = "depositAccount", required = false)
    private P2PAccountDataContainer mDepositAccount;

    @Element(name = "amount", required = false)
    private String mAmount;

    @Element(name = "name", required = false)
    private String mName;

    public String getAmount() {
        return mAmount;
    }

    public String getName() {
        return mName;
    }

    public P2PPaymentTypeEnum getPaymentType() {
        return mPaymentType;
    }

    public P2PPaymentStatusEnum getStatus() {
        return mStatus;
    }

    public P2PMitigationChannelEnum getMitigationChannel() {
        return mMitigationChannel;
    }

    public P2PAccountDataContainer getDepositAccount() {
        return mDepositAccount;
    }
}
