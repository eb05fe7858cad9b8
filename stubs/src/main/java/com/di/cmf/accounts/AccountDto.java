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
    final String acctIdentifier;
    final DisplayFlag displayFlag;
    final String description;
    final String displayAccNumber;
    final String displayPrimaryMemberNumber;
    final String primaryHolderName;
    final String category;
    final AccountType accountType;
    final String ownershipType;
    final String nickName;
    final String accountStatus;
    final String dueDate;
    final String achId;
    final String micrNumber;
    final String routingNumber;
    final String displayRoutingNumber;
    final String masterAccountNumber;
    final String creditLineNumber;
    final String noteNumber;
    final String annualPercentageYield;
    final String interestRate;
    final String interestYearToDate;
    final String accruedInterest;
    final String interestPriorYearToDate;
    final String lastStatementStartDate;
    final String lastStatementEndDate;
    final String lastInterestPaymentAmount;
    final String lastInterestPaymentDate;
    final String lastDividendAmount;
    final String paymentRuleString;
    final String externalBroker;
    final String issueDate;
    final String issueAmount;
    final String maturityDate;
    final String nextPayment;
    final String minimumPaymentAmount;
    final String principalBalance;
    final String pastDuePrincipalAmount;
    final String pastDueInterestAmount;
    final String pastDueDate;
    final String lastPrincipalPaymentAmount;
    final String loanOriginalAmount;
    final String loanOriginationDate;
    final String creditLimit;
    final String term;
    final String termType;
    final String payoffByDate;
    final String payOffAmount;
    final String calculatedPayOffAmount;
    final AccountNumber accountNumber;
    final String overDraftAccountNumber;
    final String overdraftLimit;
    final String overdraftBalance;
    final String fiAccountType;
    final String fiAccountTypeDescription;
    final String currentBalance;
    final String availableBalance;
    final String averageDailyBalance;
    final String lastStateMentBal;
    final int maxTransferCount;
    final int hostTransferCount;
    final int hostTotalRegDCount;
    final int maxRegDCount;
    final String hostValueHash;
    final String overdraftAccountHash;
    final String escrowBalanceAmount;
    final String escrowInterestAmount;
    final String escrowTaxDueDate;
    final String escrowYearToDateInterestAmount;
    final String escrowPriorYearToDateInterestAmount;
    final String escrowYearToDateTax;
    final String escrowPriorYearToDateTax;
    final String lateChargesDue;
    final String availableCashAdvance;
    final String cashAdvanceLimit;
    final String unappliedFundsBalance;
    final List<HostPromotion> hostPromotions;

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
