package com.banking.bankinglibrary.model.request;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.oauthauxclasses.GWSecurityException;
import com.banking.bankinglibrary.utils.Utils;
import config.AppConfig;
import com.intuit.security.SecureVaultException;

import org.simpleframework.xml.core.Persister;

import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import app.session2.AppSession;
import handlers.ResponseHandler;

/**
 * One call to the bank's gateway, built by the network service from the info object stored under
 * the request id. Subclasses give the URL, the response handler and, for calls with a body, the
 * body; they add their own headers to the ones built here.
 *
 * Method types: 1 POST, 2 GET, 3 DELETE, 4 PUT.
 */
public abstract class GatewayServiceRequest {

    /**
     * Gateway base URL; the relative path of getURL is appended to it with no separator.
     */
    protected String mStrBaseUrl = AppConfig.baseUrl();

    /**
     * What this request is about; each subclass casts it to the info object type it serves.
     */
    protected BaseInfoObj mBaseInfoObj;

    private int mMethodType;

    /**
     * Bodies are XML written by serialize unless a subclass sets another type.
     */
    private String mContentType = "application/xml";

    private int mLoadingStatusMessageId;

    private boolean mEpoxyRequest;

    public abstract String getURL();

    /**
     * @param response the raw response text
     */
    public abstract ResponseHandler getResponseHandler(String response);

    /**
     * The body to send, or null for calls without one.
     */
    public String getRequestBody() throws Exception {
        return null;
    }

    /**
     * A new map on every call: a new transaction id under getTidHeaderName, Accept and
     * Content-Type set to the content type, then the session's shared headers (e.g. the
     * authorization token saved after MFA), which win over the ones above.
     */
    public Map<String, String> getRequestHeaders() throws UnknownHostException, GWSecurityException, SecureVaultException {
        Map<String, String> headers = new HashMap<>();
        headers.put(getTidHeaderName(), Utils.generateRandomUuid());
        headers.put(Utils.getStringResource(R.string.accept), getContentType());
        headers.put("Content-Type", getContentType());
        Map<String, String> sessionHeaders = AppSession.getInstance().getHeaders();
        if (sessionHeaders != null) {
            headers.putAll(sessionHeaders);
        }
        return headers;
    }

    /**
     * Adds the business banking (BMA) headers: who the business user is and which company and
     * segment the call is for.
     */
    public void addBMAHeaders(Map<String, String> headers) {
        Map<String, String> bmaHeaders = Utils.buildAuthHeaders();
        if (bmaHeaders != null) {
            headers.putAll(bmaHeaders);
        }
    }

    /**
     * As addBMAHeaders(headers), but only for a business TIN: with a retail TIN chosen the call is
     * a personal one and no BMA headers are added.
     */
    public void addBMAHeaders(Map<String, String> headers, boolean isRetailTinSelected) {
        if (!isRetailTinSelected) {
            addBMAHeaders(headers);
        }
    }

    /**
     * Name of the transaction id header.
     */
    public String getTidHeaderName() {
        return Utils.getStringResource(R.string.intuit_tid);
    }

    /** The text escaped for an XML element's content; empty for null. */
    protected static String xmlText(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The XML element with the text as its content; none for null. */
    protected static String element(String name, String value) {
        return value == null ? "" : "<" + name + ">" + xmlText(value) + "</" + name + ">";
    }

    /**
     * Writes a Simple XML annotated object as XML text.
     */
    public String serialize(Object object) throws Exception {
        StringWriter writer = new StringWriter();
        new Persister().write(object, writer);
        return writer.toString();
    }

    public void setBaseInfoObj(BaseInfoObj baseInfoObj) {
        mBaseInfoObj = baseInfoObj;
    }

    public int getMethodType() {
        return mMethodType;
    }

    public void setMethodType(int methodType) {
        mMethodType = methodType;
    }

    public String getContentType() {
        return mContentType;
    }

    public void setContentType(String contentType) {
        mContentType = contentType;
    }

    public int getLoadingStatusMessageId() {
        return mLoadingStatusMessageId;
    }

    public void setLoadingStatusMessageId(int loadingStatusMessageId) {
        mLoadingStatusMessageId = loadingStatusMessageId;
    }

    /**
     * True when the call goes to the Epoxy login API, which wants its own headers.
     */
    public boolean isEpoxyRequest() {
        return mEpoxyRequest;
    }

    public void setEpoxyRequest(boolean epoxyRequest) {
        mEpoxyRequest = epoxyRequest;
    }
}
