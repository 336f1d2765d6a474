/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.dotcommand.DotCmdBase
 * (the library cannot be had): a dot-command CommProvider (e.g. a BladeCenter management module).
 */
package com.ibm.sysmgt.lib.comm.dotcommand;

import com.ibm.sysmgt.lib.comm.SPCmdBase;

import standin.sp.ServiceProcessor;

public class DotCmdBase extends SPCmdBase {
    public DotCmdBase(ServiceProcessor sp) {
        super(sp);
    }
}
