package app.credentials;

import com.banking.bankinglibrary.fingerprint.FingerPrintState;

/**
 * Outcome of one fingerprint operation of {@link FingerPrintKeyManager}: after enrollment the
 * sealed key and its IV, after verification the unsealed key, together with the state, a message
 * to show and the biometric prompt's error code (-1 when there is none).
 */
public class FingerPrintResult {

    private final String encryptedKey;
    private final String iv;
    private final String key;
    private FingerPrintState state;
    private String statusMessage;
    private final int errorCode;

    public FingerPrintResult(String encryptedKey, String iv, String key, FingerPrintState state,
                             String statusMessage, int errorCode) {
        this.encryptedKey = encryptedKey;
        this.iv = iv;
        this.key = key;
        this.state = state;
        this.statusMessage = statusMessage;
        this.errorCode = errorCode;
    }

    /** The enrolled key sealed with the biometric key, Base64; null unless enrollment succeeded. */
    public String getEncryptedKey() {
        return encryptedKey;
    }

    /** IV of the sealed key, Base64. */
    public String getIv() {
        return iv;
    }

    /** The unsealed key after a successful verification. */
    public String getKey() {
        return key;
    }

    /** Same as {@link #getKey()}. */
    public String getDecrypted() {
        return key;
    }

    public FingerPrintState getState() {
        return state;
    }

    public void setState(FingerPrintState state) {
        this.state = state;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    /** Same as {@link #getStatusMessage()}. */
    public String getMessage() {
        return statusMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
