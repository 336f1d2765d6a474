/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGPublishEventType (the Director server cannot
 * be had): an event type to publish: family and qualifiers, with the keys of their display names in
 * the bundle named. The two int figures (flags) are kept and make no difference here.
 */
package com.tivoli.twg.alertmgr;

public class TWGPublishEventType {
    private final String family;
    private final String[] qualifiers;
    private final String[] qualifierKeys;
    private final String bundle;

    public TWGPublishEventType(String family, String[] qualifiers, int flags, String[] qualifierKeys, String bundle,
            int moreFlags) {
        this.family = family;
        this.qualifiers = qualifiers.clone();
        this.qualifierKeys = qualifierKeys.clone();
        this.bundle = bundle;
    }

    public String toString() {
        StringBuffer s = new StringBuffer(family);
        for (int i = 0; i < qualifiers.length; i++) s.append('.').append(qualifiers[i]);
        s.append(" (names ");
        for (int i = 0; i < qualifierKeys.length; i++) s.append(i > 0 ? ", " : "").append(qualifierKeys[i]);
        return s.append(" in ").append(bundle).append(')').toString();
    }
}
