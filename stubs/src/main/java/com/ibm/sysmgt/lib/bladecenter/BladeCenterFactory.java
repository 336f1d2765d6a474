/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory
 * (the library cannot be had): the BladeCenter interfaces of a management module (a dot-command
 * CommProvider): its event log, read from the simulated management module's "log" entries.
 */
package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.BladeCenterLogEntry;
import com.ibm.sysmgt.lib.system.log.LogEntry;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import standin.sp.ServiceProcessor;

public class BladeCenterFactory {
    private final ServiceProcessor mm;

    private BladeCenterFactory(ServiceProcessor mm) {
        this.mm = mm;
    }

    public static BladeCenterFactory getFactoryForCommProvider(CommProvider provider) throws SPException {
        if (!(provider instanceof SPCmdBase) || provider.getManagementHardwareFamily() == 2
                || provider.getManagementHardwareFamily() == 10)
            throw new CmdUnsupportedException("not a BladeCenter management module");
        return new BladeCenterFactory(ServiceProcessor.of(provider));
    }

    public BladeCenterLogProviderInterface getLogProvider() throws SPException {
        return new BladeCenterLogProviderInterface() {
            public int rLogEntries(Vector entries) throws SPException {
                List log = mm.log();
                for (Iterator i = log.iterator(); i.hasNext();) {
                    LogEntry e = (LogEntry) i.next();
                    entries.add(new BladeCenterLogEntry(e.getSeverity(), e.getTime(), e.getLoggingSource(), e.getErrorData()));
                }
                return log.size();
            }
        };
    }
}
