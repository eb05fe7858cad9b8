package com.banking.bankinglibrary.model.datacontainer.tinaccounts;

import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;

/**
 * Answer of the TIN account entitlements service; the session keeps it for the TIN screens.
 */
public class TINAccountEntitlementsDataContainer extends BaseDataContainer {

    public TINAccountEntitlementsDataContainer() {
    }
}
