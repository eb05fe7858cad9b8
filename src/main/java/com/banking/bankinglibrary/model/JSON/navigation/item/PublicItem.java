package com.banking.bankinglibrary.model.JSON.navigation.item;

/**
 * An item that opens a public link (web page, tel: or mailto:) outside the app.
 */
public class PublicItem extends Item {

    private PublicItem() {
    }

    public PublicItem(String label, String url, String id, String featureId, Type type) {
        super(label, null, id, featureId, url, null, type);
    }
}
