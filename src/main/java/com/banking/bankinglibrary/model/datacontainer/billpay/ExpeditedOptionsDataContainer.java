/*
 * Holds the expedited delivery options that Simple XML parses for one payee from an
 * ExpeditedOptions element. Unknown elements are ignored and every element is optional, so a
 * missing value stays null. All values stay as text: nothing here parses the fee or the dates.
 */
package com.banking.bankinglibrary.model.datacontainer.billpay;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The expedited delivery options the bill pay service offers for a payee: each its delivery
 * method (a PaymentDeliveryMethod name), fee, send date and delivery date.
 */
@Root(name = "ExpeditedOptions", strict = false)
public class ExpeditedOptionsDataContainer extends BaseDataContainer {

    /**
     * This is an inline list, so each option element sits directly under the root with no wrapping
     * element. The initializer gives an empty list until the field is assigned.
     */
    @ElementList(entry = "option", inline = true, required = false)
    private List<Option> mOptions = new ArrayList<>();

    public List<Option> getOptions() {
        return mOptions;
    }

    @Root(name = "option", strict = false)
    public static class Option {

        @Element(name = "deliveryMethod", required = false)
        private String mDeliveryMethod;

        @Element(name = "fee", required = false)
        private String mFee;

        @Element(name = "sendDate", required = false)
        private String mSendDate;

        @Element(name = "deliveryDate", required = false)
        private String mDeliveryDate;

        public String getDeliveryMethod() {
            return mDeliveryMethod;
        }

        public String getFee() {
            return mFee;
        }

        public String getSendDate() {
            return mSendDate;
        }

        public String getDeliveryDate() {
            return mDeliveryDate;
        }
    }
}
