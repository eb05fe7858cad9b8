package viewmodel;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;

/**
 * An account to pay from as a bill payment form compares it; no account has no id.
 */
public class FundingAccountViewModel {

    private final FundingAccount account;

    public FundingAccountViewModel(FundingAccount account) {
        this.account = account;
    }

    public String getFundingAccountId() {
        return account != null ? account.getId() : null;
    }
}
