/*
 * Wraps an e-bills container that may be null and answers the banner's questions from it. A null
 * container or a null bill list reads as no unpaid bills, so the count, past-due check and payee
 * lookup all still work before data arrives.
 */
package billing;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.EBillsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.eBill.EBill;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The unpaid e-bills banner of bill pay, built from the unpaid e-bills container; without one it
 * needs a refresh.
 */
public class EBillBannerState {

    private final EBillsDataContainer mContainer;

    public EBillBannerState(EBillsDataContainer container) {
        mContainer = container;
    }

    public List<EBill> getUnpaidEBills() {
        return mContainer != null && mContainer.getEBills() != null ? mContainer.getEBills() : new ArrayList<>();
    }

    public boolean needsRefresh() {
        return mContainer == null;
    }

    public boolean hasPastDue() {
        // True whenever any unpaid e-bill exists; no due date is checked.
        return !getUnpaidEBills().isEmpty();
    }

    public String getBannerMessage() {
        return Utils.getFormattedString(R.string.bill_pay_unpaid_ebills_banner, getUnpaidEBills().size());
    }

    public EBill getEBill(String payeeId) {
        for (EBill bill : getUnpaidEBills()) {
            // A null payeeId never matches, and the first bill for a payee is the one returned.
            if (payeeId != null && payeeId.equals(bill.getPayeeId())) {
                return bill;
            }
        }
        return null;
    }
}
