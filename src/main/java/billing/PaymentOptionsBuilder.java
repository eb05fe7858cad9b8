package billing;

import com.banking.bankinglibrary.billpay.BillPayType;
import com.banking.bankinglibrary.model.datacontainer.billpay.ExpeditedOptionsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.billpay.StandardPaymentOption;
import com.banking.bankinglibrary.utils.AppContext;
import com.banking.bankinglibrary.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import options.PaymentOption;

/**
 * Builds the delivery options of the delivery sheet: the standard option for the chosen date, then
 * the payee's expedited options (AppContext), each under its delivery method's label.
 */
public class PaymentOptionsBuilder {

    public List<PaymentOption> build(StandardPaymentOption standardOption) {
        List<PaymentOption> options = new ArrayList<>();
        String date = standardOption.getBusinessDate().getDisplayDate();
        options.add(new PaymentOption(standardOption.getDeliveryMethod(), null, date, date));
        if (AppContext.hasExpeditedOptions()) {
            for (ExpeditedOptionsDataContainer.Option option : AppContext.getExpeditedOptions().getOptions()) {
                String label = Utils.getStringResource(BillPayType.PaymentDeliveryMethod.valueOf(option.getDeliveryMethod()).getStringResId());
                options.add(new PaymentOption(label, option.getFee(), option.getSendDate(), option.getDeliveryDate()));
            }
        }
        return options;
    }
}
