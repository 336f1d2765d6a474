/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionParmLongSpinner (the Director server
 * cannot be had): a number parameter of an event action, stepped between a minimum and a maximum,
 * holding its default until the user sets a value.
 */
package com.tivoli.twg.alertmgr;

public class TWGActionParmLongSpinner extends TWGActionParm {
    private final long min;
    private final long max;
    private final long step;
    private long value;

    public TWGActionParmLongSpinner(int index, String key, String bundle, Object help, Object context, long min,
            long max, long step, long value) {
        super(index, key, bundle, help, context);
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    /** The spinner holds values from the minimum to the maximum only. */
    public void setValue(long value) {
        this.value = Math.max(min, Math.min(max, value));
    }
}
