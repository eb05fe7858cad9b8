package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the user's P2P payments, sent and received, kept in the session as
 * P2PPaymentsDataContainer.
 */
public class P2PPaymentsRequest extends GatewayServiceRequest {

   public P2PPaymentsRequest() {
      setMethodType(2);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<P2PPaymentsDataContainer>(P2PPaymentsDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return mStrBaseUrl + Utils.getStringResource(R.string.p2p_payments_url);
   }

   /** The request's info object (request 1036 of the P2P screen); the request reads nothing from it. */
   public static class P2PPaymentsQuery extends BaseInfoObj {
      public P2PPaymentsQuery() {
         setRequestType(1036);
      }
   }
}
