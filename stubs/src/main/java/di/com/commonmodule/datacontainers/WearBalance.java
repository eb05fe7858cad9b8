// Stand-in for the shared phone/wear common module's balance data container (not served by any
// registry). Filled by the balance service client (Gson-style, from its fields).
package di.com.commonmodule.datacontainers;

/** One account's quick-balance row. Amounts and dates are kept as the service sent them. */
public class WearBalance {

    private String id;
    private String displayName;
    private String accountNumber;
    private String accountType;
    private String category;
    private String currentBalance;
    private String availableBalance;
    private String nextPaymentAmount;
    private String nextPaymentDate;
    private boolean quickBalanceEnabled;

    public WearBalance() {
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public String getAccountType() {
        return accountType;
    }

    /** Account category such as DEPOSIT, LOAN or TIERED_LOAN. */
    public String getCategory() {
        return category;
    }

    public String getCurrentBalance() {
        return currentBalance;
    }

    public String getAvailableBalance() {
        return availableBalance;
    }

    public String getNextPaymentAmount() {
        return nextPaymentAmount;
    }

    public String getNextPaymentDate() {
        return nextPaymentDate;
    }

    public boolean isQuickBalanceEnabled() {
        return quickBalanceEnabled;
    }

    public void setQuickBalanceEnabled(boolean quickBalanceEnabled) {
        this.quickBalanceEnabled = quickBalanceEnabled;
    }
}
