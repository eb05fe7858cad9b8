package com.banking.bankinglibrary.model.datacontainer.BusinessDate;

import java.text.DateFormat;
import java.util.Date;

/**
 * A business day on which a bill payment can be made.
 */
public class BusinessDate {

    private final Date mDate;

    public BusinessDate(Date date) {
        mDate = date;
    }

    public Date getDate() {
        return mDate;
    }

    /**
     * @return the date in the device's medium date style, or "" without a date
     */
    public String getDisplayDate() {
        return mDate != null ? DateFormat.getDateInstance(DateFormat.MEDIUM).format(mDate) : "";
    }
}
