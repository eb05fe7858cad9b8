// Stand-in for the shared phone/wear common module's transaction data container (not served by
// any registry). Filled by the balance service client (Gson-style, from its fields).
package di.com.commonmodule.datacontainers;

/** One transaction of a quick-balance account. Values are kept as the service sent them. */
public class Transaction {

    private String description;
    private String amount;
    /** "true" or "false". */
    private String isCredit;
    /** "true" or "false". */
    private String isPending;
    private String transactionDate;

    public Transaction() {
    }

    public String getDescription() {
        return description;
    }

    public String getAmount() {
        return amount;
    }

    public String getIsCredit() {
        return isCredit;
    }

    public String getIsPending() {
        return isPending;
    }

    public String getTransactionDate() {
        return transactionDate;
    }
}
