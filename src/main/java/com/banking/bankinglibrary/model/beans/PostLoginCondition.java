package com.banking.bankinglibrary.model.beans;

/**
 * Conditions checked after login before the home screen opens (disclosures to accept, prompts to
 * answer), and what became of them.
 */
public final class PostLoginCondition {

    private PostLoginCondition() {
    }

    public enum PostLoginConditionType {
        SECONDARY_DISCLOSURE,
        E_SIGN,
        E_SIGN_NEW,
        TCPA,
        TCPA_NEW,
        EMAIL,
        LOGINID,
        PIN,
        PERMISSION_PRIMING
    }

    public enum PostLoginConditionStatus {
        HANDLED
    }
}
