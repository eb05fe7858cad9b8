package appevents;

/**
 * Posted on the app's event bus when the QR code of an ATM is read for a cardless cash withdrawal:
 * the ATM's interaction and ATM ids from the code's link.
 */
public class QRCodeScannedEvent {
    private final String interactionId;
    private final String atmId;

    public QRCodeScannedEvent(String interactionId, String atmId) {
        this.interactionId = interactionId;
        this.atmId = atmId;
    }

    public String getInteractionId() {
        return interactionId;
    }

    public String getAtmId() {
        return atmId;
    }
}
