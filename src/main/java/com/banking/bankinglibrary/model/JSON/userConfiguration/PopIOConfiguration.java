package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Video banking settings. The user configuration carries this section; no member is read yet.
 */
public class PopIOConfiguration implements FeatureConfiguration {
}
