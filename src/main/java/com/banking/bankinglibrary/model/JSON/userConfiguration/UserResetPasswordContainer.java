package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Result of resetting a business user's password, kept in the session. No member is read yet.
 */
public class UserResetPasswordContainer {
}
