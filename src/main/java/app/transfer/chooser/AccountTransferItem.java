/*
 * Presents one Account as a row in the transfer chooser. The constructor computes the category,
 * title and subtitle once from the account. getLabels reads the balance fresh on each call,
 * choosing it by the account's raw category. Two items are equal when their accounts share an
 * identifier; the row type is 0, and the checked and selected setters keep no state.
 */
package app.transfer.chooser;

import android.content.Context;
import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.common.Account;
import com.banking.bankinglibrary.utils.AccessibilityHelper;
import com.banking.bankinglibrary.utils.AccountViewUtils;
import com.banking.bankinglibrary.utils.AmountFormatter;
import com.banking.bankinglibrary.utils.TransferUtils;
import com.banking.bankinglibrary.utils.Utils;

public class AccountTransferItem implements TransferItem {
    public final Account account;
    public final String category;
    public final String title;
    public final String subtitle;
    /**
     * Passed to AccountViewUtils for loan balances in getLabels.
     */
    public final int position;

    public AccountTransferItem(Account account, int position) {
        this.account = account;
        this.position = position;
        this.category = normalizeCategory(account);
        this.title = getDisplayTitle(account);
        this.subtitle = buildDisplayNumber(account);
    }

    @Override
    public String getId() {
        return account.getAcctIdentifier();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public Object getTarget() {
        return account;
    }

    @Override
    public TransferUtils.Label getLabels(Context context) {
        // Branches on the raw category, not the normalized field, so a TIERED_LOAN account reaches
        // its own branch instead of the LOAN one.
        String category = account.getCategory();
        
        // Linked accounts from another user show the same linked text as both label and
        // description, with no amount.
        if ("CROSS_USER_ACCOUNT".equalsIgnoreCase(category)) {
            String linked = context.getString(R.string.Transfer_linked);
            return new TransferUtils.Label(linked, linked);
        }

        String amountValue = "";
        if ("DEPOSIT".equalsIgnoreCase(category)) {
            amountValue = AccountViewUtils.getAvailableBalanceOrCurrent(account);
        } else if ("LOAN".equalsIgnoreCase(category)) {
            // Within LOAN, credit-card loans show the loan balance and other loans show the
            // payment or current balance; both depend on position.
            if (account.getAccountTypeEnum() == Account.AccountTypeEnum.CREDIT_CARD_LOAN) {
                amountValue = AccountViewUtils.getLoanBalance(account, position);
            } else {
                amountValue = AccountViewUtils.getPaymentOrCurrentBalance(account, position);
            }
        } else if ("INVESTMENT".equalsIgnoreCase(category)) {
            amountValue = AccountViewUtils.getCurrentBalance(account);
        } else if ("TIERED_LOAN".equalsIgnoreCase(category)) {
            amountValue = AccountViewUtils.getAvailableOrCurrentBalance(account);
        }

        // Any category not matched above leaves amountValue as the empty string before formatting.
        String labelText = AmountFormatter.formatAmount(amountValue);
        // The spoken description puts the amount-accessibility text before an accessibility form
        // of the same raw amount.
        String labelContentDescription = String.format("%s %s",
            Utils.getStringResource(R.string.amount_accessibility),
            AccessibilityHelper.formatAmountForAccessibility(amountValue));

        return new TransferUtils.Label(labelText, labelContentDescription);
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getFiAccountType() {
        return account.getFiAccountType();
    }

    @Override
    public String getAccountType() {
        return account.getAccountType();
    }

    @Override
    public void setChecked(boolean mIsChecked) {
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    @Override
    public void setSelected(boolean mIsSelected) {
    }

    @Override
    public boolean isRemovable() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AccountTransferItem that = (AccountTransferItem) o;
        // Equality rests only on the account identifier, so two items at different positions for
        // the same account are equal.
        return account.getAcctIdentifier().equals(that.account.getAcctIdentifier());
    }

    @Override
    public int hashCode() {
        return account.hashCode();
    }

    /**
     * Joins member and account numbers with a colon when both are present: member 56 and account
     * 1234 give '56:1234'. With only a member number the result is '56'; otherwise the account
     * number is returned as it came, empty or null included.
     */
    public final String buildDisplayNumber(Account account) {
        String displayAccountNumber = account.getDisplayAccNumber();
        String displayPrimaryMemberNumber = account.getDisplayPrimaryMemberNumber();
        if (!TextUtils.isEmpty(displayAccountNumber) && !TextUtils.isEmpty(displayPrimaryMemberNumber)) {
            displayAccountNumber = displayPrimaryMemberNumber + ":" + displayAccountNumber;
        } else if (!TextUtils.isEmpty(displayPrimaryMemberNumber)) {
            displayAccountNumber = displayPrimaryMemberNumber;
        }
        return displayAccountNumber;
    }

    /**
     * Matches ignoring case and folds tiered and credit-card loans into LOAN. Any other category
     * is returned unchanged, with its original case.
     */
    public final String normalizeCategory(Account account) {
        String category = account.getCategory();
        if ("TIERED_LOAN".equalsIgnoreCase(category)
            || "CREDIT_CARD_LOAN".equalsIgnoreCase(category)) {
            return "LOAN";
        }
        return category;
    }

    /**
     * A null or empty nickname falls back to the description.
     */
    public final String getDisplayTitle(Account account) {
        if (TextUtils.isEmpty(account.getNickName())) {
            return account.getDescription();
        }
        return account.getNickName();
    }
}
