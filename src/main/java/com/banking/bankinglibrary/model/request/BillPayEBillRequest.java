/*
 * POSTs (type 1) the e-bill query and reads the reply into an EBillsDataContainer; the relative
 * path is the fixed bill_pay_ebills_url string.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayEBillInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the e-bills of the BillPayEBillInfoObj's query (one payee's, or all unpaid ones);
 * the answer is the EBillsDataContainer.
 */
public class BillPayEBillRequest extends BillPayBaseRequest {

   public BillPayEBillRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      // Only the query object is serialized, not the info object around it. The info object must
      // be a BillPayEBillInfoObj or the cast throws ClassCastException.
      return this.serialize(((BillPayEBillInfoObj) this.mBaseInfoObj).getBillQuery());
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<EBillsDataContainer>(EBillsDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return this.mStrBaseUrl + Utils.getStringResource(R.string.bill_pay_ebills_url);
   }
}
