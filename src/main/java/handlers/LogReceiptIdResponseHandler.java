package handlers;

/**
 * Reply of the receipt id log call; nothing in it is kept.
 */
public class LogReceiptIdResponseHandler extends AcknowledgementResponseHandler {
}
