// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) AccountDto: the account values that the
// app hands to the SDK's account mapper, in the constructor order AccountViewModel.createAccountDto uses.
package com.di.cmf.accounts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Immutable account values. Strings are never null when built by AccountViewModel (it passes "" for
 * missing text); the host promotions are kept as an unmodifiable copy in their given order.
 */
public final class AccountDto {
    private final String acctIdentifier;
    private final DisplayFlag displayFlag;
    private final String description;
    private final String displayAccNumber;
    private final String displayPrimaryMemberNumber;
    private final String primaryHolderName;
    private final String category;
    private final AccountType accountType;
    private final String ownershipType;
    private final String nickName;
    private final String accountStatus;
    private final String dueDate;
    private final String achId;
    private final String micrNumber;
    private final String routingNumber;
    private final String displayRoutingNumber;
    private final String masterAccountNumber;
    private final String creditLineNumber;
    private final String noteNumber;
    private final String annualPercentageYield;
    private final String interestRate;
    private final String interestYearToDate;
    private final String accruedInterest;
    private final String interestPriorYearToDate;
    private final String lastStatementStartDate;
    private final String lastStatementEndDate;
    private final String lastInterestPaymentAmount;
    private final String lastInterestPaymentDate;
    private final String lastDividendAmount;
    private final String paymentRuleString;
    private final String externalBroker;
    private final String issueDate;
    private final String issueAmount;
    private final String maturityDate;
    private final String nextPayment;
    private final String minimumPaymentAmount;
    private final String principalBalance;
    private final String pastDuePrincipalAmount;
    private final String pastDueInterestAmount;
    private final String pastDueDate;
    private final String lastPrincipalPaymentAmount;
    private final String loanOriginalAmount;
    private final String loanOriginationDate;
    private final String creditLimit;
    private final String term;
    private final String termType;
    private final String payoffByDate;
    private final String payOffAmount;
    private final String calculatedPayOffAmount;
    private final AccountNumber accountNumber;
    private final String overDraftAccountNumber;
    private final String overdraftLimit;
    private final String overdraftBalance;
    private final String fiAccountType;
    private final String fiAccountTypeDescription;
    private final String currentBalance;
    private final String availableBalance;
    private final String averageDailyBalance;
    private final String lastStateMentBal;
    private final int maxTransferCount;
    private final int hostTransferCount;
    private final int hostTotalRegDCount;
    private final int maxRegDCount;
    private final String hostValueHash;
    private final String overdraftAccountHash;
    private final String escrowBalanceAmount;
    private final String escrowInterestAmount;
    private final String escrowTaxDueDate;
    private final String escrowYearToDateInterestAmount;
    private final String escrowPriorYearToDateInterestAmount;
    private final String escrowYearToDateTax;
    private final String escrowPriorYearToDateTax;
    private final String lateChargesDue;
    private final String availableCashAdvance;
    private final String cashAdvanceLimit;
    private final String unappliedFundsBalance;
    private final List<HostPromotion> hostPromotions;

