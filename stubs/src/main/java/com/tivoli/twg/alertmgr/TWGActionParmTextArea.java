/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParmTextArea (the Director server cannot be
 * had): a text parameter of an event action, holding its default until the user sets a value.
 */
package com.tivoli.twg.alertmgr;

public class TWGActionParmTextArea extends TWGActionParm {
    private String value;

    public TWGActionParmTextArea(int index, String key, String bundle, Object help, Object context, String value) {
        super(index, key, bundle, help, context);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
