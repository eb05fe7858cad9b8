// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) entry point, which the app
// reaches under its shrunk name: a_2.a is the SDK instance; a(context, params) starts a deposit session and
// returns the SDK's deposit screen, d(provider) and e(adapterClass) hand over the app's deposit provider
// and account-picker adapter, b() ends the session. The params, provider and adapter are the app's own
// types (rdc.RdcParams, rdc.DepositProvider), which this module cannot name, so they are kept as handed.
package com.alvetec.rdcframework.api;

import android.content.Context;
import android.widget.ArrayAdapter;

import androidx.fragment.app.Fragment;

import com.alvetec.rdcframework.activities.DepositFragment;
import com.alvetec.rdcframework.model.DepositModel;
import com.alvetec.rdcframework.utility.EventManager;

public final class a_2 {

    public static final a_2 a = new a_2();

    private volatile Object params;
    private volatile Object depositProvider;
    private volatile Class<? extends ArrayAdapter<?>> accountAdapterClass;

    private a_2() {
    }

    /** Starts a session for the given parameters and returns the deposit screen. */
    public Fragment a(Context context, Object params) {
        if (context == null || params == null) {
            throw new IllegalArgumentException("context and params are required");
        }
        this.params = params;
        EventManager.attach(context.getApplicationContext());
        DepositModel.create();
        return new DepositFragment();
    }

    /** Ends the session: forgets what was handed over and clears the deposit state. */
    public void b() {
        params = null;
        depositProvider = null;
        accountAdapterClass = null;
        DepositModel.getInstance().reset();
        EventManager.attach(null);
    }

    /** The app's deposit provider, asked to confirm each deposit. */
    public void d(Object provider) {
        this.depositProvider = provider;
    }

    /** The adapter class the deposit screen lists the accounts with. */
    public void e(Class<? extends ArrayAdapter<?>> adapterClass) {
        this.accountAdapterClass = adapterClass;
    }
}
