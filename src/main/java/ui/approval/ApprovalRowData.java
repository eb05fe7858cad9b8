package ui.approval;

import android.os.Parcel;
import android.os.Parcelable;

import com.banking.bankinglibrary.adapters.approval.ApprovalRowPayment;
import com.banking.bankinglibrary.adapters.approval.ApprovalRowTemplate;
import com.banking.bankinglibrary.adapters.approval.ApprovalRowUser;
import com.banking.bankinglibrary.model.JSON.bmaFiConfiguration.BusinessPaymentApprovalsDataContainer;
import com.google.gson.Gson;

/**
 * One row of the approvals list: the item waiting for approval (its target) with the user's
 * choice on it. Type 0 is a payment, 1 a template, 2 a user. A row is selected once swiped; its
 * approve and decline actions show while it waits for a decision (selected, or its confirmation is
 * up). The row goes to the detail and approval screens as a Parcelable.
 */
public abstract class ApprovalRowData implements Parcelable {

    private final int type;
    private final BusinessPaymentApprovalsDataContainer.Target target;
    private final String companyId;
    private boolean approved;
    private boolean declined;
    private boolean selected;
    private boolean pending;
    private boolean success;
    private boolean tokenEnforced;

    protected ApprovalRowData(int type, BusinessPaymentApprovalsDataContainer.Target target, String companyId) {
        this.type = type;
        this.target = target;
        this.companyId = companyId;
    }

    public int getType() {
        return type;
    }

    /** Rows of one type are listed under one header. */
    public int getHeaderId() {
        return type;
    }

    public BusinessPaymentApprovalsDataContainer.Target getTarget() {
        return target;
    }

    public String getName() {
        return target.getName();
    }

    public String getLabel() {
        return target.getName();
    }

    public String getSectionName() {
        return target.getSectionName();
    }

    public String getCompanyId() {
        return companyId;
    }

    public boolean isApprove() {
        return approved;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isDecline() {
        return declined;
    }

    public boolean isDeclined() {
        return declined;
    }

    public void setDeclined(boolean declined) {
        this.declined = declined;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isPending() {
        return pending || selected;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /** The server took the decision on this row. */
    public boolean isCompleted() {
        return success;
    }

    /** A decision made outside this list (not by swiping its row) that the server has not taken yet. */
    public boolean shouldRefresh() {
        return (approved || declined) && !selected && !success;
    }

    /** Whether a decision on this row needs the VIP token: its company enforces the token. */
    public boolean isTokenRequired() {
        return tokenEnforced;
    }

    public boolean isTokenEnforced() {
        return tokenEnforced;
    }

    public void setTokenEnforced(boolean tokenEnforced) {
        this.tokenEnforced = tokenEnforced;
    }

    /** Same kind of item with the same name. */
    public boolean isSameAs(ApprovalRowData other) {
        return other != null && other.type == type && String.valueOf(other.getName()).equals(String.valueOf(getName()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(new Gson().toJson(target));
        dest.writeString(companyId);
        dest.writeBooleanArray(new boolean[]{approved, declined, selected, pending, success, tokenEnforced});
    }

    public static final Creator<ApprovalRowData> CREATOR = new Creator<ApprovalRowData>() {
        @Override
        public ApprovalRowData createFromParcel(Parcel in) {
            int type = in.readInt();
            String json = in.readString();
            String companyId = in.readString();
            Gson gson = new Gson();
            ApprovalRowData row = type == 0
                    ? new ApprovalRowPayment(gson.fromJson(json, BusinessPaymentApprovalsDataContainer.Payment.class), companyId)
                    : type == 1
                    ? new ApprovalRowTemplate(gson.fromJson(json, BusinessPaymentApprovalsDataContainer.Template.class), companyId)
                    : new ApprovalRowUser(gson.fromJson(json, BusinessPaymentApprovalsDataContainer.User.class), companyId);
            boolean[] flags = new boolean[6];
            in.readBooleanArray(flags);
            row.approved = flags[0];
            row.declined = flags[1];
            row.selected = flags[2];
            row.pending = flags[3];
            row.success = flags[4];
            row.tokenEnforced = flags[5];
            return row;
        }

        @Override
        public ApprovalRowData[] newArray(int size) {
            return new ApprovalRowData[size];
        }
    };
}
