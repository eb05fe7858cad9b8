package com.banking.bankinglibrary.model.datacontainer.billpay;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The e-bill enrollment form of one payee as a list of tokens. The service sends the tokens to
 * show (including the "head" and "body" markup); the app sends back the tokens the user filled
 * in, each with its response values. The status tells how far enrollment went.
 */
@Root(name = "EBillEnrollmentData", strict = false)
public class EBillEnrollmentData {

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    @Element(name = "status", required = false)
    private String mStatus;

    @ElementList(entry = "token", inline = true, required = false)
    private List<Token> mTokens = new ArrayList<>();

    /**
     * Used by the XML reader.
     */
    private EBillEnrollmentData() {
    }

    /**
     * Enrollment data with no tokens yet, asking for the form of this payee.
     */
    public EBillEnrollmentData(String payeeId) {
        mPayeeId = payeeId;
    }

    public String getStatus() {
        return mStatus;
    }

    public List<Token> getTokens() {
        return mTokens;
    }

    public void setTokens(List<Token> tokens) {
        mTokens = tokens != null ? tokens : new ArrayList<Token>();
    }

    /**
     * One field of the form: its id, the label or markup shown, and the values given.
     */
    @Root(name = "token", strict = false)
    public static class Token {

        @Element(name = "tokenId", required = false)
        private String mTokenId;

        @Element(name = "displayLabel", required = false, data = true)
        private String mDisplayLabel;

        @ElementList(entry = "responseValue", inline = true, required = false)
        private List<Value> mResponseValue = new ArrayList<>();

        public Token() {
        }

        public String getTokenId() {
            return mTokenId;
        }

        public void setTokenId(String tokenId) {
            mTokenId = tokenId;
        }

        public String getDisplayLabel() {
            return mDisplayLabel;
        }

        public void setResponseValue(List<Value> responseValue) {
            mResponseValue = responseValue;
        }
    }

    /**
     * One value given for a token.
     */
    @Root(name = "responseValue", strict = false)
    public static class Value {

        @Element(name = "value", required = false)
        private String mValue;

        public Value() {
        }

        public void setValue(String value) {
            mValue = value;
        }
    }
}
