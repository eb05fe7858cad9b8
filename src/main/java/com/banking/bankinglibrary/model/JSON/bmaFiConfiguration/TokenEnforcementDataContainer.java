package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

/**
 * Token enforcement state of the business user, kept in the session. The session only stores and returns it; no member is read yet.
 */
public class TokenEnforcementDataContainer {
}
