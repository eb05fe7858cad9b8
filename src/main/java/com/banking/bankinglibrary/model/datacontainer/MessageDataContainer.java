package com.banking.bankinglibrary.model.datacontainer;

import android.os.Parcel;

import com.banking.core.models.response.HtmlContainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One FI message (promotion or cross-sell card) for a place in the app: its id, the location it
 * is meant for and its HTML content.
 */
@Root(name = "message", strict = false)
public class MessageDataContainer extends BaseDataContainer implements HtmlContainer {

    @Element(name = "id", required = false)
    private String mId;

    @Element(name = "location", required = false)
    private String mLocation;

    @Element(name = "content", required = false, data = true)
    private String mHtml;

    public MessageDataContainer() {
    }

    protected MessageDataContainer(Parcel source) {
        mId = source.readString();
        mLocation = source.readString();
        mHtml = source.readString();
    }

    public String getId() {
        return mId;
    }

    /**
     * @return the location name, as the app's message locations name it
     */
    public String getLocation() {
        return mLocation;
    }

    public String getHtml() {
        return mHtml;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mLocation);
        dest.writeString(mHtml);
    }

    public static final Creator<MessageDataContainer> CREATOR = new Creator<MessageDataContainer>() {
        @Override
        public MessageDataContainer createFromParcel(Parcel source) {
            return new MessageDataContainer(source);
        }

        @Override
        public MessageDataContainer[] newArray(int size) {
            return new MessageDataContainer[size];
        }
    };
}
