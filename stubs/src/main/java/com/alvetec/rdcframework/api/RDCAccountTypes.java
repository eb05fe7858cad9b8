// Stand-in for the remote deposit capture SDK's (com.alvetec.rdcframework) RDCAccountTypes: the SDK's
// account type, known by its numeric id (the app maps its own types to these ids in configuration;
// -1 when a type has no mapping). Instances come from RDCAccountTypes.a.a(id).
package com.alvetec.rdcframework.api;

public final class RDCAccountTypes {

    /** The lookup by id, as the app calls it: {@code RDCAccountTypes.a.a(id)}. */
    public static final class a {
        private a() {
        }

        public static RDCAccountTypes a(short id) {
            return new RDCAccountTypes(id);
        }
    }

    public final short id;

    private RDCAccountTypes(short id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RDCAccountTypes && ((RDCAccountTypes) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        return "RDCAccountTypes(" + id + ")";
    }
}
