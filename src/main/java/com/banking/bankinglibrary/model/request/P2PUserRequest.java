package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Asks for the P2P user of the session: whether they are enrolled. The answer is kept in the
 * session as P2PUserDataContainer.
 */
public class P2PUserRequest extends GatewayServiceRequest {

   public P2PUserRequest() {
      setMethodType(2);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<P2PUserDataContainer>(P2PUserDataContainer.class) { };
   }

   @Override
   public String getURL() {
      return mStrBaseUrl + Utils.getStringResource(R.string.p2p_user_url);
   }

   /** The request's info object; the request reads nothing from it. */
   public static class P2PUserQuery extends BaseInfoObj {
      public P2PUserQuery() {
         setRequestType(1101);
      }
   }
}
