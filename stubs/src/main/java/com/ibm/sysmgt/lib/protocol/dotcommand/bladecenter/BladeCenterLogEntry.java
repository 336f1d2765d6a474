/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter.BladeCenterLogEntry (the library cannot be
 * had): one entry of a BladeCenter management module's event log.
 */
package com.ibm.sysmgt.lib.protocol.dotcommand.bladecenter;

import com.ibm.sysmgt.lib.system.log.LogEntry;

import java.util.Calendar;

public class BladeCenterLogEntry extends LogEntry {
    public BladeCenterLogEntry(char severity, Calendar time, String source, String message) {
        super(severity, time, source, message);
    }
}
