/*
 * Holds three disclosure flags that Simple XML reads from optional child elements. A missing
 * element leaves its flag at the primitive default false, and strict = false makes the parser skip
 * any other elements.
 */
package com.banking.bankinglibrary.model.datacontainer.config;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class UserStatus {
    @Element(name = "acceptedDisclosure", required = false)
    private boolean mAcceptedDisclosure;

    @Element(name = "needsToAcceptDisclosure", required = false)
    private boolean mNeedsToAcceptDisclosure;

    @Element(name = "needsToAcceptSecondaryDisclosure", required = false)
    private boolean mNeedsToAcceptSecondaryDisclosure;

    public boolean isAcceptedDisclosure() {
        return mAcceptedDisclosure;
    }

    public boolean isNeedsToAcceptDisclosure() {
        return mNeedsToAcceptDisclosure;
    }

    public boolean isNeedsToAcceptSecondaryDisclosure() {
        return mNeedsToAcceptSecondaryDisclosure;
    }
}
