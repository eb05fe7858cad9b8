package viewmodel;

import com.banking.bankinglibrary.model.datacontainer.payee.Payee;

/**
 * A payee as a bill payment form compares it; no payee has no id.
 */
public class PayeeViewModel {

    private final Payee payee;

    public PayeeViewModel(Payee payee) {
        this.payee = payee;
    }

    public String getPayeeId() {
        return payee != null ? payee.getPayeeId() : null;
    }
}
