package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Marks a section of the institution (FI) configuration, the configuration fetched before login.
 */
public interface FIConfiguration {
}
