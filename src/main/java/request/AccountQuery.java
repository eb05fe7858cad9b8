package request;

/**
 * Per-request trace values sent as headers with every call of an ApigeeConnection: the device's
 * originating IP and two fresh ids (the tid and the transaction id).
 */
public class AccountQuery {

    private final String originatingIp;
    private final String tid;
    private final String transactionId;

    public AccountQuery(String originatingIp, String tid, String transactionId) {
        this.originatingIp = originatingIp;
        this.tid = tid;
        this.transactionId = transactionId;
    }

    public String getOriginatingIp() {
        return originatingIp;
    }

    public String getTid() {
        return tid;
    }

    public String getTransactionId() {
        return transactionId;
    }
}
