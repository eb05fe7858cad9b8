// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) DepositModel, the process-wide
// deposit state: settings and registration state from the deposit server, the current deposit snapshot,
// the captured images of its items and the endorsement settings and result. The app reaches the instance
// as getInstance(), create() and, under its shrunk name, DepositModel.L.c() (h0() = registration status,
// L() = the selected account). This stand-in keeps the state in memory; nothing here talks to a server.
package com.alvetec.rdcframework.model;

import android.graphics.BitmapFactory;
import android.graphics.Rect;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.alvetec.viplibrary.RearEndorsementTest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DepositModel {

    /** Which side of a check is being captured. */
    public enum RDCImageSide {
        FRONT,
        BACK
    }

    /** The user's remote deposit registration, as last reported by the deposit server. */
    public enum RDCRegistrationStatus {
        NOT_REGISTERED,
        REGISTERED
    }

    /** The instance under the SDK's shrunk name: {@code DepositModel.L.c()}. */
    public static final class L {
        private L() {
        }

        public static DepositModel c() {
            return getInstance();
        }
    }

    /** The account chosen for the deposit. */
    public static final class CurrentAccount {
        private final String accountNumber;
        private final String accountTitle;

        public CurrentAccount(String accountNumber, String accountTitle) {
            this.accountNumber = accountNumber;
            this.accountTitle = accountTitle;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public String getAccountTitle() {
            return accountTitle;
        }
    }

    /**
     * Holds the signed-in deposit credentials. Their type is the app-side class common.Credentials,
     * which this module cannot name, so getValue() returns the value typed as the caller's target.
     */
    public static final class CredentialsHolder {
        private volatile Object value;

        @SuppressWarnings("unchecked")
        public <T> T getValue() {
            return (T) value;
        }

        public void setValue(Object credentials) {
            this.value = credentials;
        }
    }

    private static volatile DepositModel instance;

    public volatile boolean debug;
    public volatile boolean endorsementValidation;
    public volatile RDCRegistrationStatus registrationStatus = RDCRegistrationStatus.NOT_REGISTERED;
    public volatile String serverUrl;
    public volatile String backColorMode;
    public volatile RearEndorsementTest.IURearEndorsement rearEndorsement =
            RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;

    private final Map<String, String> settings = Collections.synchronizedMap(new HashMap<String, String>());
    private final Map<String, byte[]> images = Collections.synchronizedMap(new HashMap<String, byte[]>());
    private final CredentialsHolder credentials = new CredentialsHolder();
    private final MutableLiveData<DepositSnapshot> snapshot = new MutableLiveData<>();
    private final MutableLiveData<CurrentAccount> currentAccount = new MutableLiveData<>();

    private DepositModel() {
    }

    public static DepositModel getInstance() {
        return create();
    }

    /** Returns the instance, making it on first use. */
    public static DepositModel create() {
        DepositModel m = instance;
        if (m == null) {
            synchronized (DepositModel.class) {
                m = instance;
                if (m == null) {
                    m = new DepositModel();
                    instance = m;
                }
            }
        }
        return m;
    }

    /** Forgets the session: settings, images, credentials, snapshot, account and registration. */
    public void reset() {
        settings.clear();
        images.clear();
        credentials.setValue(null);
        snapshot.postValue(null);
        currentAccount.postValue(null);
        registrationStatus = RDCRegistrationStatus.NOT_REGISTERED;
        rearEndorsement = RearEndorsementTest.IURearEndorsement.VIP_ENDORSEMENT_TEST_NOT_TESTED;
        serverUrl = null;
        backColorMode = null;
    }

    public boolean isDebugLogging() {
        return debug;
    }

    public RDCRegistrationStatus h0() {
        return registrationStatus;
    }

    public LiveData<CurrentAccount> L() {
        return currentAccount;
    }

    public CredentialsHolder getCredentials() {
        return credentials;
    }

    /** A server setting by key (e.g. "RDC_SETTING_URL_DEPOSIT_ITEM_UPDATE"), or null when not set. */
    public String getSetting(String key) {
        return settings.get(key);
    }

    /** The current deposit, observed by DepositViewModel. */
    public LiveData<DepositSnapshot> snapshot() {
        return snapshot;
    }

    public boolean alwaysShowInstructions() {
        return "true".equalsIgnoreCase(getSetting("RDC_SETTING_ALWAYS_SHOW_INSTRUCTIONS"));
    }

    /** The endorsement text the back of a check must carry, or null when none is required. */
    public String endorsement() {
        return getSetting("RDC_SETTING_ENDORSEMENT");
    }

    /** The names of the fields of the endorsement area, from the comma-separated setting. */
    public List<String> rearFieldNames() {
        String names = getSetting("RDC_SETTING_REAR_FIELD_NAMES");
        List<String> out = new ArrayList<>();
        if (names != null) {
            for (String name : names.split(",")) {
                if (!name.trim().isEmpty()) {
                    out.add(name.trim());
                }
            }
        }
        return out;
    }

    public String rearCheckType() {
        return getSetting("RDC_SETTING_REAR_CHECK_TYPE");
    }

    public String rearText() {
        return getSetting("RDC_SETTING_REAR_TEXT");
    }

    public void setEndorsementResult(RearEndorsementTest.IURearEndorsement result) {
        rearEndorsement = result;
    }

    /**
     * Keeps the front images of an item and records their key on it. The item's crop rectangle becomes the
     * bounds of the colour image (or of the black-and-white one when there is no colour image).
     */
    public void saveFrontImage(DepositItem item, byte[] bwData, byte[] colorData) {
        String key = item.getDepositId() + "/" + item.getItemId() + "/front";
        store(item, DepositItem.RDCImageType.FRONTBW, bwData);
        store(item, DepositItem.RDCImageType.FRONTCOLOR, colorData);
        item.setFrontImage(key);
        item.setCropRect(bounds(colorData != null ? colorData : bwData));
        updateItem(item);
    }

    public void saveBackImage(DepositItem item, byte[] bwData, byte[] colorData) {
        String key = item.getDepositId() + "/" + item.getItemId() + "/back";
        store(item, DepositItem.RDCImageType.BACKBW, bwData);
        store(item, DepositItem.RDCImageType.BACKCOLOR, colorData);
        item.setBackImage(key);
        updateItem(item);
    }

    /** The stored bytes of one image of an item, or null when it was not saved. */
    public byte[] getImageData(DepositItem item, DepositItem.RDCImageType type) {
        return images.get(imageKey(item, type));
    }

    /** Puts the item in place of the item with the same id in the current snapshot. */
    public void updateItem(DepositItem item) {
        synchronized (snapshot) {
            DepositSnapshot current = snapshot.getValue();
            if (current == null) {
                return;
            }
            List<DepositItem> items = new ArrayList<>(current.items());
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getItemId() == item.getItemId()) {
                    items.set(i, item);
                    snapshot.postValue(new DepositSnapshot(current.getId(), items));
                    return;
                }
            }
        }
    }

    /**
     * Called by an upload when the server has answered (or failed) for an item; the item, carrying the
     * server's results, replaces the one in the current snapshot. {@code type} is the upload's
     * DepositItemUpdateOperation.RDCDepositItemUpdateOperationType.
     */
    public void onItemUpdated(DepositItem item, Enum<?> type) {
        updateItem(item);
    }

    private void store(DepositItem item, DepositItem.RDCImageType type, byte[] data) {
        if (data == null) {
            images.remove(imageKey(item, type));
        } else {
            images.put(imageKey(item, type), data.clone());
        }
    }

    private static String imageKey(DepositItem item, DepositItem.RDCImageType type) {
        return item.getDepositId() + "/" + item.getItemId() + "/" + type.name();
    }

    private static Rect bounds(byte[] data) {
        if (data == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options.outWidth > 0 && options.outHeight > 0
                ? new Rect(0, 0, options.outWidth, options.outHeight)
                : null;
    }
}
