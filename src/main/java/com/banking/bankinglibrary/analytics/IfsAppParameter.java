package com.banking.bankinglibrary.analytics;

/**
 * Keys of the data sent with quick-link tracking, and the patterns of the destination values
 * (filled in with {@link #format}).
 */
public enum IfsAppParameter {
    DESTINATION("destination"),
    QUICK_LINK_NAME("quickLinkName"),
    NAVIGATED("navigated"),
    /** A destination page the app has no item for. */
    DESTINATION_BASE_NOT_AVAILABLE("%s (not available)"),
    /** An SSO destination: its path and the label of its navigation item. */
    DESTINATION_SSO_VALUE("sso/%s (%s)"),
    /** An SSO destination the app has no item for. */
    DESTINATION_SSO_NOT_AVAILABLE("sso/%s (not available)");

    private final String value;

    IfsAppParameter(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** The value with its placeholders filled from {@code args}. */
    public String format(Object... args) {
        return String.format(value, args);
    }
}
