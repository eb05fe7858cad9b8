package com.banking.bankinglibrary.billpay;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentData;
import com.banking.bankinglibrary.model.datacontainer.billpay.EBillEnrollmentDataContainer;
import com.banking.bankinglibrary.utils.AppContext;

/**
 * The payee's name with the enrollment service's last answer. Parcelled by the name alone: the
 * answer stays in the session, where a recreated screen takes it again.
 */
public class BillPayEBillEnrollmentData implements Parcelable {

    private final String payeeName;
    private EBillEnrollmentDataContainer container;

    public BillPayEBillEnrollmentData(String payeeName, EBillEnrollmentDataContainer container) {
        this.payeeName = payeeName;
        this.container = container;
    }

    public String getPayeeName() {
        return payeeName;
    }

    public EBillEnrollmentDataContainer getEnrollmentDataContainer() {
        return container;
    }

    public EBillEnrollmentData getEnrollmentData() {
        return container != null ? container.getEBillEnrollmentData() : null;
    }

    public String getStatus() {
        return getEnrollmentData() != null ? getEnrollmentData().getStatus() : "";
    }

    public void updateData(EBillEnrollmentDataContainer container) {
        this.container = container;
    }

    /** Takes the session's answer again, so the form is built from what the service sent last. */
    public void reset() {
        container = AppContext.getInstance();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payeeName);
    }

    public static final Creator<BillPayEBillEnrollmentData> CREATOR = new Creator<BillPayEBillEnrollmentData>() {
        @Override
        public BillPayEBillEnrollmentData createFromParcel(Parcel in) {
            return new BillPayEBillEnrollmentData(in.readString(), AppContext.getInstance());
        }

        @Override
        public BillPayEBillEnrollmentData[] newArray(int size) {
            return new BillPayEBillEnrollmentData[size];
        }
    };
}
