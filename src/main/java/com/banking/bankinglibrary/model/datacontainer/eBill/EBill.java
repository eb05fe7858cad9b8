/*
 * Represents a bill read from XML in one namespace, with optional text fields, three Money amounts
 * and an inline list of payments. The getters turn amounts into their string form and pick a
 * display name for the payee. compareTo orders bills by due date and then by name. Parcelable lets
 * a bill pass between Android components: writeToParcel and the private Parcel constructor must
 * write and read the same fields in the same order.
 */
package com.banking.bankinglibrary.model.datacontainer.eBill;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Money;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.DateFormatter;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.Root;

@Root(name = "Bill", strict = false)
@Namespace(reference = "http://www.billpay.example/payment/cdm/v1")
public class EBill extends BaseDataContainer implements Comparable<EBill>, Parcelable {

    @Element(name = "id", required = false)
    private String mBillId;

    @Element(name = "revision", required = false)
    private String mRevision;

    @Element(name = "payeeId", required = false)
    private String mPayeeId;

    /**
     * A bill parsed without payeeName and without a nickname keeps this empty default, so
     * getPayeeName gives "" rather than null in that case.
     */
    @Element(name = "payeeName", required = false)
    private String mPayeeName = "";

    @Element(name = "payeeNickname", required = false)
    private String mPayeeNickName;

    @Element(name = "status", required = false)
    private String mPaymentStatus;

    @Element(name = "dueDate", required = false)
    private String mDueDate;

    @Element(name = "statementDate", required = false)
    private String mStatementDate;

    @Element(name = "viewDate", required = false)
    private String mViewDate;

    /**
     * The element name must match the incoming XML spelling exactly, or this field is never
     * filled.
     */
    @Element(name = "recievedDate", required = false)
    private String mReceivedDate;

    @Element(name = "dueAmount", required = false)
    private Money mDueAmountMoney;

    @Element(name = "minDueAmount", required = false)
    private Money mMinDueAmountMoney;

    @Element(name = "balanceAmount", required = false)
    private Money mBalanceAmountMoney;

    /**
     * inline = true means payment entries sit directly under Bill with no wrapper element. The
     * field starts as an empty list, and the Parcel constructor relies on that when it appends to
     * it.
     */
    @ElementList(entry = "payment", inline = true, required = false)
    private List<Payment> mPayments = new ArrayList<Payment>();

    /**
     * Creates an empty bill whose fields are filled afterwards, for example by XML parsing.
     */
    public EBill(){}

    /**
     * Like the other two amount getters, this returns null when the amount element was absent,
     * otherwise the Money's string amount.
     */
    public String getBalanceAmount() {
        return mBalanceAmountMoney != null ? mBalanceAmountMoney.getAmount() : null;
    }

    public String getBillId() {
        return mBillId;
    }

    public void setBillId(String billId) {
        this.mBillId = billId;
    }

    public String getDueAmount() {
        return mDueAmountMoney != null ? mDueAmountMoney.getAmount() : null;
    }

    public String getDueDate() {
        return mDueDate;
    }

    public String getMinDueAmount() {
        return mMinDueAmountMoney != null ? mMinDueAmountMoney.getAmount() : null;
    }

    public String getPayeeId() {
        return mPayeeId;
    }

    public String getPayeeName() {
        // A null or "" nickname falls back to payeeName. For example, nickname "" and name "Power
        // Co" gives "Power Co".
        return !TextUtils.isEmpty(mPayeeNickName) ? mPayeeNickName : mPayeeName;
    }

    public String getPaymentStatus() {
        return mPaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.mPaymentStatus = paymentStatus;
    }

    public List<Payment> getPayments() {
        return mPayments;
    }

    public String getReceivedDate() {
        return mReceivedDate;
    }

    public String getRevision() {
        return mRevision;
    }

    public void setRevision(String revision) {
        this.mRevision = revision;
    }

    public String getStatementDate() {
        return mStatementDate;
    }

    @Override
    public int compareTo(EBill another) {
        // result stays 0 unless both due dates parse, so a bill whose date cannot be parsed ties
        // with every other bill on date.
        int result = 0;
        if (DateFormatter.parse(mDueDate) != null && DateFormatter.parse(another.mDueDate) != null) {
            result = DateFormatter.parse(mDueDate).compareTo(DateFormatter.parse(another.mDueDate));
        }
        // A date tie is broken by case-insensitive name, so "acme" sorts before "Bolt". If either
        // name is null, the date result (possibly 0) is returned as is.
        return result != 0 || getPayeeName() == null || another.getPayeeName() == null ? result : getPayeeName().compareToIgnoreCase(another.getPayeeName());
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back; reordering either
        // side shifts every later field.
        dest.writeString(mBillId);
        dest.writeString(mRevision);
        dest.writeString(mPayeeId);
        dest.writeString(mPayeeName);
        dest.writeString(mPayeeNickName);
        dest.writeString(mPaymentStatus);
        dest.writeString(mDueDate);
        dest.writeString(mStatementDate);
        dest.writeString(mViewDate);
        dest.writeString(mReceivedDate);
        // writeValue also records the value's type and accepts null, so readValue can rebuild an
        // absent amount as null.
        dest.writeValue(mDueAmountMoney);
        dest.writeValue(mMinDueAmountMoney);
        dest.writeValue(mBalanceAmountMoney);

        // The list is copied into an array because writeParcelableArray takes an array. Each
        // Payment must be Parcelable, or the copy into a Parcelable[] fails.
        Parcelable[] pArray= new Parcelable[mPayments.size()];
        mPayments.toArray(pArray);
        dest.writeParcelableArray(pArray, flags);
    }

    /**
     * Android finds this static CREATOR to rebuild bills, and arrays of them, from a Parcel.
     */
    public static final Creator<EBill> CREATOR = new Creator<EBill>() {
        @Override
        public EBill createFromParcel(Parcel source) {
            return new EBill(source);
        }

        @Override
        public EBill[] newArray(int size) {
            return new EBill[size];
        }
    };

    /**
     * Field initializers run before this body, so mPayments is already an empty list and
     * mPayeeName is then overwritten, possibly with null.
     */
    private EBill(Parcel source) {
        mBillId = source.readString();
        mRevision = source.readString();
        mPayeeId = source.readString();
        mPayeeName = source.readString();
        mPayeeNickName = source.readString();
        mPaymentStatus = source.readString();
        mDueDate = source.readString();
        mStatementDate = source.readString();
        mViewDate = source.readString();
        mReceivedDate = source.readString();
        // Money's class loader is passed so the Parcel can resolve the class it recorded.
        mDueAmountMoney = (Money) source.readValue(Money.class.getClassLoader());
        mMinDueAmountMoney = (Money) source.readValue(Money.class.getClassLoader());
        mBalanceAmountMoney = (Money) source.readValue(Money.class.getClassLoader());

        Parcelable[] array = source.readParcelableArray(Payment.class.getClassLoader());
        // A null array leaves mPayments empty. Each element is cast back to Payment and appended
        // in its written order.
        if(array != null){
            int length = array.length;
            for(int i = 0; i < length; i++){
                mPayments.add((Payment) array[i]);
            }
        }
    }

}
