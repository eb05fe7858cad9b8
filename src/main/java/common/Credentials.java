package common;

/**
 * What the deposit service needs to know who sends an item: requestor, session, timestamp,
 * routing number, member, account and the message authentication code over them.
 */
public class Credentials {

    public String requestor;
    public String session;
    public long timestamp;
    public String routing;
    public String member;
    public String account;
    public String mac;

    /** All the signed fields are present. */
    public boolean isValid() {
        return requestor != null && session != null && timestamp > 0 && routing != null
                && member != null && account != null && mac != null;
    }
}
