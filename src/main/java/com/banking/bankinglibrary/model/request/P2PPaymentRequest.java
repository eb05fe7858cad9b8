package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

import handlers.DataContainerResponseHandler;
import handlers.ResponseHandler;

/**
 * Sends a P2P payment (its info object as the body); the answer, the payment's confirmation, is
 * kept in the session.
 */
public class P2PPaymentRequest extends GatewayServiceRequest {

   public P2PPaymentRequest() {
      setMethodType(1);
   }

   @Override
   public String getRequestBody() throws Exception {
      return serialize(mBaseInfoObj);
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new DataContainerResponseHandler<Confirmation>(Confirmation.class) { };
   }

   @Override
   public String getURL() {
      return mStrBaseUrl + Utils.getStringResource(R.string.p2p_payment_url);
   }

   /** The payment: the payee's token, the account it is sent from, the amount and the delivery speed. */
   @Root(name = "Payment", strict = false)
   public static class P2PPaymentInfoObj extends BaseInfoObj {
      @Element(name = "token")
      private final String mToken;
      @Element(name = "accountId")
      private final String mAccountId;
      @Element(name = "amount")
      private final String mAmount;
      @Element(name = "speed")
      private final String mSpeed;

      public P2PPaymentInfoObj(String token, String accountId, String amount, String speed) {
         setRequestType(1103);
         mToken = token;
         mAccountId = accountId;
         mAmount = amount;
         mSpeed = speed;
      }
   }

   /** The server's confirmation of a payment. */
   @Root(name = "Payment", strict = false)
   public static class Confirmation extends BaseDataContainer {
      @Element(name = "confirmationNumber", required = false)
      private String mConfirmationNumber;

      public String getConfirmationNumber() {
         return mConfirmationNumber;
      }
   }
}
