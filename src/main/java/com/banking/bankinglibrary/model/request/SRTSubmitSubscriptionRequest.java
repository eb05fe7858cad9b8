/*
 * Creates or updates a scheduled-transfer subscription. The body is the subscription carried by an
 * SRTSubmitSubscriptionInfoObj, and the URL is filled from a normalized fiid and the product user
 * GUID. setBaseInfoObj picks the method type from the info object, so it must run before the
 * request is sent for the type to match the intended operation.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.SRTSubmitSubscriptionInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;
import responsehandlers.SrtSubmitSubscriptionResponseHandler;

import app.session2.AppSession;

public class SRTSubmitSubscriptionRequest extends GatewayServiceRequest {
   public SRTSubmitSubscriptionRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      SRTSubmitSubscriptionInfoObj srtSubmitSubscriptionInfo = (SRTSubmitSubscriptionInfoObj)this.mBaseInfoObj;
      // Only the nested subscription is serialized, not the info object that wraps it.
      return this.serialize(srtSubmitSubscriptionInfo.getSubscription());
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new SrtSubmitSubscriptionResponseHandler();
   }

   @Override
   public String getURL() {
      SRTSubmitSubscriptionInfoObj srtSubmitSubscriptionInfo = (SRTSubmitSubscriptionInfoObj)this.mBaseInfoObj;
      // The fiid passes through normalizeDiPrefix here, while the RDC requests use the raw fiid
      // resource.
      String fiid = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid));
      String customerId = AppSession.getInstance().getProductUserGuid();
      String urlPath = Utils.getFormattedString(R.string.srt_create_subscription_url, fiid, customerId);
      return this.mStrBaseUrl + urlPath;
   }

   @Override
   public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
      super.setBaseInfoObj(baseInfoObj);
      if (((SRTSubmitSubscriptionInfoObj)this.mBaseInfoObj).isCreatingNewSubscription()) {
         this.setMethodType(1);
      } else {
         this.setMethodType(4);
      }

   }
}
