package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.fundingaccount.FundingAccount;
import com.banking.bankinglibrary.model.datacontainer.payee.Payee;
import com.banking.bankinglibrary.model.datacontainer.schedulepayment.Payment;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of the scheduled bill request: the user's payees, the accounts to pay from and the
 * scheduled payments. The session keeps it until bill pay registration completes.
 */
@Root(name = "ScheduledBills", strict = false)
public class ScheduledBillDataContainer extends BaseDataContainer {

    @ElementList(name = "payees", required = false)
    private List<Payee> mPayees = new ArrayList<>();

    @ElementList(name = "fundingAccounts", required = false)
    private List<FundingAccount> mFundingAccounts = new ArrayList<>();

    @ElementList(name = "payments", required = false)
    private List<Payment> mPayments = new ArrayList<>();

    public ScheduledBillDataContainer() {
    }

    public List<Payee> getPayees() {
        return mPayees;
    }

    public List<FundingAccount> getFundingAccounts() {
        return mFundingAccounts;
    }

    public List<Payment> getPayments() {
        return mPayments;
    }
}
