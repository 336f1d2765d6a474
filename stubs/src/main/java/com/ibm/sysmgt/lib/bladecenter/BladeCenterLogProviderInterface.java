/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.bladecenter.BladeCenterLogProviderInterface
 * (the library cannot be had): reads a BladeCenter management module's event log.
 */
package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.exception.SPException;

import java.util.Vector;

public interface BladeCenterLogProviderInterface {
    /** Adds the log entries (BladeCenterLogEntry) to the vector; returns how many. */
    int rLogEntries(Vector entries) throws SPException;
}
