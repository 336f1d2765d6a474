/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParm (the Director server cannot be
 * had): a parameter of an event action, by its index, with the key of its label in a resource bundle.
 * The two further values the plug-in passes (null here) are kept for nothing.
 */
package com.tivoli.twg.alertmgr;

import java.util.ResourceBundle;

public abstract class TWGActionParm {
    private final int index;
    private final String key;
    private final String bundle;

    protected TWGActionParm(int index, String key, String bundle, Object help, Object context) {
        this.index = index;
        this.key = key;
        this.bundle = bundle;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return ResourceBundle.getBundle(bundle).getString(key);
    }
}
