package com.banking.bankinglibrary.model.datacontainer.schedulepayment;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Address;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.utils.DateFormatter;

import java.util.Date;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;

/**
 * strict = false lets the XML reader skip elements this class does not map, so extra server fields
 * do not fail parsing.
 */
@Root(name = "Payment", strict = false)
@Namespace(reference = "http://www.intuit.com/payment/cdm/v1")
public class Payment extends BaseDataContainer implements Comparable<Payment>, Parcelable {

    public static final Parcelable.Creator<Payment> CREATOR
            = new Parcelable.Creator<Payment>() {
        public Payment createFromParcel(Parcel in) {
            return new Payment(in);
        }

        public Payment[] newArray(int size) {
            return new Payment[size];
        }
    };
    public static final String PAYMENT_STATUS_PENDING
            = "PENDING";
    public static final String PAYMENT_STATUS_IN_PROCESS
            = "IN_PROCESS";
    @Element(name = "revision", required = false)
    private String mRevision;
    @Element(name = "accountId", required = false)
    private String mAccountId;
    @Element(name = "accountNickname", required = false)
    private String mAccountNickName;
    @Element(name = "id", required = false)
    private String mPaymentId;
    @Element(name = "leadDays", required = false)
    private String mLeadDays;
    @Element(name = "payeeId", required = false)
    private String mPayeeId;
    /**
     * Defaults to empty so getPayeeName and the name step of compareTo have a value when the XML
     * has no payeeName.
     */
    @Element(name = "payeeName", required = false)
    private String mPayeeName = "";
    @Element(name = "payeeNickname", required = false)
    private String mPayeeNickName;
    @Element(name = "status", required = false)
    private String mPaymentStatus;
    @Element(name = "date", required = false)
    private String mStrPaymentDate;
    private Date mPaymentDate;
    @Element(name = "confirmationNumber", required = false)
    private String mConfirmationNumber;
    @Element(name = "payeeAccountNumber", required = false)
    private String mPayeeAccountNumber;
    @Element(name = "expectedDeliveryDate", required = false)
    private String mExpectedDeliveryDate;
    @Element(name = "deliveryMethod", required = false)
    private String mDeliveryMethod;
    @Element(name = "checkNumber", required = false)
    private String mCheckNumber;
    @Element(name = "categoryName", required = false)
    private String mCategoryName;
    @Element(name = "memo", required = false)
    private String mMemo;
    @Element(name = "note", required = false)
    private String mNote;
    @Element(name = "billId", required = false)
    private String mBillId;
    /**
     * Neither read from XML nor written to the Parcel. It is set only through
     * setFundingAccountObj.
     */
    private FundingAccount mFundingAccount;
    @Element(name = "amount", required = false)
    private Money mMoney;
    @Element(name = "address", required = false)
    private Address mAddress;

    /**
     * Constructor
     */
    public Payment() {
        super();
    }

    /**
     * Reads must stay in exactly the order writeToParcel writes. mFundingAccount is not carried,
     * so it is null on a payment rebuilt from a Parcel. mPaymentDate is parsed from the date string.
     */
    private Payment(Parcel source) {
        mRevision = source.readString();
        mAccountId = source.readString();
        mAccountNickName = source.readString();
        mPaymentId = source.readString();
        mLeadDays = source.readString();
        mPayeeId = source.readString();
        mPayeeName = source.readString();
        mPayeeNickName = source.readString();
        mPaymentStatus = source.readString();
        mStrPaymentDate = source.readString();
        mPaymentDate = DateFormatter.parseDate(mStrPaymentDate);
        mConfirmationNumber = source.readString();
        mPayeeAccountNumber = source.readString();
        mExpectedDeliveryDate = source.readString();
        mDeliveryMethod = source.readString();
        mCheckNumber = source.readString();
        mCategoryName = source.readString();
        mMemo = source.readString();
        mNote = source.readString();
        mBillId = source.readString();
        mMoney = (Money) source.readValue(Money.class.getClassLoader());
        mAddress = source.readParcelable(Address.class.getClassLoader());
    }

    // A payment still in process counts as pending
    private boolean isPendingPayment() {
        // mPaymentStatus must be non-null. Any status other than these two counts as completed.
        return mPaymentStatus.equalsIgnoreCase(PAYMENT_STATUS_PENDING)
                || mPaymentStatus.equalsIgnoreCase(PAYMENT_STATUS_IN_PROCESS);
    }

    /**
     * @param anotherPayment Another payment Object
     * @return -1, if date of this payment is less than anotherPayment, 0 if equal, 1 otherwise
     */
    public int compareByDate(Payment anotherPayment) {
        // Both payments need a non-null mPaymentDate, which is set from the date string.
        return mPaymentDate.compareTo(anotherPayment.mPaymentDate);
    }

    /**
     * @param anotherPayment Another payment object
     * @return -1, if status of this payment is 'pending' and anotherPayment is 'completed', 0 if equal, 1 otherwise
     */
    public int compareByPaymentStatus(Payment anotherPayment) {
        // Pending payments sort before all others. Two pending or two non-pending payments tie
        // here and fall through to the date.
        if (this.isPendingPayment() == anotherPayment.isPendingPayment()) {
            return 0;
        }

        if ((this.isPendingPayment() == true) && (anotherPayment.isPendingPayment() == false)) {
            /* This is pending payment and anotherPayment is Completed payment */
            return -1;
        }

        return 1;
    }

