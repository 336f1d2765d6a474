/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LedLocation
 * (the library cannot be had): where a Light Path LED sits. The simulated service processor's
 * state file names locations by these constant names.
 */
package com.ibm.sysmgt.lib.system.lightpath;

public class LedLocation extends LedGroupKey {
    public static final LedLocation FRONTPANEL = new LedLocation("FRONTPANEL");
    public static final LedLocation DIAGNOSTICPANEL = new LedLocation("DIAGNOSTICPANEL");
    public static final LedLocation REARPANEL = new LedLocation("REARPANEL");
    public static final LedLocation SYSTEMBOARD = new LedLocation("SYSTEMBOARD");
    public static final LedLocation MEMORY = new LedLocation("MEMORY");
    public static final LedLocation MEMORYCARDA = new LedLocation("MEMORYCARDA");
    public static final LedLocation MEMORYCARDB = new LedLocation("MEMORYCARDB");
    public static final LedLocation PCIBACKPLANEA = new LedLocation("PCIBACKPLANEA");
    public static final LedLocation PCIBACKPLANEB = new LedLocation("PCIBACKPLANEB");
    public static final LedLocation CEC1 = new LedLocation("CEC1");
    public static final LedLocation CEC2 = new LedLocation("CEC2");
    public static final LedLocation CEC3 = new LedLocation("CEC3");
    public static final LedLocation CEC4 = new LedLocation("CEC4");

    private LedLocation(String name) {
        super(name);
    }
}
