/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParmLongSpinner (the Director server
 * cannot be had): a number parameter of an event action, stepped between a minimum and a maximum,
 * holding the value it was given.
 */
package com.tivoli.twg.alertmgr;

public class TWGActionParmLongSpinner extends TWGActionParm {
    private final long value;

    public TWGActionParmLongSpinner(int index, String key, String bundle, Object help, Object context, long min,
            long max, long step, long value) {
        super(index, key, bundle, help, context);
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
