// Stand-in for the card push-provisioning SDK (Visa in-app provisioning): no registry serves it.
package com.visa.mobileEnablement.inAppCore;

/** Environment and app id handed to {@link VisaInAppCore#configure}. */
public class VisaInAppConfig {

    final VisaInAppEnvironment environment;
    final String appId;

    public VisaInAppConfig(VisaInAppEnvironment environment, String appId) {
        this.environment = environment;
        this.appId = appId;
    }
}
