package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

/**
 * The business customer of the session, kept in the session. The session only stores and returns it; no member is read yet.
 */
public class BusinessCustomerDataContainer {
}
