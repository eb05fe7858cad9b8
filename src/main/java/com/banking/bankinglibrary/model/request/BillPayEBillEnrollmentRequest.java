package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillEnrollmentRequestInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Sends a payee's e-bill enrollment data (only its payee id to ask for the form, or the tokens
 * the user filled in); the answer is the EBillEnrollmentDataContainer.
 */
public class BillPayEBillEnrollmentRequest extends BillPayBaseRequest {

   public BillPayEBillEnrollmentRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      return this.serialize(((BillPayEBillEnrollmentRequestInfoObj) this.mBaseInfoObj).getEnrollmentData());
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<EBillEnrollmentDataContainer>(EBillEnrollmentDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return this.mStrBaseUrl + Utils.getStringResource(R.string.bill_pay_ebill_enrollment_url);
   }
}
