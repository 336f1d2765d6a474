/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession
 * (the library cannot be had): a session on a dot-command CommProvider.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand;

import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;

public class DCCommSession extends CommSession {
    public DCCommSession(SPCmdBase provider) {
        super(provider);
    }
}
