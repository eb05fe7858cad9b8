/*
 * Schedules a bill payment. It serializes the SchedulePaymentInfoObj as the body with method type
 * 1, posts it to a fixed payment path appended to the base URL, and hands the reply to
 * SchedulePaymentResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.SchedulePaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;
import responsehandlers.SchedulePaymentResponseHandler;

public class SchedulePaymentRequest extends BillPayBaseRequest {
   /**
    * Read once when the class loads, not per request.
    */
   private static final String PAYMENT_URL = Utils.getStringResource(R.string.scheduled_bill_payment_url);

   public SchedulePaymentRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      // The info object is the body as it stands, so every field it maps goes on the wire; the
      // cast fails for any other info type.
      SchedulePaymentInfoObj schedulePaymentInfoObj = (SchedulePaymentInfoObj)this.mBaseInfoObj;
      return this.serialize(schedulePaymentInfoObj);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new SchedulePaymentResponseHandler();
   }

   @Override
   public String getURL() {
      return this.mStrBaseUrl + PAYMENT_URL;
   }
}
