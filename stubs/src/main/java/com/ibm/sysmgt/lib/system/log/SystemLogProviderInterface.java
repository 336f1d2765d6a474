/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface
 * (the library cannot be had): reads a service processor's event log.
 */
package com.ibm.sysmgt.lib.system.log;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Vector;

public interface SystemLogProviderInterface {
    /** Adds the log entries (LogEntry), newest first, to the vector; returns how many. */
    int rLogEntries(Vector entries) throws SPException;
}
