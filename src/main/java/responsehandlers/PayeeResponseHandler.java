package responsehandlers;

import handlers.DataContainerResponseHandler;
import com.banking.bankinglibrary.model.datacontainer.BillPayPayeeDataContainer;

/**
 * Bill pay payee reply: the payee with its current details.
 */
public class PayeeResponseHandler extends DataContainerResponseHandler<BillPayPayeeDataContainer> {

    public PayeeResponseHandler() {
        super(BillPayPayeeDataContainer.class);
    }
}
