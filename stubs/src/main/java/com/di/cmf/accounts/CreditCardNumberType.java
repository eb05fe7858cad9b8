// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) CreditCardNumberType: which number a credit
// card account shows. ANUM (the account number) is the default AccountViewModel falls back to.
package com.di.cmf.accounts;

public enum CreditCardNumberType {
    ANUM
}