    public AccountDto(
            String acctIdentifier,
            DisplayFlag displayFlag,
            String description,
            String displayAccNumber,
            String displayPrimaryMemberNumber,
            String primaryHolderName,
            String category,
            AccountType accountType,
            String ownershipType,
            String nickName,
            String accountStatus,
            String dueDate,
            String achId,
            String micrNumber,
            String routingNumber,
            String displayRoutingNumber,
            String masterAccountNumber,
            String creditLineNumber,
            String noteNumber,
            String annualPercentageYield,
            String interestRate,
            String interestYearToDate,
            String accruedInterest,
            String interestPriorYearToDate,
            String lastStatementStartDate,
            String lastStatementEndDate,
            String lastInterestPaymentAmount,
            String lastInterestPaymentDate,
            String lastDividendAmount,
            String paymentRuleString,
            String externalBroker,
            String issueDate,
            String issueAmount,
            String maturityDate,
            String nextPayment,
            String minimumPaymentAmount,
            String principalBalance,
            String pastDuePrincipalAmount,
            String pastDueInterestAmount,
            String pastDueDate,
            String lastPrincipalPaymentAmount,
            String loanOriginalAmount,
            String loanOriginationDate,
            String creditLimit,
            String term,
            String termType,
            String payoffByDate,
            String payOffAmount,
            String calculatedPayOffAmount,
            AccountNumber accountNumber,
            String overDraftAccountNumber,
            String overdraftLimit,
            String overdraftBalance,
            String fiAccountType,
            String fiAccountTypeDescription,
            String currentBalance,
            String availableBalance,
            String averageDailyBalance,
            String lastStateMentBal,
            int maxTransferCount,
            int hostTransferCount,
            int hostTotalRegDCount,
            int maxRegDCount,
            String hostValueHash,
            String overdraftAccountHash,
            String escrowBalanceAmount,
            String escrowInterestAmount,
            String escrowTaxDueDate,
            String escrowYearToDateInterestAmount,
            String escrowPriorYearToDateInterestAmount,
            String escrowYearToDateTax,
            String escrowPriorYearToDateTax,
            String lateChargesDue,
            String availableCashAdvance,
            String cashAdvanceLimit,
            String unappliedFundsBalance,
            List<HostPromotion> hostPromotions) {
        this.acctIdentifier = acctIdentifier;
        this.displayFlag = displayFlag;
        this.description = description;
        this.displayAccNumber = displayAccNumber;
        this.displayPrimaryMemberNumber = displayPrimaryMemberNumber;
        this.primaryHolderName = primaryHolderName;
        this.category = category;
        this.accountType = accountType;
        this.ownershipType = ownershipType;
        this.nickName = nickName;
        this.accountStatus = accountStatus;
        this.dueDate = dueDate;
        this.achId = achId;
        this.micrNumber = micrNumber;
        this.routingNumber = routingNumber;
        this.displayRoutingNumber = displayRoutingNumber;
        this.masterAccountNumber = masterAccountNumber;
        this.creditLineNumber = creditLineNumber;
        this.noteNumber = noteNumber;
        this.annualPercentageYield = annualPercentageYield;
        this.interestRate = interestRate;
        this.interestYearToDate = interestYearToDate;
        this.accruedInterest = accruedInterest;
        this.interestPriorYearToDate = interestPriorYearToDate;
        this.lastStatementStartDate = lastStatementStartDate;
        this.lastStatementEndDate = lastStatementEndDate;
        this.lastInterestPaymentAmount = lastInterestPaymentAmount;
        this.lastInterestPaymentDate = lastInterestPaymentDate;
        this.lastDividendAmount = lastDividendAmount;
        this.paymentRuleString = paymentRuleString;
        this.externalBroker = externalBroker;
        this.issueDate = issueDate;
        this.issueAmount = issueAmount;
        this.maturityDate = maturityDate;
        this.nextPayment = nextPayment;
        this.minimumPaymentAmount = minimumPaymentAmount;
        this.principalBalance = principalBalance;
        this.pastDuePrincipalAmount = pastDuePrincipalAmount;
        this.pastDueInterestAmount = pastDueInterestAmount;
        this.pastDueDate = pastDueDate;
        this.lastPrincipalPaymentAmount = lastPrincipalPaymentAmount;
        this.loanOriginalAmount = loanOriginalAmount;
        this.loanOriginationDate = loanOriginationDate;
        this.creditLimit = creditLimit;
        this.term = term;
        this.termType = termType;
        this.payoffByDate = payoffByDate;
        this.payOffAmount = payOffAmount;
        this.calculatedPayOffAmount = calculatedPayOffAmount;
        this.accountNumber = accountNumber;
        this.overDraftAccountNumber = overDraftAccountNumber;
        this.overdraftLimit = overdraftLimit;
        this.overdraftBalance = overdraftBalance;
        this.fiAccountType = fiAccountType;
        this.fiAccountTypeDescription = fiAccountTypeDescription;
        this.currentBalance = currentBalance;
        this.availableBalance = availableBalance;
        this.averageDailyBalance = averageDailyBalance;
        this.lastStateMentBal = lastStateMentBal;
        this.maxTransferCount = maxTransferCount;
        this.hostTransferCount = hostTransferCount;
        this.hostTotalRegDCount = hostTotalRegDCount;
        this.maxRegDCount = maxRegDCount;
        this.hostValueHash = hostValueHash;
        this.overdraftAccountHash = overdraftAccountHash;
        this.escrowBalanceAmount = escrowBalanceAmount;
        this.escrowInterestAmount = escrowInterestAmount;
        this.escrowTaxDueDate = escrowTaxDueDate;
        this.escrowYearToDateInterestAmount = escrowYearToDateInterestAmount;
        this.escrowPriorYearToDateInterestAmount = escrowPriorYearToDateInterestAmount;
        this.escrowYearToDateTax = escrowYearToDateTax;
        this.escrowPriorYearToDateTax = escrowPriorYearToDateTax;
        this.lateChargesDue = lateChargesDue;
        this.availableCashAdvance = availableCashAdvance;
        this.cashAdvanceLimit = cashAdvanceLimit;
        this.unappliedFundsBalance = unappliedFundsBalance;
        this.hostPromotions = hostPromotions == null
                ? Collections.<HostPromotion>emptyList()
                : Collections.unmodifiableList(new ArrayList<>(hostPromotions));
    }

}
