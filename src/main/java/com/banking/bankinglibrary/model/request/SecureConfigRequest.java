/*
 * Fetches secure configuration as JSON with method type 2. The bmaEnabled flag, fixed at
 * construction, picks between two URLs. Choosing the BMA URL in getURL also marks the request as
 * epoxy, and getRequestHeaders reads that mark to add the epoxy login headers. getURL must
 * therefore run before getRequestHeaders for those headers to appear. Every header set adds a JSON
 * accept header and the alternate credentials id.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.epoxylogin.BiometricUtils;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.AppIdentity;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.ResponseHandler;

import app.session2.AppSession;

import confighandlers.SecureConfigResponseHandler;

public class SecureConfigRequest extends GatewayServiceRequest {
   /**
    * Final, so the URL branch cannot change after construction.
    */
   private final boolean bmaEnabled;

   @Override
   public String getURL() {
      String fiid = Utils.getStringResource(R.string.fiid);
      String customerId = AppSession.getInstance().getProductUserGuid();
      return this.getURL(fiid, customerId);
   }

   public SecureConfigRequest() {
      // The no-argument form reads Utils.isBmaEnabled once, when the object is built.
      this(Utils.isBmaEnabled());
   }

   public SecureConfigRequest(boolean bmaEnabled) {
      this.bmaEnabled = bmaEnabled;
      this.setMethodType(2);
      this.setContentType("application/json");
   }

   /**
    * With bmaEnabled true, the fiid and customerId arguments are ignored and a fixed path is used.
    * The epoxy flag is set to true as a side effect; this method never resets it to false.
    */
   public String getURL(String fiid, String customerId) {
      String urlPath;
      if (this.bmaEnabled) {
         urlPath = Utils.getStringResource(R.string.secure_config_epoxy);
         this.setEpoxyRequest(true);
      } else {
         urlPath = Utils.getFormattedString(R.string.secure_config_url_v3, fiid, customerId);
      }

      return this.mStrBaseUrl + urlPath;
   }

   public void addHeadersForEpoxyLoginAPI(Map<String, String> headers) {
      // Drops one header from the base set before adding the institution and app identity headers.
      headers.remove(Utils.getStringResource(R.string.intuit_tid));
      // Uses the normalized fiid, unlike the non-BMA URL, which takes the raw fiid passed in.
      String fiid = Utils.normalizeDiPrefix(Utils.getStringResource(R.string.fiid));
      headers.put("institutionId", fiid);
      // A new random UUID is generated on each call, so two header builds for one request carry
      // different transaction ids.
      headers.put(Utils.getStringResource(R.string.transactionId), Utils.generateRandomUuid());
      headers.put(Utils.getStringResource(R.string.callingAppId), AppIdentity.getAppNameLegacy());
      headers.put("appId", AppIdentity.getAppNameLegacy());
      String lastError = AppSession.getInstance().getLastError();
      headers.put(Utils.getStringResource(R.string.sessionId), lastError);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      headers.put(Utils.getStringResource(R.string.accept), "application/json");
      headers.put(Utils.getStringResource(R.string.alternate_credentials_id), BiometricUtils.getAlternateCredentialsId());
      // Only true after getURL has taken the BMA branch, so calling this method first omits the
      // epoxy headers.
      if (this.isEpoxyRequest()) {
         this.addHeadersForEpoxyLoginAPI(headers);
      }

      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new SecureConfigResponseHandler();
   }
}
