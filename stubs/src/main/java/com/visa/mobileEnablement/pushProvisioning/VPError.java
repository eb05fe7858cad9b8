// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.pushProvisioning;

/** Failure handed to the listener's *Failure callbacks. */
public class VPError {

    private final String description;

    public VPError(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
