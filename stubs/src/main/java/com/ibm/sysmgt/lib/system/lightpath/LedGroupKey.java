/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LedGroupKey
 * (the library cannot be had): the common type of the LED functions, locations and states a
 * Light Path LED group is asked for by. Each key is a single constant; toString() gives its name.
 */
package com.ibm.sysmgt.lib.system.lightpath;

public abstract class LedGroupKey {
    private final String name;

    protected LedGroupKey(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
