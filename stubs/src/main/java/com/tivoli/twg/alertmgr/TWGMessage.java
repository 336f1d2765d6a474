/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGMessage (the Director server cannot be had): a
 * message for the user, by its key in a resource bundle; getText() gives it in the user's language.
 */
package com.tivoli.twg.alertmgr;

import java.util.ResourceBundle;

public class TWGMessage {
    private final String key;
    private final String bundle;

    public TWGMessage(String key, String bundle) {
        this.key = key;
        this.bundle = bundle;
    }

    public String getKey() {
        return key;
    }

    public String getText() {
        return ResourceBundle.getBundle(bundle).getString(key);
    }
}
