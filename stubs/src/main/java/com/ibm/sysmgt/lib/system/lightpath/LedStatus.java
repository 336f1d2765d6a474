/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LedStatus
 * (the library cannot be had): the state of a Light Path LED.
 */
package com.ibm.sysmgt.lib.system.lightpath;

public class LedStatus extends LedGroupKey {
    public static final LedStatus ON = new LedStatus("ON");
    public static final LedStatus OFF = new LedStatus("OFF");
    public static final LedStatus BLINKING = new LedStatus("BLINKING");

    private LedStatus(String name) {
        super(name);
    }
}
