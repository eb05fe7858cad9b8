/*
 * Fetches RDC check history with method type 2 and no body. The URL uses only the fiid resource
 * and the RDC product user GUID. The RDCTransactionInfoObj contributes just the optional session
 * id header, and BMA headers are added on every call.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCTransactionInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import responsehandlers.RdcTransactionResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

public class RDCTransactionRequest extends GatewayServiceRequest {
   public RDCTransactionRequest() {
      setMethodType(2);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      RDCTransactionInfoObj info = (RDCTransactionInfoObj)this.mBaseInfoObj;
      // A null or empty id leaves the header out. The cast throws ClassCastException if another
      // info type was set.
      String sessionId = info.getRDCSessionId();
      if (sessionId != null && sessionId.length() > 0) {
         headers.put(Utils.getStringResource(R.string.rdc_session_id), sessionId);
      }

      // Unconditional here, whereas RDCFrontCheckRequest and RDCRegistrationRequest add BMA
      // headers only when TIN is enabled.
      this.addBMAHeaders(headers);
      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new RdcTransactionResponseHandler();
   }

   @Override
   public String getURL() {
      String urlPath = Utils.getFormattedString(R.string.rdc_get_rdc_check_history_url, Utils.getStringResource(R.string.fiid), AppSession.getInstance().getRdcProductUserGuid());
      return this.mStrBaseUrl + urlPath;
   }
}
