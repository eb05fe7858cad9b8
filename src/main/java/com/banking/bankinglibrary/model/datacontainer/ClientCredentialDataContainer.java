package com.banking.bankinglibrary.model.datacontainer;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Error answer of the one-time passcode check: the MFA status and how many attempts failed.
 */
@Root(name = "ClientCredential", strict = false)
public class ClientCredentialDataContainer extends ErrorDataContainer {

    @Element(name = "mfaStatus", required = false)
    private String mMFAStatus;

    @Element(name = "attemptCount", required = false)
    private int mAttemptCount;

    public String getMFAStatus() {
        return mMFAStatus;
    }

    public int getAttemptCount() {
        return mAttemptCount;
    }
}
