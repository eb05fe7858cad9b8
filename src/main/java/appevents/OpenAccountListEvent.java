package appevents;

/**
 * Posted on the app's event bus by the cardless cash withdrawal screens.
 */
public class OpenAccountListEvent {
}
