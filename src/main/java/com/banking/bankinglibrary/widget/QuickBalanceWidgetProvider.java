package com.banking.bankinglibrary.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.RemoteViews;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BalanceWidgetAccountDataContainer;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.SharedPrefs;
import com.banking.bankinglibrary.utils.Utils;

import api.ApiConfig;
import api.BalanceWidgetApi;
import app.session2.AppSession;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The home-screen quick balance widget. The quick balance settings tell it to update (action
 * com.banking.bankinglibrary.widget.action.UPDATE) when quick balance is turned on or off. While
 * quick balance is on, it asks the gateway for the enabled user's accounts (BalanceWidgetApi, with
 * ApiConfig's headers) and shows each account's name and balance; otherwise, or when the call
 * fails, it asks for quick balance to be turned on.
 */
public class QuickBalanceWidgetProvider extends AppWidgetProvider {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.banking.bankinglibrary.widget.action.UPDATE".equals(intent.getAction())) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, QuickBalanceWidgetProvider.class)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int[] widgetIds) {
        new Thread(() -> {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.quick_balance_widget);
            views.setTextViewText(R.id.qb_widget_balances, balances(context));
            new Handler(Looper.getMainLooper()).post(() -> manager.updateAppWidget(widgetIds, views));
        }).start();
    }

    /** One line per account the gateway lists, or the turn-on text. */
    private static String balances(Context context) {
        String off = context.getString(R.string.qb_widget_off);
        if (!SharedPrefs.getBoolean("is_quickbalance_on")) {
            return off;
        }
        ApiConfig config = AppSession.getInstance().getApiConfig();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Headers headers = config.getHeaders();
            Request.Builder request = chain.request().newBuilder();
            for (String name : headers.names()) {
                request.header(name, headers.get(name));
            }
            return chain.proceed(request.build());
        }).build();
        BalanceWidgetApi api = new Retrofit.Builder().baseUrl(config.getApigeeBaseUrl()).client(client)
                .addConverterFactory(SimpleXmlConverterFactory.createNonStrict()).build().create(BalanceWidgetApi.class);
        try {
            Response<BalanceWidgetAccountDataContainer> response = api.fetchBalanceWidgetAccounts(
                    Utils.getStringResource(R.string.fiid), SharedPrefs.getString("qb_enabled_id")).execute();
            if (!response.isSuccessful() || response.body() == null) {
                return off;
            }
            StringBuilder lines = new StringBuilder();
            for (Account account : response.body().getList()) {
                lines.append(lines.length() > 0 ? "\n" : "").append(account.getDescription()).append("  ")
                        .append(Utils.formatCurrency(account.getAvailableBalance()));
            }
            return lines.toString();
        } catch (java.io.IOException e) {
            return off;
        }
    }
}
