package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Marks a section of the user configuration, the configuration fetched after login.
 */
public interface FeatureConfiguration {
}
