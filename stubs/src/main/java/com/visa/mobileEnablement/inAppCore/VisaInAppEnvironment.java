// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.inAppCore;

/** Which provisioning back end the SDK is configured for. */
public enum VisaInAppEnvironment {
    Production,
    Sandbox
}
