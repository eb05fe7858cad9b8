/*
 * POSTs (type 1) the expedited options query for a payee and reads the reply into an
 * ExpeditedOptionsDataContainer; the relative path is the fixed bill_pay_expedited_options_url
 * string.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedOptionsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayExpeditedOptionsInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the expedited delivery options of the BillPayExpeditedOptionsInfoObj's payee (1031 when
 * the payee is picked, 1090 after); the answer is the ExpeditedOptionsDataContainer.
 */
public class BillPayExpeditedOptionsRequest extends BillPayBaseRequest {

   public BillPayExpeditedOptionsRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      // The whole info object is serialized, so its own Simple XML annotations shape the body. The
      // requests beside this one serialize only a part of their info object.
      return this.serialize((BillPayExpeditedOptionsInfoObj) this.mBaseInfoObj);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<ExpeditedOptionsDataContainer>(ExpeditedOptionsDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return this.mStrBaseUrl + Utils.getStringResource(R.string.bill_pay_expedited_options_url);
   }
}
