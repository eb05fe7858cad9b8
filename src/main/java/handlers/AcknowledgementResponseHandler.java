package handlers;

/**
 * Handler of calls whose reply carries nothing to keep (actions and logs): a reply that reached
 * this point was successful, and its body is not read.
 */
public class AcknowledgementResponseHandler implements ResponseHandler {

    @Override
    public void handleResponse(String response) {
    }
}
