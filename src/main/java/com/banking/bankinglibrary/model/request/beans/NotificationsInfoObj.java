package com.banking.bankinglibrary.model.request.beans;

/**
 * The user's notification-center alerts: without a notification id they are asked for, with one
 * that alert is marked read.
 */
public class NotificationsInfoObj extends BaseInfoObj {

    private final String mNotificationId;

    public NotificationsInfoObj(String notificationId) {
        setRequestType(1120);
        mNotificationId = notificationId;
    }

    public String getNotificationId() {
        return mNotificationId;
    }
}
