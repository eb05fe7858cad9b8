package viewmodel;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.JSON.userConfiguration.BillPayConfiguration;
import com.banking.bankinglibrary.model.datacontainer.billpay.Disclosure;
import com.banking.bankinglibrary.model.datacontainer.billpay.DisclosuresDataContainer;

import app.session2.AppSession;
import config.ConfigProvider;

/**
 * The bill pay disclosures screen's state, fed by its two requests: the disclosures (3001), whose
 * first one is shown, or none; and the acceptance (3002), after which the session's bill pay
 * configuration shows no disclosures any more. A failure of either is a backend error.
 */
public class InitiateOTPViewModel extends ViewModel implements NetworkEventListener {

    private final MutableLiveData<Disclosure> disclosure = new MutableLiveData<>();
    private final MutableLiveData<Boolean> acceptResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> noDisclosures = new MutableLiveData<>();
    private final MutableLiveData<Boolean> backendError = new MutableLiveData<>();

    @Override
    public void dispatchMessage(Message msg) {
        if (msg.arg1 != Status.SUCCESS.getValue()) {
            backendError.setValue(true);
        } else if (msg.arg2 == 3002) {
            ConfigProvider.getConfiguration(BillPayConfiguration.class).setShowDisclosures(false);
            acceptResult.setValue(true);
        } else {
            DisclosuresDataContainer container = (DisclosuresDataContainer) AppSession.getInstance()
                    .getDataContainer(DisclosuresDataContainer.class.getName());
            if (container == null || container.getDisclosures().isEmpty()) {
                noDisclosures.setValue(true);
            } else {
                disclosure.setValue(container.getDisclosures().get(0));
            }
        }
    }

    public MutableLiveData<Disclosure> getDisclosure() {
        return disclosure;
    }

    public MutableLiveData<Boolean> getAcceptResult() {
        return acceptResult;
    }

    public MutableLiveData<Boolean> getNoDisclosures() {
        return noDisclosures;
    }

    public MutableLiveData<Boolean> getBackendError() {
        return backendError;
    }
}
