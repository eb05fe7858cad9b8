/*
 * Deletes one scheduled-transfer subscription with method type 3 and no body. It shows a delete
 * loading message while running and reads the reply with ScheduledTransferDeleteResponseHandler.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.ScheduledTransferInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.ResponseHandler;
import responsehandlers.ScheduledTransferDeleteResponseHandler;

public class ScheduledTransferDeleteRequest extends GatewayServiceRequest {
   public ScheduledTransferDeleteRequest() {
      this.setMethodType(3);
      this.setLoadingStatusMessageId(R.string.loading_delete_srt_message);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new ScheduledTransferDeleteResponseHandler();
   }

   @Override
   public String getURL() {
      ScheduledTransferInfoObj info = (ScheduledTransferInfoObj)this.mBaseInfoObj;
      // All three path values come from the ScheduledTransferInfoObj, in the order FIID, FI
      // customer id, subscription id. AppSession is not consulted.
      String urlPath = Utils.getFormattedString(R.string.delete_scheduled_transfers_url, info.getFIID(), info.getFICustomerId(), info.getSubscriptionId());
      return this.mStrBaseUrl + urlPath;
   }
}
