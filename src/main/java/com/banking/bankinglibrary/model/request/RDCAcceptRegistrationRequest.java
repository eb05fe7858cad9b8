/*
 * Sends a method type 4 request to the same registration path that RDCRegistrationRequest reads
 * with method type 2. The body is a fixed Registration element whose registrationStatus is OK. The
 * base info object must be an RDCAcceptRegistrationInfoObj, and it is not serialized: it only
 * supplies the optional RDC session id header. The URL is filled from the fiid resource and the
 * RDC product user GUID held by AppSession.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.RDCAcceptRegistrationInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

import responsehandlers.RdcAcceptRegistrationResponseHandler;
import handlers.ResponseHandler;

import app.session2.AppSession;

public class RDCAcceptRegistrationRequest extends GatewayServiceRequest {
   public RDCAcceptRegistrationRequest() {
      setMethodType(4);
   }

   @Override
   public String getRequestBody() throws Exception {
      // A fresh object is built on every call, so no field of the base info object reaches the
      // body.
      RDCAcceptRegistrationRequest.RdcRegistration registration = new RDCAcceptRegistrationRequest.RdcRegistration();
      return this.serialize(registration);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      // The cast throws ClassCastException if a different info type was set. A null or empty
      // session id leaves the header out entirely rather than sending it blank.
      RDCAcceptRegistrationInfoObj info = (RDCAcceptRegistrationInfoObj)this.mBaseInfoObj;
      String sessionId = info.getRDCSessionId();
      if (sessionId != null && sessionId.length() > 0) {
         headers.put(Utils.getStringResource(R.string.rdc_session_id), sessionId);
      }

      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new RdcAcceptRegistrationResponseHandler();
   }

   @Override
   public String getURL() {
      // The format string takes two arguments, the fiid resource and the RDC product user GUID;
      // the result is appended to the base URL.
      String urlPath = Utils.getFormattedString(R.string.rdc_registration_url, Utils.getStringResource(R.string.fiid), AppSession.getInstance().getRdcProductUserGuid());
      return this.mStrBaseUrl + urlPath;
   }

   @Root(
      name = "img:Registration",
      strict = false
   )
   @NamespaceList({@Namespace(
   prefix = "dc",
   reference = "http://schema.intuit.com/fs/common/v3"
), @Namespace(
   prefix = "img",
   reference = "http://schema.intuit.com/domain/banking/image/v3"
)})
   public static class RdcRegistration extends BaseInfoObj {
      // required=false only relaxes reading. On write the private constructor has already set OK,
      // so the element is present in the output.
      @Element(
         name = "registrationStatus",
         required = false
      )
      private String mRegistrationStatus;

      private RdcRegistration() {
         this.mRegistrationStatus = "OK";
      }
   }
}
