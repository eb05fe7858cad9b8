package events;

/**
 * Posted when the user has read the instructions for the back of the check.
 */
public class CheckBackTutorialDismissedEvent {
}
