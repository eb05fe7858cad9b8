package com.banking.bankinglibrary.model.JSON.navigation.item;

/**
 * An item that opens an institution-defined link outside the app.
 */
public class CustomItem extends Item {

    private CustomItem() {
    }

    public CustomItem(String label, String url, String id, String featureId, Type type) {
        super(label, null, id, featureId, url, null, type);
    }
}
