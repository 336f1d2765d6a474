/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGDetail (the Director server cannot be had):
 * an event detail an event type is published with: id, label in the user's language (or null), the
 * label's bundle (or null) and data type (9: text).
 */
package com.tivoli.twg.alertmgr;

public class TWGDetail {
    private final String id;
    private final String label;
    private final String bundle;
    private final int dataType;

    public TWGDetail(String id, String label, String bundle, int dataType) {
        this.id = id;
        this.label = label;
        this.bundle = bundle;
        this.dataType = dataType;
    }

    public String toString() {
        return id + " \"" + label + "\" (type " + dataType + ")";
    }
}
