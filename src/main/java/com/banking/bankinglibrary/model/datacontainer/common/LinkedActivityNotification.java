/*
 * Extends the base message-centre entry with an activity class and an id, and builds an Intent for
 * that activity on request. In a parcel, the class is stored by its fully qualified name after the
 * base fields and resolved again with Class.forName when read back.
 */
package com.banking.bankinglibrary.model.datacontainer.common;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.banking.bankinglibrary.utils.AppConstants;

/**
 * A notification that opens an activity of the app when tapped.
 */
public class LinkedActivityNotification extends BaseMessage {

    private final Class<?> mActivityClass;
    private final String mId;

    /**
     * @param activityClass activity opened by {@link #getIntent(Context)}
     * @param id            identifies this notification
     */
    public LinkedActivityNotification(Class<?> activityClass, String id) {
        super(AppConstants.MessageTypeEnum.LINKED_ACTIVITY_NOTIFICATION);
        mActivityClass = activityClass;
        mId = id;
    }

    /**
     * @return an intent for the linked activity, or null when there is no context or activity
     */
    public Intent getIntent(Context context) {
        // A null context or a null activity class yields null, so callers must check the result
        // before starting it.
        if (context == null || mActivityClass == null) {
            return null;
        }
        return new Intent(context, mActivityClass);
    }

    protected LinkedActivityNotification(Parcel source) {
        super(source);
        mActivityClass = classForName(source.readString());
        mId = source.readString();
    }

    /**
     * A null name or a class that cannot be found gives a null activity class instead of an
     * exception, so getIntent on such a rebuilt notification returns null.
     */
    private static Class<?> classForName(String name) {
        if (name == null) {
            return null;
        }
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields come first, then the class name and the id, matching the order the
        // parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(mActivityClass != null ? mActivityClass.getName() : null);
        dest.writeString(mId);
    }

    public static final Creator<LinkedActivityNotification> CREATOR = new Creator<LinkedActivityNotification>() {
        @Override
        public LinkedActivityNotification createFromParcel(Parcel source) {
            return new LinkedActivityNotification(source);
        }

        @Override
        public LinkedActivityNotification[] newArray(int size) {
            return new LinkedActivityNotification[size];
        }
    };
}
