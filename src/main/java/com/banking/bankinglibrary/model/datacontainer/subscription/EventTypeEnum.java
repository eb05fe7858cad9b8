package com.banking.bankinglibrary.model.datacontainer.subscription;

/**
 * Account events a push notification subscription can watch: a payment coming due and a
 * deposit maturing.
 */
public enum EventTypeEnum {
    PAYDUE,
    MATURE;

    /**
     * @param name an enum name as {@link #name()} gives it; case is ignored
     * @return the event type, or null for null or an unknown name
     */
    public static EventTypeEnum fromString(final String name) {
        if (name == null) {
            return null;
        }
        for (EventTypeEnum type : values()) {
            if (type.name().equalsIgnoreCase(name.trim())) {
                return type;
            }
        }
        return null;
    }
}
