package com.banking.bankinglibrary.model.request.beans;

import com.banking.bankinglibrary.model.datacontainer.common.Address;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

/**
 * A new bill payment. SchedulePaymentRequest sends this object itself as the XML body, in the
 * same payment namespace as the Payment the server answers with. Null values are left out.
 */
@Root(name = "Payment", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class SchedulePaymentInfoObj extends BillPayBaseInfoObj {

    @Element(name = "accountId", required = false)
    private String mAccountId;

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    @Element(name = "amount", required = false)
    private String mAmount;

    @Element(name = "date", required = false)
    private String mDate;

    @Element(name = "memo", required = false)
    private String mMemo;

    @Element(name = "billId", required = false)
    private String mBillId;

    @Element(name = "deliveryMethod", required = false)
    private String mDeliveryMethod;

    @Element(name = "address", required = false)
    private Address mAddress;

    @Element(name = "phoneNumber", required = false)
    private PhoneNumber mPhoneNumber;

    /**
     * @param date payment date, already in the request format
     * @param memo null to send no memo
     * @param billId id of the eBill being paid, or null
     */
    public SchedulePaymentInfoObj(String accountId, String payeeId, String amount, String date,
                                  String memo, String billId) {
        super(1019);
        mAccountId = accountId;
        mPayeeId = payeeId;
        mAmount = amount;
        mDate = date;
        mMemo = memo;
        mBillId = billId;
    }

    /**
     * Name of the delivery method, e.g. OVERNIGHT_CHECK.
     */
    public void setDeliveryMethod(String deliveryMethod) {
        mDeliveryMethod = deliveryMethod;
    }

    /**
     * Address an overnight check is sent to.
     */
    public void setAddress(Address address) {
        mAddress = address;
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    /**
     * Phone number that goes with an overnight check address.
     */
    @Root(name = "phoneNumber", strict = false)
    public static class PhoneNumber {

        @Element(name = "number", required = false)
        private String mNumber;

        public void setNumber(String number) {
            mNumber = number;
        }
    }
}
