/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleDiagnostics (the library cannot
 * be had): the POST results of the switch modules of a BladeCenter chassis.
 * Types only so far: the BladeCenter chassis stand-in gives them their behaviour.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class SwitchModuleDiagnostics {
    public SwitchModuleDiagnostics(DCCommSession session) {
    }

    /** [0] 1 = POST done, [1] the POST result (0xFF = passed) of the switch in the bay given. */
    public byte[] getPOSTResults(int bay) throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }
}
