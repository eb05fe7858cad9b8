package com.banking.core.models.request.settings.toggleprofile;

import java.util.List;

/**
 * Extra key/value entries sent with (and echoed back by) the profile-switch steps. The list is
 * kept as given, in order.
 */
public class AdditionalInfo {

    private final List<Entry> entry;

    public AdditionalInfo(List<Entry> entry) {
        this.entry = entry;
    }

    public List<Entry> getEntry() {
        return entry;
    }
}
