/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleControl (the library cannot be
 * had): the settings of the switch modules of a BladeCenter chassis.
 * Types only so far: the BladeCenter chassis stand-in gives them their behaviour.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class SwitchModuleControl {
    public SwitchModuleControl(BladeCenterFactory factory, DCCommSession session) {
    }

    public boolean getSwitchPoweredOn(int bay) throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean getExternalPortsEnabled(int bay) throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public boolean getMemoryDiagnosticsEnabled(int bay) throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }
}
