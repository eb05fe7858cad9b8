package appevents;

/**
 * Posted on the app's event bus when the ATM QR code scanner of a cardless cash withdrawal read no
 * code in time.
 */
public class QRCodeTimeoutEvent {
}
