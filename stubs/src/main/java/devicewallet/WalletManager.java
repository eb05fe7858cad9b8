// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it. It reports the
// device's own payment wallet app with a status read from the device (NFC card emulation and
// whether the wallet app is installed and enabled).
package devicewallet;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import walletsdk.WalletCallback;

/** Finds the device wallets. */
public final class WalletManager {

    private static final String GOOGLE_WALLET_NAME = "Google Wallet";
    private static final String GOOGLE_WALLET_PACKAGE = "com.google.android.apps.walletnfcrel";

    private static WalletManager instance;

    private final Context appContext;
    /** Wallets found by the last getWallets call, kept so their added cards are remembered. */
    private List<DeviceWallet> wallets;

    private WalletManager(Context appContext) {
        this.appContext = appContext;
    }

    public static synchronized WalletManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new WalletManager(activity.getApplicationContext());
        }
        return instance;
    }

    /** Hands the device's wallets to the callback. */
    public void getWallets(WalletCallback<List<DeviceWallet>> callback) {
        List<DeviceWallet> result;
        synchronized (this) {
            DeviceWalletStatus status = readStatus();
            if (wallets == null || wallets.get(0).getStatus() != status) {
                List<DeviceWallet> found = new ArrayList<>();
                found.add(new DeviceWallet(GOOGLE_WALLET_NAME, status));
                wallets = Collections.unmodifiableList(found);
            }
            result = wallets;
        }
        callback.onCompleted(result);
    }

    private DeviceWalletStatus readStatus() {
        PackageManager pm = appContext.getPackageManager();
        if (!pm.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION)) {
            return DeviceWalletStatus.NotSupported;
        }
        try {
            ApplicationInfo info = pm.getApplicationInfo(GOOGLE_WALLET_PACKAGE, 0);
            return info.enabled ? DeviceWalletStatus.Active : DeviceWalletStatus.NotConfigured;
        } catch (PackageManager.NameNotFoundException e) {
            return DeviceWalletStatus.NotConfigured;
        }
    }
}
