package handlers;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.google.gson.Gson;

import org.simpleframework.xml.core.Persister;

import app.session2.AppSession;

/**
 * Reads a reply into one container type and keeps it in the session. Gateway replies are XML
 * (Simple XML annotated containers, read leniently so unknown elements are skipped); the newer
 * services answer JSON (Gson annotated containers). The first non-blank character tells which.
 * An empty reply gives an empty container.
 */
public abstract class DataContainerResponseHandler<T> implements ResponseHandler {

    private final Class<T> mType;

    protected DataContainerResponseHandler(Class<T> type) {
        mType = type;
    }

    @Override
    public void handleResponse(String response) throws Exception {
        store(parse(response));
    }

    protected T parse(String response) throws Exception {
        String text = response == null ? "" : response.trim();
        if (text.isEmpty()) {
            return mType.getDeclaredConstructor().newInstance();
        }
        if (text.charAt(0) == '<') {
            return new Persister().read(mType, text, false);
        }
        return new Gson().fromJson(text, mType);
    }

    /**
     * Keeps the container in the session under its class name; subclasses whose container has
     * its own session field set that as well.
     */
    protected void store(T container) {
        if (container instanceof BaseDataContainer) {
            AppSession.getInstance().putDataContainer((BaseDataContainer) container);
        }
    }
}
