package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Secure login image settings. The user configuration carries this section; no member is read yet.
 */
public class SecureLoginImageConfiguration implements FeatureConfiguration {
}
