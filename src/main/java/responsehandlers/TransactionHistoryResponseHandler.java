package responsehandlers;

import com.banking.bankinglibrary.model.datacontainer.history.CBSHistoryItem;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.List;

import app.session2.AppSession;
import handlers.ResponseHandler;

/**
 * Reply of the transaction history call: its items, pending ones first as the service sends
 * them, are kept in the session's history (AppSession.cbsHistory), replacing the last account's.
 */
public class TransactionHistoryResponseHandler implements ResponseHandler {

    @Root(name = "History", strict = false)
    public static class History {
        @ElementList(entry = "transaction", inline = true, required = false)
        List<CBSHistoryItem> items = new ArrayList<>();
    }

    @Override
    public void handleResponse(String response) throws Exception {
        AppSession.getInstance().cbsHistory = new Persister().read(History.class, response, false).items;
    }
}
