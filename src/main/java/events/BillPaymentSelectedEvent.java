package events;

/**
 * A bill payment was picked from a payee's payment history (BillPaymentHistoryAdapter): its id.
 */
public class BillPaymentSelectedEvent {

    private final String paymentId;

    public BillPaymentSelectedEvent(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
