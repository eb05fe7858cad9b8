package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Root;

/**
 * Success answer of the one-time passcode check; its presence in the session means the code was
 * accepted.
 */
@Root(name = "ClientCredential", strict = false)
public class ClientCredentialSuccessDC extends BaseDataContainer {

    public ClientCredentialSuccessDC() {
    }
}
