package com.banking.bankinglibrary.model.JSON.bmaFiConfiguration;

/**
 * Result of declining an approval, kept in the session. The session only stores and returns it; no member is read yet.
 */
public class BusinessApprovalDeclineDataContainer {
}
