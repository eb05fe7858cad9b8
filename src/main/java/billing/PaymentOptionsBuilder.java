package billing;

import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;

import java.util.ArrayList;
import java.util.List;

import options.PaymentOption;

/**
 * Builds the delivery options of the delivery sheet: the standard option for the chosen date.
 */
public class PaymentOptionsBuilder {

    public List<PaymentOption> build(StandardPaymentOption standardOption) {
        List<PaymentOption> options = new ArrayList<>();
        String date = standardOption.getBusinessDate().getDisplayDate();
        options.add(new PaymentOption(standardOption.getDeliveryMethod(), null, date, date));
        return options;
    }
}
