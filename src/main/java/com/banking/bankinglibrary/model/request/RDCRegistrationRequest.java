/*
 * Reads the RDC registration with method type 2 and no body, at the same path
 * RDCAcceptRegistrationRequest writes with method type 4. No base info object is read. Headers add
 * the device id in every case and BMA headers only when AppSession reports TIN enabled.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import responsehandlers.RdcRegistrationResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

public class RDCRegistrationRequest extends GatewayServiceRequest {
   public RDCRegistrationRequest() {
      setMethodType(2);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      String deviceId = ActivityUtils.getDeviceId();
      // Sent on every call, unlike the session id header that sibling RDC requests add only when
      // one is present.
      headers.put(Utils.getStringResource(R.string.rdc_device_id), deviceId);
      if (AppSession.getInstance().isTinEnabled()) {
         this.addBMAHeaders(headers);
      }

      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new RdcRegistrationResponseHandler();
   }

   @Override
   public String getURL() {
      // Built only from resources and AppSession, so the request needs no info object: fiid fills
      // the first slot, the RDC product user GUID the second.
      String urlPath = Utils.getFormattedString(R.string.rdc_registration_url, Utils.getStringResource(R.string.fiid), AppSession.getInstance().getRdcProductUserGuid());
      return this.mStrBaseUrl + urlPath;
   }
}
