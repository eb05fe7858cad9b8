package com.banking.apigeeconnectionmodule.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.banking.bankinglibrary.R;
import com.google.android.gms.wearable.DataMap;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import di.com.commonmodule.datacontainers.Transaction;
import di.com.commonmodule.datacontainers.WearBalance;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import request.AccountQuery;

/**
 * Client for the bank's API gateway calls behind quick balance, the wear app and the OAuth2 token
 * exchange. Every call takes the full URL from the caller (built from the app's base URL setting),
 * runs asynchronously and reports to its listener on the main thread. The returned
 * {@link ReturnType} only says whether the request was started; FAILURE means no listener call
 * will follow.
 */
public class ApigeeConnection {

    /** Result of a call. Wear devices receive the ordinal, so the order of constants is fixed. */
    public enum ErrorType {
        SUCCESS,
        GENERIC_ERROR,
        FORBIDDEN_ACCESS,
        NO_ACCOUNTS,
        NO_TRANSACTIONS
    }

    /** Whether a request was started. */
    public enum ReturnType {
        SUCCESS,
        FAILURE
    }

    /** Scope requested for an OAuth2 token; the value is sent as the form field "scope". */
    public enum OAuthScope {
        CBS("cbs");

        private final String value;

        OAuthScope(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /** DataMap key of the accounts list handed to a {@link BalanceCallback}. */
    public static final String KEY_ACCOUNTS = "accounts";
    /** DataMap key of the transactions list handed to a {@link TransactionCallback}. */
    public static final String KEY_TRANSACTIONS = "transactions";

    /** Header carrying the app id of the sort-order call. */
    private static final String HEADER_APP_ID = "appId";
    /** Header carrying the gateway's application token on token calls. */
    private static final String HEADER_APP_TOKEN = "apikey";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient HTTP = new OkHttpClient();

    private final Context appContext;
    private final Gson gson = new Gson();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Calls still in flight; release() cancels them and no listener hears from them after. */
    private final Set<Call> calls = new HashSet<>();
    private boolean released;

    public ApigeeConnection(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /** All accounts of the user, including those hidden from quick balance. */
    public ReturnType getCompleteAccounts(Context context, AccountQuery query, String appName, String oauth2Token,
            String url, String fiid, String userId, String userAgent, final AccountsListener listener,
            boolean bearerToken) {
        if (listener == null) {
            return ReturnType.FAILURE;
        }
        String authorization = bearerToken ? "Bearer " + oauth2Token : oauth2Token;
        Request request = headers(query, appName, authorization, fiid, userId, userAgent).url(url).get().build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                ArrayList<WearBalance> balances = parseList(body, KEY_ACCOUNTS, WearBalance.class);
                if (balances.isEmpty()) {
                    listener.onFailure(ErrorType.NO_ACCOUNTS);
                } else {
                    listener.onSuccess(balances);
                }
            }

            @Override
            public void onError(ErrorType error) {
                listener.onFailure(error);
            }
        });
    }

    /** Saves the quick balance order (and which accounts are shown), sent as the JSON body. */
    public ReturnType setSortOrder(Context context, AccountQuery query, String appName, String appId, String oauth2Token,
            String url, String fiid, String userId, String userAgent, String orderJson,
            final ResponseListener listener) {
        if (listener == null || orderJson == null) {
            return ReturnType.FAILURE;
        }
        Request request = headers(query, appName, "Bearer " + oauth2Token, fiid, userId, userAgent)
                .header(HEADER_APP_ID, appId)
                .url(url).put(RequestBody.create(orderJson, JSON)).build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                listener.onSuccess();
            }

