package com.banking.bankinglibrary.model.JSON.fiConfiguration;

/**
 * Holder of the institution configuration kept in the session. The session only stores and
 * returns it; no member is read yet.
 */
public class FIConfigurationDataContainer {
}
