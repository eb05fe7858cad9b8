/*
 * Lists scheduled transfers with method type 2 and no body. It shows a loading message and parses
 * the reply with ScheduledTransfersResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;
import responsehandlers.ScheduledTransfersResponseHandler;

public class ScheduledTransfersRequest extends GatewayServiceRequest {
   public ScheduledTransfersRequest() {
      this.setMethodType(2);
      this.setLoadingStatusMessageId(R.string.loading_get_srt_message);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new ScheduledTransfersResponseHandler();
   }

   @Override
   public String getURL() {
      ScheduledTransferInfoObj info = (ScheduledTransferInfoObj)this.mBaseInfoObj;
      // Both path values come from the ScheduledTransferInfoObj, FIID then FI customer id. This is
      // the delete request's URL without the subscription id.
      String urlPath = Utils.getFormattedString(R.string.get_scheduled_transfers_url, info.getFIID(), info.getFICustomerId());
      return this.mStrBaseUrl + urlPath;
   }
}
