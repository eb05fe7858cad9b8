/*
 * Reuses RDCFrontCheckRequest's body, URL, response handler and header logic, but switches to
 * method type 4. It adds two flag headers taken from an RDCDepositCheckInfoObj.
 */
package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.RDCDepositCheckInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import com.intuit.security.SecureVaultException;

import java.net.UnknownHostException;
import java.util.Map;

public class RDCDepositCheckRequest extends RDCFrontCheckRequest {
   public RDCDepositCheckRequest() {
      // Runs after the parent constructor has set method type 1, so method type 4 is the value
      // that stays.
      this.setMethodType(4);
   }

   @Override
   public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
      // The parent casts this same info object to RDCCheckInfoObj for the body and URL, so the
      // object must be an instance of both types.
      boolean doUpload = ((RDCDepositCheckInfoObj)this.mBaseInfoObj).isDoUpload();
      boolean doEvaluation = ((RDCDepositCheckInfoObj)this.mBaseInfoObj).isDoEvaluation();
      Map<String, String> headers = super.getRequestHeaders();
      // Each flag is sent as the text true or false. They are put after the parent headers, so
      // they replace any header with the same name.
      headers.put(Utils.getStringResource(R.string.rdc_do_evaluatuion), String.valueOf(doEvaluation));
      headers.put(Utils.getStringResource(R.string.rdc_do_upload), String.valueOf(doUpload));
      return headers;
   }
}
