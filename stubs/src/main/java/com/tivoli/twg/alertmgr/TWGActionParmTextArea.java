/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParmTextArea (the Director server cannot be
 * had): a text parameter of an event action, holding its default until the user sets a value (as a text
 * box does, over several lines).
 */
package com.tivoli.twg.alertmgr;

public class TWGActionParmTextArea extends TWGActionParmTextBox {
    public TWGActionParmTextArea(int index, String key, String bundle, Object help, Object context, String value) {
        super(index, key, bundle, help, context, value);
    }
}
