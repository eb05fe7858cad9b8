package com.banking.bankinglibrary.model.request.beans;

/**
 * Asks for the scheduled bill payments.
 */
public class ScheduleInfoObj extends BillPayBaseInfoObj {

    public ScheduleInfoObj() {
        super(1009);
    }
}
