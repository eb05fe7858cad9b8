package com.banking.bankinglibrary.utils;

import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.BusinessDate.BusinessDate;

import java.util.Calendar;
import java.util.Date;

import config.ConfigProvider;

/**
 * Bill pay settings of the session: the configured payment model and the business dates.
 */
public final class BillPaySettings {

    private BillPaySettings() {
    }

    /** The payment model of the bill pay configuration; DELIVER_BY when none is given. */
    public static BillPayConfiguration.BillPayPaymentModel getPaymentModel() {
        BillPayConfiguration billPay = ConfigProvider.getConfiguration(BillPayConfiguration.class);
        return billPay != null && billPay.getPaymentModel() != null ? billPay.getPaymentModel()
                : BillPayConfiguration.BillPayPaymentModel.DELIVER_BY;
    }

    /** The business date of the time picked, in milliseconds; a value below zero means the next business day. */
    public static BusinessDate getBusinessDate(long dateTime) {
        if (dateTime >= 0) {
            return new BusinessDate(new Date(dateTime));
        }
        Calendar day = Calendar.getInstance();
        do {
            day.add(Calendar.DAY_OF_MONTH, 1);
        } while (day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY);
        return new BusinessDate(day.getTime());
    }
}
