/*
 * Lists bill payments that are still open. It sends method type 1 with a PaymentQuery body whose
 * filter holds three status entries, to a fixed path after the base URL. Status supplies each
 * entry's text through getState, and PaymentQuery collects the entries in a fixed order.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Text;

import handlers.ResponseHandler;
import responsehandlers.ScheduledBillResponseHandler;

public class ScheduledBillRequest extends BillPayBaseRequest {
   private static final String BILL_URL = Utils.getStringResource(R.string.get_scheduled_bill_url);

   public ScheduledBillRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      return this.serialize(new ScheduledBillRequest.PaymentQuery());
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new ScheduledBillResponseHandler();
   }

   @Override
   public String getURL() {
      return this.mStrBaseUrl + BILL_URL;
   }

   /**
    * Serialized with no child elements: getState's value becomes the element text, so a Status
    * built with PENDING writes only the text PENDING.
    */
   @Root(
      name = "status",
      strict = false
   )
   public static class Status {
      private String mState;

      public Status(String state) {
         this.mState = state;
      }

      @Text
      public String getState() {
         return this.mState;
      }
   }

   @Root(
      name = "PaymentQuery",
      strict = false
   )
   @Namespace(
      reference = "http://www.intuit.com/payment/cdm/v1"
   )
   public static class PaymentQuery extends BaseInfoObj {
      /**
       * inline=true drops a wrapper list element, and each entry is named status inside filter.
       * The result is a PaymentQuery holding one filter that contains three status elements.
       */
      @ElementList(
         inline = true,
         entry = "status"
      )
      @Path("filter")
      private ArrayList<ScheduledBillRequest.Status> mStatus = new ArrayList<>();

      /**
       * The entries are written in insertion order: PENDING, SCHEDULED, IN_PROCESS.
       */
      public PaymentQuery() {
         this.mStatus.add(new ScheduledBillRequest.Status("PENDING"));
         this.mStatus.add(new ScheduledBillRequest.Status("SCHEDULED"));
         this.mStatus.add(new ScheduledBillRequest.Status("IN_PROCESS"));
      }
   }
}