    /**
     * Compare to another payment based on payment status, date and payee name but orders
     * pending payment before completed
     *
     * @see Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(Payment payment) {
        // Ordering is status first, then date, then the displayed payee name ignoring case. For
        // example, two pending payments on the same date named "acme" and "Beta" give "acme"
        // first.
        int result = this.compareByPaymentStatus(payment);
        if (result == 0) {
            result = this.compareByDate(payment);
            if (result == 0) {
                String thisPayeeName = this.getPayeeName();
                String otherPayeeName = payment.getPayeeName();
                // Uses the nickname when one is set, so the sort follows the shown name rather
                // than mPayeeName.
                result = thisPayeeName.compareToIgnoreCase(otherPayeeName);
            }
        }

        return result;
    }

    @Override
    public int describeContents() {
        // The Parcel carries no file descriptors.
        return 0;
    }

    public String getAccountNickName() {
        return mAccountNickName;
    }

    /**
     * @return payee address
     */
    public Address getAddress() {
        return mAddress;
    }

    /**
     * @return payment amount
     */
    public final String getAmount() {
        // mMoney stays null when the amount element is absent, so this and setAmount need an
        // amount to have been parsed or unparceled.
        return mMoney.getAmount();
    }

    public String getBillId() {
        return mBillId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getCheckNumber() {
        return mCheckNumber;
    }

    public final String getConfirmationNumber() {
        return mConfirmationNumber;
    }

    public String getDeliveryMethod() {
        return mDeliveryMethod;
    }

    public String getExpectedDeliveryDate() {
        return mExpectedDeliveryDate;
    }

    /**
     * @return funding account Id
     */
    public final String getFundingAccountId() {
        return mAccountId;
    }

    public FundingAccount getFundingAccountObj() {
        return mFundingAccount;
    }

    public String getMemo() {
        return mMemo;
    }

    public String getNote() {
        return mNote;
    }

    public final String getPayeeAccountNumber() {
        return mPayeeAccountNumber;
    }

    /**
     * @return payee Id
     */
    public final String getPayeeId() {
        return mPayeeId;
    }

    /**
     * @return payee nickname if set, otherwise payee name
     */
    public final String getPayeeName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty nickname also falls back to the
        // payee name.
        return TextUtils.isEmpty(mPayeeNickName) ? mPayeeName : mPayeeNickName;
    }

    public final String getPayeeNickName() {
        return mPayeeNickName;
    }

    /**
     * @return payment date
     */
    public final String getPaymentDate() {
        return mStrPaymentDate;
    }

    /**
     * @return payment Id
     */
    public final String getPaymentId() {
        return mPaymentId;
    }

    /**
     * @return payment status
     */
    public final String getPaymentStatus() {
        return mPaymentStatus;
    }

    /**
     * @return revision
     */
    public final String getRevision() {
        return mRevision;
    }

    /**
     * @param paymentDate String representation of Payment date
     */
    public final void setPaymentDate(String paymentDate) {
        // mPaymentDate is parsed again, so sorting uses the new date.
        this.mStrPaymentDate = paymentDate;
        this.mPaymentDate = DateFormatter.parseDate(paymentDate);
    }

    /**
     * @param amount Amount of payment
     */
    public final void setAmount(String amount) {
        mMoney.setAmount(amount);
    }

    public void setBillId(String billId) {
        mBillId = billId;
    }

    /**
     * @param id Funding account Id
     */
    public final void setFundingAccountId(String id) {
        this.mAccountId = id;
    }

    /**
     * @param fundingAccount The funding account
     */
    public void setFundingAccountObj(FundingAccount fundingAccount) {
        mFundingAccount = fundingAccount;
    }

    /**
     * @param memo Payment memo
     */
    public void setMemo(String memo) {
        mMemo = memo;
    }

    /**
     * @param payeeId Payee Id
     */
    public final void setPayeeId(String payeeId) {
        this.mPayeeId = payeeId;
    }

    /**
     * @param id Payment Id
     */
    public final void setPaymentId(String id) {
        this.mPaymentId = id;
    }

    /**
     * @param status Payment status
     */
    public final void setPaymentStatus(String status) {
        this.mPaymentStatus = status;
    }

    /**
     * @param revision Revision
     */
    public final void setRevision(String revision) {
        this.mRevision = revision;
    }

    /**
     * Serialization method
     *
     * @param dest  Parcel
     * @param flags Flags value
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is the wire format and must match the Parcel constructor field for field.
        // Money goes through writeValue and must be read back with readValue.
        dest.writeString(mRevision);
        dest.writeString(mAccountId);
        dest.writeString(mAccountNickName);
        dest.writeString(mPaymentId);
        dest.writeString(mLeadDays);
        dest.writeString(mPayeeId);
        dest.writeString(mPayeeName);
        dest.writeString(mPayeeNickName);
        dest.writeString(mPaymentStatus);
        dest.writeString(mStrPaymentDate);
        dest.writeString(mConfirmationNumber);
        dest.writeString(mPayeeAccountNumber);
        dest.writeString(mExpectedDeliveryDate);
        dest.writeString(mDeliveryMethod);
        dest.writeString(mCheckNumber);
        dest.writeString(mCategoryName);
        dest.writeString(mMemo);
        dest.writeString(mNote);
        dest.writeString(mBillId);
        dest.writeValue(mMoney);
        dest.writeParcelable(mAddress, flags);
    }

    /**
     * Parses the payment date string once deserialization has finished
     */
    @Commit
    private void setPaymentDate() {
        // Simple XML calls this after all elements are read, so mStrPaymentDate is already
        // populated.
        mPaymentDate = DateFormatter.parseDate(mStrPaymentDate);
    }

}
