package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Alerts settings of the user. The user configuration carries this section; no member is read yet.
 */
public class AlertsConfiguration implements FeatureConfiguration {
}
