package com.banking.bankinglibrary.model.JSON.navigation.widget;

import com.banking.bankinglibrary.model.JSON.LocalizationLabel;
import com.google.gson.annotations.SerializedName;

/**
 * A text note shown on a page: a title and a description.
 */
public class NoteWidget extends Widget {

    @SerializedName("label")
    private LocalizationLabel label;
    @SerializedName("description")
    private LocalizationLabel description;

    private NoteWidget() {
    }

    public LocalizationLabel getLabel() {
        return label;
    }

    public LocalizationLabel getDescription() {
        return description;
    }
}
