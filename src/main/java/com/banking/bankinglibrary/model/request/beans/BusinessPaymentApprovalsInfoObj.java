package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the payments waiting for the business user's approval, by FI id and auth id.
 */
public class BusinessPaymentApprovalsInfoObj extends AccountDetailsInfoObj {

    public BusinessPaymentApprovalsInfoObj() {
        setRequestType(2021);
    }
}
