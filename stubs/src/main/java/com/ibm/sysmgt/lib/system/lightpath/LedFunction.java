/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.lightpath.LedFunction
 * (the library cannot be had): what a Light Path LED reports on. The simulated service processor's
 * state file names LEDs by these constant names.
 */
package com.ibm.sysmgt.lib.system.lightpath;

/**
 * Nineteen named constants, each built through the private constructor so outside code cannot make
 * more; toString of each gives the name it was built with, spelled as its field name.
 */
public class LedFunction extends LedGroupKey {
    public static final LedFunction CPU = new LedFunction("CPU");
    public static final LedFunction VRM = new LedFunction("VRM");
    public static final LedFunction MEMORY = new LedFunction("MEMORY");
    public static final LedFunction PCISLOT = new LedFunction("PCISLOT");
    public static final LedFunction PCIBACKPLANE = new LedFunction("PCIBACKPLANE");
    public static final LedFunction PCIbus = new LedFunction("PCIbus");
    public static final LedFunction NATIVECARD = new LedFunction("NATIVECARD");
    public static final LedFunction CENTERPLANE = new LedFunction("CENTERPLANE");
    public static final LedFunction SPCARD = new LedFunction("SPCARD");
    public static final LedFunction PCICARD = new LedFunction("PCICARD");
    public static final LedFunction RS485 = new LedFunction("RS485");
    public static final LedFunction HPSWITCH = new LedFunction("HPSWITCH");
    public static final LedFunction VRMFAULT = new LedFunction("VRMFAULT");
    public static final LedFunction SYSTEMERROR = new LedFunction("SYSTEMERROR");
    public static final LedFunction POWER = new LedFunction("POWER");
    public static final LedFunction SYSTEMID = new LedFunction("SYSTEMID");
    public static final LedFunction CDSELECT = new LedFunction("CDSELECT");
    public static final LedFunction KVMSELECT = new LedFunction("KVMSELECT");
    public static final LedFunction MULTIBOXSELECT = new LedFunction("MULTIBOXSELECT");

    private LedFunction(String name) {
        super(name);
    }
}
