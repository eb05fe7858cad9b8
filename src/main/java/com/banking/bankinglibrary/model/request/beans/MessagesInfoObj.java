package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.utils.MessageLocation;
import com.banking.bankinglibrary.utils.MessageRequestTypeEnum;

/**
 * A request to the marketing messages service. The message request type says what is asked: the
 * message placed at a location (e.g. the logout page) or an opt-out from one message. All of them
 * answer as request type 1096.
 */
public class MessagesInfoObj extends BaseInfoObj {

    private final MessageRequestTypeEnum mMessageRequestType;
    private String mFIID;
    private String mFICustomerId;
    private String mMessageId;
    private MessageLocation mMessageLocation;

    public MessagesInfoObj(MessageRequestTypeEnum messageRequestType) {
        setRequestType(1096);
        mMessageRequestType = messageRequestType;
    }

    public MessageRequestTypeEnum getMessageRequestType() {
        return mMessageRequestType;
    }

    public String getFIID() {
        return mFIID;
    }

    public void setFIID(String fiid) {
        mFIID = fiid;
    }

    public String getFICustomerId() {
        return mFICustomerId;
    }

    public void setFICustomerId(String fiCustomerId) {
        mFICustomerId = fiCustomerId;
    }

    /**
     * Id of the message an opt-out is for, as decimal text.
     */
    public String getMessageId() {
        return mMessageId;
    }

    public void setMessageId(String messageId) {
        mMessageId = messageId;
    }

    public MessageLocation getMessageLocation() {
        return mMessageLocation;
    }

    public void setMessageLocation(MessageLocation messageLocation) {
        mMessageLocation = messageLocation;
    }
}
