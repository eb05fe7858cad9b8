// Stand-in for the vendor accounts SDK's (com.di.cmf.accounts) NativeAccountAttribute: one labelled value
// of a mapped account.
package com.di.cmf.accounts;

public final class NativeAccountAttribute {
    private final NativeAccountAttributeKey type;
    private final String label;
    private final String value;

    public NativeAccountAttribute(NativeAccountAttributeKey type, String label, String value) {
        this.type = type;
        this.label = label;
        this.value = value;
    }

    public NativeAccountAttributeKey getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
