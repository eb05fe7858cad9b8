// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) AccountType. AccountViewModel maps the
// account's raw type name with valueOf, so the constants are the type names the app's accounts use
// (deposit accounts and the loan names of Account.AccountTypeEnum in the app); an unknown name fails there
// by design.
package com.di.cmf.accounts;

public enum AccountType {
    CHECKING,
    SAVINGS,
    CREDIT_CARD_LOAN,
    HOME_EQUITY_LOAN,
    INSTALLMENT_LOAN,
    LINE_OF_CREDIT_LOAN,
    MORTGAGE_LOAN,
    TCL_CREDIT_LINE,
    TCL_NOTE
}