            @Override
            public void onError(ErrorType error) {
                listener.onFailure(error);
            }
        });
    }

    /** Gets the OAuth2 token used by quick balance and the wear app. */
    public ReturnType getOAuth2Token(Context context, AccountQuery query, String appName, String appToken,
            String authHeader, OAuthScope scope, String url, String fiid, String userId, String userAgent,
            final OAuthTokenListener listener) {
        if (listener == null) {
            return ReturnType.FAILURE;
        }
        return requestToken(query, appName, appToken, authHeader, scope, url, fiid, userId, userAgent, new Handled() {
            @Override
            public void onBody(String body) {
                listener.onSuccess(body);
            }

            @Override
            public void onError(ErrorType error) {
                listener.onFailure(error);
            }
        });
    }

    /** Exchanges the signed session header for an OAuth2 token of the given scope. */
    public ReturnType exchangeOAuth2Token(Context context, AccountQuery query, String appName, String appToken,
            String authHeader, OAuthScope scope, String url, String fiid, String userId, String userAgent,
            final OAuth2TokenCallback callback) {
        if (callback == null) {
            return ReturnType.FAILURE;
        }
        return requestToken(query, appName, appToken, authHeader, scope, url, fiid, userId, userAgent, new Handled() {
            @Override
            public void onBody(String body) {
                callback.onTokenReceived(body);
            }

            @Override
            public void onError(ErrorType error) {
                callback.onError(error);
            }
        });
    }

    /** Balances of the quick balance accounts. */
    public ReturnType getBalances(Context context, AccountQuery query, String appName, String oauth2Token, String url,
            String fiid, String userId, String userAgent, final BalanceListener listener) {
        if (listener == null) {
            return ReturnType.FAILURE;
        }
        Request request = headers(query, appName, "Bearer " + oauth2Token, fiid, userId, userAgent).url(url).get().build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                ArrayList<WearBalance> balances = parseList(body, KEY_ACCOUNTS, WearBalance.class);
                if (balances.isEmpty()) {
                    listener.onError(ErrorType.NO_ACCOUNTS);
                } else {
                    listener.onBalancesReceived(balances);
                }
            }

            @Override
            public void onError(ErrorType error) {
                listener.onError(error);
            }
        });
    }

    /** Balances of the quick balance accounts, packed for a wear device under {@link #KEY_ACCOUNTS}. */
    public ReturnType getAccounts(Context context, AccountQuery query, String appName, String oauth2Token, String url,
            String fiid, String userId, String userAgent, final BalanceCallback callback) {
        if (callback == null) {
            return ReturnType.FAILURE;
        }
        Request request = headers(query, appName, "Bearer " + oauth2Token, fiid, userId, userAgent).url(url).get().build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                DataMap dataMap = toDataMap(body, KEY_ACCOUNTS);
                if (dataMap.getDataMapArrayList(KEY_ACCOUNTS).isEmpty()) {
                    callback.onError(ErrorType.NO_ACCOUNTS);
                } else {
                    callback.onSuccess(dataMap);
                }
            }

            @Override
            public void onError(ErrorType error) {
                callback.onError(error);
            }
        });
    }

    /** Recent transactions of one account. */
    public ReturnType getTransactions(Context context, AccountQuery query, String appName, String oauth2Token,
            String url, String fiid, String userId, String userAgent, final TransactionListener listener) {
        if (listener == null) {
            return ReturnType.FAILURE;
        }
        Request request = headers(query, appName, "Bearer " + oauth2Token, fiid, userId, userAgent).url(url).get().build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                ArrayList<Transaction> transactions = parseList(body, KEY_TRANSACTIONS, Transaction.class);
                if (transactions.isEmpty()) {
                    listener.onError(ErrorType.NO_TRANSACTIONS);
                } else {
                    listener.onTransactionsReceived(transactions);
                }
            }

            @Override
            public void onError(ErrorType error) {
                listener.onError(error);
            }
        });
    }

    /** Recent transactions of one account, packed for a wear device under {@link #KEY_TRANSACTIONS}. */
    public ReturnType getTransactions(Context context, AccountQuery query, String appName, String oauth2Token,
            String url, String fiid, String userId, String userAgent, final TransactionCallback callback) {
        if (callback == null) {
            return ReturnType.FAILURE;
        }
        Request request = headers(query, appName, "Bearer " + oauth2Token, fiid, userId, userAgent).url(url).get().build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                DataMap dataMap = toDataMap(body, KEY_TRANSACTIONS);
                if (dataMap.getDataMapArrayList(KEY_TRANSACTIONS).isEmpty()) {
                    callback.onError(ErrorType.NO_TRANSACTIONS);
                } else {
                    callback.onSuccess(dataMap);
                }
            }

            @Override
            public void onError(ErrorType error) {
                callback.onError(error);
            }
        });
    }

    /** Cancels the calls in flight; their listeners are not called and later calls return FAILURE. */
    public void release(Context context) {
        synchronized (calls) {
            released = true;
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    /** Token request: form body with the grant and scope; the token comes back as "access_token". */
    private ReturnType requestToken(AccountQuery query, String appName, String appToken, String authHeader,
            OAuthScope scope, String url, String fiid, String userId, String userAgent, final Handled tokenHandler) {
        if (scope == null) {
            return ReturnType.FAILURE;
        }
        RequestBody form = new FormBody.Builder()
                .add("grant_type", "client_credentials")
                .add("scope", scope.getValue())
                .build();
        Request request = headers(query, appName, authHeader, fiid, userId, userAgent)
                .header(HEADER_APP_TOKEN, appToken == null ? "" : appToken)
                .url(url).post(form).build();
        return enqueue(request, new Handled() {
            @Override
            public void onBody(String body) {
                String token = null;
                JsonElement json = parse(body);
                if (json != null && json.isJsonObject() && json.getAsJsonObject().has("access_token")) {
                    token = json.getAsJsonObject().get("access_token").getAsString();
                }
                if (token == null || token.isEmpty()) {
                    tokenHandler.onError(ErrorType.GENERIC_ERROR);
                } else {
                    tokenHandler.onBody(token);
                }
            }

            @Override
            public void onError(ErrorType error) {
                tokenHandler.onError(error);
            }
        });
    }

    /** The headers every call carries; the header names are the app's own settings. */
    private Request.Builder headers(AccountQuery query, String appName, String authorization, String fiid,
            String userId, String userAgent) {
        Request.Builder builder = new Request.Builder();
        put(builder, R.string.authorization, authorization);
        put(builder, R.string.di_fiid, fiid);
        put(builder, R.string.di_ficustomer, userId);
        put(builder, R.string.offering_id, appName);
        put(builder, R.string.user_agent, userAgent);
        if (query != null) {
            put(builder, R.string.originating_ip, query.getOriginatingIp());
            put(builder, R.string.di_tid, query.getTid());
            put(builder, R.string.transactionId, query.getTransactionId());
        }
        return builder;
    }

    private void put(Request.Builder builder, int nameRes, String value) {
        if (value != null) {
            builder.header(appContext.getString(nameRes), value);
        }
    }

    private ReturnType enqueue(Request request, final Handled handled) {
        final Call call;
        synchronized (calls) {
            if (released) {
                return ReturnType.FAILURE;
            }
            call = HTTP.newCall(request);
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                deliver(call, null, ErrorType.GENERIC_ERROR, handled);
            }

            @Override
            public void onResponse(Call c, Response response) {
                String body = null;
                ErrorType error = null;
                try {
                    if (response.code() == 401 || response.code() == 403) {
                        error = ErrorType.FORBIDDEN_ACCESS;
                    } else if (!response.isSuccessful() || response.body() == null) {
                        error = ErrorType.GENERIC_ERROR;
                    } else {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    error = ErrorType.GENERIC_ERROR;
                } finally {
                    response.close();
                }
                deliver(call, body, error, handled);
            }
        });
        return ReturnType.SUCCESS;
    }

    /** Posts the outcome to the main thread, unless the call was released or cancelled meanwhile. */
    private void deliver(final Call call, final String body, final ErrorType error, final Handled handled) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (calls) {
                    if (!calls.remove(call) || call.isCanceled()) {
                        return;
                    }
                }
                if (error != null) {
                    handled.onError(error);
                } else {
                    try {
                        handled.onBody(body);
                    } catch (RuntimeException e) {
                        // A body that does not have the expected shape is a failed call.
                        handled.onError(ErrorType.GENERIC_ERROR);
                    }
                }
            }
        });
    }

    private static JsonElement parse(String body) {
        if (body == null || body.trim().isEmpty()) {
            return null;
        }
        return JsonParser.parseString(body);
    }

    /** The array under key, or the body itself when the service answers with a bare array. */
    private static JsonArray array(String body, String key) {
        JsonElement json = parse(body);
        if (json != null && json.isJsonArray()) {
            return json.getAsJsonArray();
        }
        if (json != null && json.isJsonObject() && json.getAsJsonObject().has(key)
                && json.getAsJsonObject().get(key).isJsonArray()) {
            return json.getAsJsonObject().getAsJsonArray(key);
        }
        return new JsonArray();
    }

    private <T> ArrayList<T> parseList(String body, String key, Class<T> type) {
        Type listType = TypeToken.getParameterized(ArrayList.class, type).getType();
        ArrayList<T> list = gson.fromJson(array(body, key), listType);
        return list == null ? new ArrayList<T>() : list;
    }

    /** One DataMap per item under key; booleans stay booleans, other values are sent as text. */
    private static DataMap toDataMap(String body, String key) {
        ArrayList<DataMap> items = new ArrayList<>();
        for (JsonElement element : array(body, key)) {
            if (!element.isJsonObject()) {
                continue;
            }
            DataMap item = new DataMap();
            for (Map.Entry<String, JsonElement> field : element.getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
                    item.putBoolean(field.getKey(), value.getAsBoolean());
                } else if (value.isJsonPrimitive()) {
                    item.putString(field.getKey(), value.getAsString());
                }
            }
            items.add(item);
        }
        DataMap dataMap = new DataMap();
        dataMap.putDataMapArrayList(key, items);
        return dataMap;
    }

    /** What a request does with a successful body or an error, run on the main thread. */
    private interface Handled {
        void onBody(String body);

        void onError(ErrorType error);
    }
}
