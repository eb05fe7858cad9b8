package com.banking.bankinglibrary.model.datacontainer.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A biometric credential registered for the user on this device. The app builds one with its
 * type, channel and device name to enrol; the service answers with the id and value to keep.
 */
@Root(name = "alternateCredential", strict = false)
public class AlternateCredential {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "type", required = false)
    private String mType;

    @Element(name = "channel", required = false)
    private String mChannel;

    @Element(name = "deviceName", required = false)
    private String mDeviceName;

    @Element(name = "consumerKey", required = false)
    private String mConsumerKey;

    @Element(name = "value", required = false)
    private String mValue;

    /**
     * Used by the XML reader.
     */
    private AlternateCredential() {
    }

    /**
     * @param type       biometric type name
     * @param channel    channel the credential is used from
     * @param deviceName model of this device
     */
    public AlternateCredential(String type, String channel, String deviceName) {
        mType = type;
        mChannel = channel;
        mDeviceName = deviceName;
    }

    public String getId() {
        return mId;
    }

    public String getType() {
        return mType;
    }

    public String getValue() {
        return mValue;
    }

    public void setConsumerKey(String consumerKey) {
        mConsumerKey = consumerKey;
    }
}
