package appevents;

/**
 * Posted on the app's event bus when the amount of a cardless cash withdrawal is typed.
 */
public class AmountSelectedEvent {
    private final String amount;

    public AmountSelectedEvent(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
