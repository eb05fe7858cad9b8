package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.interfaces.NetworkEventListener.Status;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.request.GatewayServiceRequest;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.LogoutInfoObj;
import com.banking.bankinglibrary.utils.Utils;

import org.json.JSONObject;
import org.simpleframework.xml.core.Persister;

import java.io.IOException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.network2.HttpSimInterceptor;
import app.session2.AppSession;
import config.AppConfig;
import handlers.ResponseHandler;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one gateway request per start. The intent carries only "requestId"; the caller has stored
 * the info object and its listener in the session under that id. The service builds the request
 * for the info object, sends it to the URL the request gives (the gateway base URL setting plus
 * its path), lets the request's response handler read a successful reply into the session, and
 * tells the listener on the main thread: arg1 the {@link Status} code, arg2 the request type.
 * On a failure the error is stored in the session under the request type first.
 */
public class NetworkService extends Service {

    private static final int METHOD_POST = 1;
    private static final int METHOD_GET = 2;
    private static final int METHOD_DELETE = 3;
    private static final int METHOD_PUT = 4;

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /** In demo mode (the network override) the HttpSim answers every request. */
    private static final OkHttpClient DEMO_CLIENT = CLIENT.newBuilder().addInterceptor(new HttpSimInterceptor()).build();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Requests still running; the service stops itself when the last one has answered.
     */
    private int running;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final long requestId = intent == null ? -1L : intent.getLongExtra("requestId", -1L);
        final BaseInfoObj infoObj = AppSession.getInstance().getInfoObj(requestId);
        if (infoObj == null) {
            stopIfIdle();
            return START_NOT_STICKY;
        }
        synchronized (this) {
            running++;
        }
        executor.execute(() -> {
            int status = run(infoObj);
            mainHandler.post(() -> {
                deliver(requestId, infoObj.getRequestType(), status);
                synchronized (NetworkService.this) {
                    running--;
                }
                stopIfIdle();
            });
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }

    private synchronized void stopIfIdle() {
        if (running == 0) {
            stopSelf();
        }
    }

    /**
     * Sends the request and returns the status code to report.
     */
    private int run(BaseInfoObj infoObj) {
        int requestType = infoObj.getRequestType();
        GatewayServiceRequest request = GatewayRequestFactory.create(infoObj);
        if (request == null) {
            putError(requestType, "SYSTEM_ERROR", null,
                    "No gateway request serves " + infoObj.getClass().getSimpleName(), 0);
            return Status.SERVER_ERROR.getValue();
        }
        OkHttpClient client = Utils.networkOverride ? DEMO_CLIENT : CLIENT;
        try (Response response = client.newCall(buildHttpRequest(request)).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                putHttpError(requestType, response.code(), text);
                return Status.SERVER_ERROR.getValue();
            }
            keepSessionHeaders(response);
            ResponseHandler handler = request.getResponseHandler(text);
            if (handler != null) {
                handler.handleResponse(text);
            }
            // A finished logout tells its listener to end the session on this side too.
            return infoObj instanceof LogoutInfoObj ? Status.LOGOUT.getValue() : Status.SUCCESS.getValue();
        } catch (UnknownHostException e) {
            putError(requestType, "SYSTEM_ERROR", null, e.getMessage(), 0);
            return Status.UNKNOWN_HOST.getValue();
        } catch (SocketTimeoutException e) {
            putError(requestType, "SYSTEM_ERROR", null, e.getMessage(), 0);
            return Status.FAIL.getValue();
        } catch (SocketException e) {
            putError(requestType, "SYSTEM_ERROR", null, e.getMessage(), 0);
            return Status.NO_NETWORK.getValue();
        } catch (IOException e) {
            putError(requestType, "SYSTEM_ERROR", null, e.getMessage(), 0);
            return Status.SERVICE_UNAVAILABLE.getValue();
        } catch (Exception e) {
            // Building the request (headers, body) or reading the reply failed.
            putError(requestType, "SYSTEM_ERROR", null, e.getMessage(), 0);
            return Status.SERVER_ERROR.getValue();
        }
    }

