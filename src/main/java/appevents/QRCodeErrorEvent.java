package appevents;

import com.banking.bankinglibrary.qrcode.QRCodeErrorEnum;

/**
 * Posted on the app's event bus when the ATM QR code scanner of a cardless cash withdrawal fails.
 */
public class QRCodeErrorEvent {
    private final QRCodeErrorEnum error;
    private final Exception cause;

    public QRCodeErrorEvent(QRCodeErrorEnum error, Exception cause) {
        this.error = error;
        this.cause = cause;
    }

    public QRCodeErrorEnum getError() {
        return error;
    }

    public Exception getCause() {
        return cause;
    }
}
