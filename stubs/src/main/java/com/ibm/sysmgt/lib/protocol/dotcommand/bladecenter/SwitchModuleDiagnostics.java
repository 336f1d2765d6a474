/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.SwitchModuleDiagnostics (the library cannot
 * be had): the POST results of the switch modules of a BladeCenter chassis, by dot command
 * 22.3.1.3 to the management module; a switch the management module cannot ask gives
 * CmdFailedException.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdFailedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

public class SwitchModuleDiagnostics {
    private final DCCommSession session;

    public SwitchModuleDiagnostics(DCCommSession session) {
        this.session = session;
    }

    /** [0] 1 = POST done, [1] the POST result (0xFF = passed) of the switch in the bay given. */
    public byte[] getPOSTResults(int bay) throws SPException {
        byte[] reply = ((SPCmdBase) session.getCommProvider()).sendCommand(
                CommandFormatter.format(true, new byte[] {22, 3, 1, 3}, new byte[] {(byte) bay}));
        if (!CommandFormatter.validate(reply))
            throw new CmdFailedException("no POST result for the switch module in bay " + bay);
        return CommandFormatter.getData(reply);
    }
}
