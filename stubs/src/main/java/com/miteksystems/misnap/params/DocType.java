// Stand-in for the check capture SDK's (com.miteksystems.misnap) DocType: the kind of document captured,
// by its job-settings name ("CheckFront" or "CheckBack").
package com.miteksystems.misnap.params;

public class DocType {
    private final String name;

    public DocType(String name) {
        this.name = name;
    }

    public boolean isCheckBack() {
        return "CheckBack".equals(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
