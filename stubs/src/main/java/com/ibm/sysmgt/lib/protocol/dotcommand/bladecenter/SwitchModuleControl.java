/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleControl (the library cannot be
 * had): the settings of the switch modules of a BladeCenter chassis, by dot command 22.3.1.4 to the
 * management module (bit 0 powered on, 1 external ports enabled, 2 memory diagnostics enabled); a
 * switch the management module cannot ask gives CmdFailedException.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class SwitchModuleControl {
    private final DCCommSession session;

    public SwitchModuleControl(BladeCenterFactory factory, DCCommSession session) {
        this.session = session;
    }

    private int settings(int bay) throws SPException {
        byte[] reply = ((SPCmdBase) session.getCommProvider()).sendCommand(
                CommandFormatter.format(true, new byte[] {22, 3, 1, 4}, new byte[] {(byte) bay}));
        if (!CommandFormatter.validate(reply) || reply.length != 4)
            throw new CmdFailedException("no settings of the switch module in bay " + bay);
        return reply[3];
    }

    public boolean getSwitchPoweredOn(int bay) throws SPException {
        return (settings(bay) & 1) != 0;
    }

    public boolean getExternalPortsEnabled(int bay) throws SPException {
        return (settings(bay) & 2) != 0;
    }

    public boolean getMemoryDiagnosticsEnabled(int bay) throws SPException {
        return (settings(bay) & 4) != 0;
    }
}
