/*
 * Holds the alternate credential entries that Simple XML reads from an AlternateCredentials
 * element, skipping unknown children because strict is off.
 */
package com.banking.bankinglibrary.model.datacontainer;

import com.banking.bankinglibrary.model.datacontainer.account.AlternateCredential;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The alternate (biometric) credentials the service has on record for the user.
 */
@Root(name = "AlternateCredentials", strict = false)
public class AlternateCredentialsDataContainer extends BaseDataContainer {

    /**
     * Entries sit directly under the root as alternateCredential elements; with none present, the
     * list stays the empty one it starts as.
     */
    @ElementList(entry = "alternateCredential", inline = true, required = false)
    private List<AlternateCredential> mList = new ArrayList<>();

    public List<AlternateCredential> getList() {
        return mList;
    }
}
