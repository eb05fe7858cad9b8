package responsehandlers;

import handlers.AcknowledgementResponseHandler;

/**
 * Reply of the transaction history call. No session container exists for the history, so its
 * body is not kept.
 */
public class TransactionHistoryResponseHandler extends AcknowledgementResponseHandler {
}
