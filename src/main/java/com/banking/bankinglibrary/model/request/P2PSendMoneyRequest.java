package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PSendMoneyDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for what a P2P payment can be made with (payees, accounts, speeds), kept in the session as
 * P2PSendMoneyDataContainer.
 */
public class P2PSendMoneyRequest extends GatewayServiceRequest {

   public P2PSendMoneyRequest() {
      setMethodType(2);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<P2PSendMoneyDataContainer>(P2PSendMoneyDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return mStrBaseUrl + Utils.getStringResource(R.string.p2p_send_money_url);
   }

   /** The request's info object; the request reads nothing from it. */
   public static class P2PSendMoneyQuery extends BaseInfoObj {
      public P2PSendMoneyQuery() {
         setRequestType(1102);
      }
   }
}
