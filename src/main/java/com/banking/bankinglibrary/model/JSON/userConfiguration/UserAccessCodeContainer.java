package com.banking.bankinglibrary.model.JSON.userConfiguration;

/**
 * Result of generating an access code for a business user, kept in the session. No member is
 * read yet.
 */
public class UserAccessCodeContainer {
}
