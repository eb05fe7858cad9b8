package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.GetPaymentInfoObj;
import com.banking.bankinglibrary.model.request.beans.PaymentInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;
import responsehandlers.SchedulePaymentResponseHandler;

/**
 * One scheduled bill payment by its id: asks for it (GetPaymentInfoObj, 1091) or sends its change
 * (PaymentInfoObj, the payment itself as the body, 1093). Both answers are the payment as the
 * service keeps it, read into the SchedulePaymentConfirmationDataContainer.
 */
public class BillPaymentRequest extends BillPayBaseRequest {

   /** A change is put (4), a payment asked for is got (2). */
   @Override
   public int getMethodType() {
      return this.mBaseInfoObj instanceof PaymentInfoObj ? 4 : 2;
   }

   @Override
   public String getRequestBody() throws Exception {
      return this.mBaseInfoObj instanceof PaymentInfoObj ? this.serialize(((PaymentInfoObj) this.mBaseInfoObj).getPayment()) : null;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new SchedulePaymentResponseHandler();
   }

   @Override
   public String getURL() {
      String paymentId = this.mBaseInfoObj instanceof PaymentInfoObj
              ? ((PaymentInfoObj) this.mBaseInfoObj).getPayment().getPaymentId() : ((GetPaymentInfoObj) this.mBaseInfoObj).getPaymentId();
      return this.mStrBaseUrl + Utils.getFormattedString(R.string.bill_pay_payment_url, paymentId);
   }
}
