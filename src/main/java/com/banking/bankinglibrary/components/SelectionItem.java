package com.banking.bankinglibrary.components;

/**
 * One choice of a list: the key it is found by and the label shown for it.
 */
public class SelectionItem {
    private final String key;
    private final String label;

    public SelectionItem(String key, String label) {
        this.key = key;
        this.label = label;
    }

    public String getKey() {
        return key;
    }

    /** The label, which list adapters show. */
    @Override
    public String toString() {
        return label;
    }
}
