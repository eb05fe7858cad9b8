/*
 * Builds the bill-pay request that lists payees. The body is a PayeeQuery whose filter asks for
 * status ACTIVE, PayeeResponseHandler reads the reply, and the URL is the base URL plus a fixed
 * payees path. No base info object is read, so the request works without one.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

import responsehandlers.PayeeResponseHandler;
import handlers.ResponseHandler;

public class PayeeRequest extends BillPayBaseRequest {
   /**
    * Resolved once when the class is first loaded, so the string resource must already be readable
    * at that moment.
    */
   private static final String PAYEE_URL = Utils.getStringResource(R.string.payees_url);

   public PayeeRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      return this.serialize(new PayeeRequest.PayeeQuery());
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new PayeeResponseHandler();
   }

   @Override
   public String getURL() {
      return mStrBaseUrl + PAYEE_URL;
   }

   @Root(
      name = "PayeeQuery",
      strict = false
   )
   @Namespace(
      reference = "http://www.intuit.com/payment/cdm/v1"
   )
   public static class PayeeQuery extends BaseInfoObj {
      @Element(
         name = "status"
      )
      @Path("filter")
      private String mStatus;

      /**
       * With the filter path, this serializes as a PayeeQuery element holding a filter element
       * whose status child has the text ACTIVE.
       */
      private PayeeQuery() {
         this.mStatus = "ACTIVE";
      }
   }
}
