/*
 * Serves two bill pay calls, chosen by the info object's type: a BillPayDisclosureAcceptInfoObj
 * makes it an acceptance, and any other info object is cast to BillPayDisclosuresInfoObj to fetch
 * the disclosures. getRequestBody, getResponseHandler and getURL each repeat the same instanceof
 * check, so the info object has to be set before any of them runs.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosureAcceptInfoObj;
import com.banking.bankinglibrary.model.request.beans.BillPayDisclosuresInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the bill pay disclosures (the DisclosuresQuery as body) or, for an acceptance, sends
 * the accepted disclosure's AcceptDisclosureData; the acceptance's reply has no body.
 */
public class BillPayDisclosuresRequest extends BillPayBaseRequest {

   public BillPayDisclosuresRequest() {
      // Both the fetch and the acceptance are POSTs (type 1), so the method type does not depend
      // on the info object.
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      return this.mBaseInfoObj instanceof BillPayDisclosureAcceptInfoObj
              ? this.serialize(((BillPayDisclosureAcceptInfoObj) this.mBaseInfoObj).getData())
              : this.serialize(((BillPayDisclosuresInfoObj) this.mBaseInfoObj).getQuery());
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      // An acceptance gets a null handler because its reply has no body.
      return this.mBaseInfoObj instanceof BillPayDisclosureAcceptInfoObj ? null
              : new DataContainerResponseHandler<DisclosuresDataContainer>(DisclosuresDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return this.mStrBaseUrl + Utils.getStringResource(this.mBaseInfoObj instanceof BillPayDisclosureAcceptInfoObj
              ? R.string.bill_pay_accept_disclosure_url : R.string.bill_pay_disclosures_url);
   }
}
