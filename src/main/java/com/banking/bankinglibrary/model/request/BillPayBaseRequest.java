package com.banking.bankinglibrary.model.request;

/**
 * Base of the bill pay requests. Their bodies are queries and payments in the payment XML
 * namespace, written by serialize.
 */
public abstract class BillPayBaseRequest extends GatewayServiceRequest {

    public BillPayBaseRequest() {
        super();
    }
}
