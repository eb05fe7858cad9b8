/*
 * Fetches the transaction history of one account with method type 2 and no body. getURL caches the
 * TransactionHistoryInfoObj in a field. It picks the customer id by TIN mode and appends the
 * optional date range. getRequestHeaders reads the cached field for the BMA retail flag, so getURL
 * must be called first.
 */
package com.banking.bankinglibrary.model.request;

import android.net.Uri;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.TransactionHistoryInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

import handlers.ResponseHandler;
import responsehandlers.TransactionHistoryResponseHandler;

import app.session2.AppSession;

public class TransactionHistoryRequest extends GatewayServiceRequest {
   /**
    * Assigned only in getURL. It stays null until getURL has run.
    */
   private TransactionHistoryInfoObj mTransactionHistoryInfoObj;

   public TransactionHistoryRequest() {
      this.setMethodType(2);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      Map<String, String> headers = super.getRequestHeaders();
      // Dereferences the field that getURL sets, so calling this before getURL throws
      // NullPointerException.
      this.addBMAHeaders(headers, this.mTransactionHistoryInfoObj.isRetailTinSelected());
      return headers;
   }

   @Override
   public ResponseHandler getResponseHandler(String responseData) {
      return new TransactionHistoryResponseHandler();
   }

   @Override
   public String getURL() {
      this.mTransactionHistoryInfoObj = (TransactionHistoryInfoObj)this.mBaseInfoObj;
      String customerId;
      // With TIN enabled the path uses the FI customer id; otherwise it uses the user id. Fiid and
      // account id fill the other slots.
      if (AppSession.getInstance().isTinEnabled()) {
         customerId = this.mTransactionHistoryInfoObj.getFiCustomerId();
      } else {
         customerId = this.mTransactionHistoryInfoObj.getUserId();
      }

      String relativePath = Utils.getFormattedString(R.string.transaction_history_url, Utils.getStringResource(R.string.fiid), customerId, this.mTransactionHistoryInfoObj.getAccountId());
      // Unlike RDCGetImageRequest, the base URL is joined before parsing, so the builder returns
      // the full URL.
      Uri.Builder uriBuilder = Uri.parse(this.mStrBaseUrl + relativePath).buildUpon();
      // A null date leaves its parameter out, while an empty string is still appended. With a
      // start date S and no end date, the URL ends in ?startDate=S.
      if (this.mTransactionHistoryInfoObj.getStartDate() != null) {
         uriBuilder.appendQueryParameter("startDate", this.mTransactionHistoryInfoObj.getStartDate());
      }

      if (this.mTransactionHistoryInfoObj.getEndDate() != null) {
         uriBuilder.appendQueryParameter("endDate", this.mTransactionHistoryInfoObj.getEndDate());
      }

      return uriBuilder.toString();
   }
}
