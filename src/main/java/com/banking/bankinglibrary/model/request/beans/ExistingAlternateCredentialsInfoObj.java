package com.banking.bankinglibrary.model.request.beans;

import org.simpleframework.xml.Root;

/**
 * Registers again a credential the device already enrolled (same body as a new enrollment; Simple
 * XML takes the root from the class itself, so it is repeated here).
 */
@Root(name = "AlternateCredentials", strict = false)
public class ExistingAlternateCredentialsInfoObj extends AlternateCredentialsInfoObj {

    public ExistingAlternateCredentialsInfoObj() {
        setRequestType(1114);
    }
}
