package com.banking.bankinglibrary.model.datacontainer;

/**
 * The accounts offered for transfers. Kept in the session beside the account details container,
 * under its own class name, so both lists can be held at once.
 */
public class TransfersAccountsContainer extends AccountDetailsDataContainer {

    public TransfersAccountsContainer() {
    }
}
