/*
 * Fetches one check image with method type 2 and no body. The URL names the check by the info
 * object's check id and carries the info object's status as a query parameter. Headers add the
 * device id in every case, and the RDC session id when the session's header map holds a non-empty
 * one.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCGetImageInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.ActivityUtils;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import responsehandlers.RdcGetImageResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

public class RDCGetImageRequest extends GatewayServiceRequest {
   private static final String GET_IMAGE_QUERY_STATUS = "status";

   public RDCGetImageRequest() {
      setMethodType(2);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      // Added on every request, with no check on the returned value.
      String deviceId = ActivityUtils.getDeviceId();
      headers.put(Utils.getStringResource(R.string.rdc_device_id), deviceId);
      // Unlike the other RDC requests, the session id header here carries the RDC session id that
      // the session headers keep, not an id from the info object. A null or empty value is left out.
      String sessionId = AppSession.getInstance().getHeaders().get(Utils.getStringResource(R.string.rdc_session_id));
      if (sessionId != null && sessionId.length() > 0) {
         headers.put(Utils.getStringResource(R.string.rdc_session_id), sessionId);
      }

      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new RdcGetImageResponseHandler();
   }

   @Override
   public String getURL() {
      // The info object must be an RDCGetImageInfoObj. Its check id fills the third slot of the
      // format string, after fiid and the RDC product user GUID.
      RDCGetImageInfoObj info = (RDCGetImageInfoObj)this.mBaseInfoObj;
      String urlPath = Utils.getFormattedString(R.string.rdc_get_rdc_check_image_url, Utils.getStringResource(R.string.fiid), AppSession.getInstance().getRdcProductUserGuid(), info.getmRDCCheckId());
      // The query is added to the relative path before the base URL is prefixed. For example, a
      // path P with status S becomes P?status=S, with the value encoded by Uri.Builder. A null
      // status throws NullPointerException when toString is called.
      Uri.Builder uriBuilder = Uri.parse(urlPath).buildUpon();
      uriBuilder.appendQueryParameter("status", info.getStatus().toString());
      urlPath = uriBuilder.toString();
      return this.mStrBaseUrl + urlPath;
   }
}
