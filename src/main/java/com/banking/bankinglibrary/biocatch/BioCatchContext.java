package com.banking.bankinglibrary.biocatch;

/**
 * The screens whose user behaviour is reported under a context name of their own.
 */
public enum BioCatchContext {
    LOGIN("login"),
    ZELLE("zelle"),
    LANDING("landing");

    private final String contextName;

    BioCatchContext(String contextName) {
        this.contextName = contextName;
    }

    public String getContextName() {
        return contextName;
    }
}