    private Request buildHttpRequest(GatewayServiceRequest request) throws Exception {
        // getURL runs first: some requests mark themselves there for the headers they need.
        String url = request.getURL();
        // A path without a host is one of the bank server's (a service whose base URL is empty here).
        if (url.startsWith("/")) {
            url = AppConfig.baseUrl() + url;
        }
        Map<String, String> headers = request.getRequestHeaders();
        String content = request.getRequestBody();
        MediaType mediaType = MediaType.parse(request.getContentType());
        RequestBody body = RequestBody.create(content == null ? "" : content, mediaType);

        Request.Builder builder = new Request.Builder().url(url);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getKey() != null && header.getValue() != null) {
                    builder.header(header.getKey(), header.getValue());
                }
            }
        }
        switch (request.getMethodType()) {
            case METHOD_POST:
                builder.post(body);
                break;
            case METHOD_DELETE:
                if (content == null) {
                    builder.delete();
                } else {
                    builder.delete(body);
                }
                break;
            case METHOD_PUT:
                builder.put(body);
                break;
            case METHOD_GET:
            default:
                builder.get();
                break;
        }
        return builder.build();
    }

    /**
     * The gateway hands the session state handle and the authorization token back in reply
     * headers; later requests send them again (GatewayServiceRequest adds the session headers).
     */
    private void keepSessionHeaders(Response response) {
        Map<String, String> kept = new HashMap<>();
        for (int id : new int[]{R.string.intuit_ifs_statehandle, R.string.authorization_token}) {
            String name = getString(id);
            String value = response.header(name);
            if (value != null) {
                kept.put(name, value);
            }
        }
        if (!kept.isEmpty()) {
            AppSession.getInstance().storeHeaders(kept);
        }
    }

    /**
     * Reads the error the server sent (XML Error element or a JSON object); without one, the HTTP
     * code stands for the error.
     */
    private void putHttpError(int requestType, int httpCode, String text) {
        ErrorDataContainer error = null;
        String trimmed = text == null ? "" : text.trim();
        try {
            if (trimmed.startsWith("<")) {
                error = new Persister().read(ErrorDataContainer.class, trimmed, false);
            } else if (trimmed.startsWith("{")) {
                JSONObject json = new JSONObject(trimmed);
                error = new ErrorDataContainer();
                error.setErrorType(json.optString("errorType", null));
                error.setErrorCode(json.has("errorCode")
                        ? json.optString("errorCode") : json.optString("code", null));
                error.setErrorMessage(json.has("errorMessage")
                        ? json.optString("errorMessage") : json.optString("message", null));
            }
        } catch (Exception e) {
            error = null;
        }
        if (error == null) {
            putError(requestType, "SYSTEM_ERROR", String.valueOf(httpCode), null, httpCode);
        } else {
            error.setHttpStatusCode(httpCode);
            AppSession.getInstance().putError(requestType, error);
        }
    }

    private void putError(int requestType, String type, String code, String message, int httpCode) {
        ErrorDataContainer error = new ErrorDataContainer();
        error.setErrorType(type);
        error.setErrorCode(code);
        error.setErrorMessage(message);
        error.setHttpStatusCode(httpCode);
        AppSession.getInstance().putError(requestType, error);
    }

    /**
     * Tells the listener registered under the request id, once: it is removed from the session
     * before it is called.
     */
    private void deliver(long requestId, int requestType, int status) {
        AppSession session = AppSession.getInstance();
        NetworkEventListener listener = session.getNetworkListenerById(requestId);
        session.removeNetworkListener(requestId);
        if (listener == null) {
            return;
        }
        Message message = Message.obtain();
        message.arg1 = status;
        message.arg2 = requestType;
        listener.dispatchMessage(message);
    }
}
