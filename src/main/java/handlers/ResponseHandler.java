package handlers;

/**
 * Reads the body of one successful gateway reply. The network service builds the handler from
 * the request (GatewayServiceRequest.getResponseHandler) and hands it the reply text; the handler
 * stores what the reply carries in the session, where the listener told of the success reads it.
 * A handler that throws makes the request count as failed.
 */
public interface ResponseHandler {

    void handleResponse(String response) throws Exception;
}
