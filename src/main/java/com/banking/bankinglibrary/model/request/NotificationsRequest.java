package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.NotificationsInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import app.session2.AppSession;
import handlers.ResponseHandler;
import notificationcenter.NotificationCenterManager;

/**
 * Gets the signed-in user's notification-center alerts (GET notifications_url), which the
 * notification center manager then holds, or marks one read (PUT, its id appended).
 */
public class NotificationsRequest extends GatewayServiceRequest {

    @Override
    public String getURL() {
        String id = ((NotificationsInfoObj) mBaseInfoObj).getNotificationId();
        setMethodType(id == null ? 2 : 4);
        return mStrBaseUrl + Utils.getFormattedString(R.string.notifications_url,
                Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid)),
                AppSession.getInstance().getProductUserGuid()) + (id == null ? "" : "/" + id);
    }

    @Override
    public ResponseHandler getResponseHandler(String response) {
        return getMethodType() == 2 ? NotificationCenterManager::hold : null;
    }
}
