/*
 * Sends the check info object, serialized as the body with method type 1, to an image-process URL.
 * The URL is built from the fiid resource, the RDC product user GUID and the info object's account
 * id. Headers are the base set, plus BMA headers when AppSession reports TIN enabled, plus the RDC
 * session id when it is non-empty. RDCDepositCheckRequest extends this class and inherits all four
 * methods.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import responsehandlers.RdcFrontCheckResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

public class RDCFrontCheckRequest extends GatewayServiceRequest {
   public RDCFrontCheckRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      // The info object itself becomes the body, so it must be an RDCCheckInfoObj or the cast
      // throws.
      return this.serialize((RDCCheckInfoObj)this.mBaseInfoObj);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      // BMA headers here depend on TIN being enabled, whereas RDCTransactionRequest adds them in
      // every case.
      if (AppSession.getInstance().isTinEnabled()) {
         this.addBMAHeaders(headers);
      }

      RDCCheckInfoObj info = (RDCCheckInfoObj)this.mBaseInfoObj;
      String sessionId = info.getRDCSessionId();
      // A null or empty id skips the header instead of sending an empty value.
      if (sessionId != null && sessionId.length() > 0) {
         headers.put(Utils.getStringResource(R.string.rdc_session_id), sessionId);
      }

      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new RdcFrontCheckResponseHandler();
   }

   @Override
   public String getURL() {
      RDCCheckInfoObj info = (RDCCheckInfoObj)this.mBaseInfoObj;
      // The format string takes three arguments, in this order: fiid, RDC product user GUID and
      // account id.
      String urlPath = Utils.getFormattedString(R.string.rdc_image_process_url, Utils.getStringResource(R.string.fiid), AppSession.getInstance().getRdcProductUserGuid(), info.getAccountId());
      return this.mStrBaseUrl + urlPath;
   }
}
