/*
 * Wraps each payment of a scheduled bills container in a BillPaymentViewModel and sums their
 * amounts. The repository remembers the container it was built from, and isRefreshRequired
 * compares it by reference with the one AppContext returns.
 */
package app.account.viewmodel;

import com.banking.bankinglibrary.model.datacontainer.ScheduledBillDataContainer;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.viewmodel.BillPaymentViewModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The scheduled payments of the scheduled bills answer, as the list shows them, with their total.
 * A refresh is needed once the session no longer holds the answer they came from.
 */
public class BillPaymentRepository {

    private ScheduledBillDataContainer mBills;
    private final List<BillPaymentViewModel> mPayments = new ArrayList<>();

    public BillPaymentRepository(ScheduledBillDataContainer bills) {
        update(bills);
    }

    public final void update(ScheduledBillDataContainer bills) {
        mBills = bills;
        mPayments.clear();
        // A null container leaves the list empty rather than failing.
        for (Payment payment : bills != null ? bills.getPayments() : new ArrayList<Payment>()) {
            mPayments.add(new BillPaymentViewModel(payment));
        }
    }

    /**
     * Returns the live list, which the next update clears and refills in place.
     */
    public List<BillPaymentViewModel> getPayments() {
        return mPayments;
    }

    public boolean isEmpty() {
        return mPayments.isEmpty();
    }

    public boolean isRefreshRequired() {
        // Reference check: a different container object in AppContext makes this true, even with
        // equal content.
        return mBills == null || AppContext.get() != mBills;
    }

    public String getTotal() {
        BigDecimal total = BigDecimal.ZERO;
        for (BillPaymentViewModel payment : mPayments) {
            // Amounts are parsed as BigDecimal to keep decimals exact. For example, "10.50" and
            // "2.25" give 12.75, which is then formatted as currency; an empty list gives 0.
            total = total.add(new BigDecimal(payment.getAmount()));
        }
        return Utils.formatCurrency(total.toPlainString());
    }
}
