// Stand-in for the digital-card wallet SDK (Entrust): no registry serves it. The wallet's status
// comes from the device (see WalletManager); cards "added" are only remembered in this process,
// since no card is really provisioned.
package devicewallet;

import android.app.Activity;

import com.entrust.digitalcard.shared.devicewallet.DeviceWalletStatus;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;
import walletsdk.WalletCallback;

/** A payment wallet on the device that cards can be pushed to. */
public class DeviceWallet {

    private final String name;
    private final DeviceWalletStatus status;
    /** Last card digits of the cards added through {@link #addCard}. */
    private final transient Set<String> addedCards = new HashSet<>();

    public DeviceWallet(String name, DeviceWalletStatus status) {
        this.name = name;
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public DeviceWalletStatus getStatus() {
        return status;
    }

    /** Answers true when the wallet is active and does not hold the card yet. */
    public void canPushCard(String cardDigits, WalletCallback<Boolean> callback) {
        boolean canPush;
        synchronized (addedCards) {
            canPush = status == DeviceWalletStatus.Active && cardDigits != null && !cardDigits.isEmpty()
                    && !addedCards.contains(cardDigits);
        }
        callback.onCompleted(canPush);
    }

    /**
     * Adds the card to this wallet. Throws when the wallet is not active, the wallet name is not
     * this wallet's or no card is named.
     */
    public void addCard(Activity activity, String walletName, String cardDigits,
                        PushOpaqueDataProvider opaqueDataProvider, WalletCallback<Unit> callback) {
        if (status != DeviceWalletStatus.Active) {
            throw new IllegalStateException("Wallet " + name + " is " + status + ".");
        }
        if (!name.equals(walletName)) {
            throw new IllegalArgumentException("Wallet " + walletName + " is not " + name + ".");
        }
        if (cardDigits == null || cardDigits.isEmpty()) {
            throw new IllegalArgumentException("No card digits given.");
        }
        synchronized (addedCards) {
            addedCards.add(cardDigits);
        }
        callback.onCompleted(Unit.INSTANCE);
    }
}
