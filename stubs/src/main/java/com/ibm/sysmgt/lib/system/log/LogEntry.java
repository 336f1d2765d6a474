/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.log.LogEntry
 * (the library cannot be had): one entry of a service processor's event log: severity
 * ('E' error, 'W' warning, 'I' information), time, logging source and message text (which is
 * also its error data).
 */
package com.ibm.sysmgt.lib.system.log;

import java.util.Calendar;

public class LogEntry {
    private final char severity;
    private final Calendar time;
    private final String source, message;

    public LogEntry(char severity, Calendar time, String source, String message) {
        this.severity = severity;
        this.time = time;
        this.source = source;
        this.message = message;
    }

    public char getSeverity() {
        return severity;
    }

    public Calendar getTime() {
        return time;
    }

    public String getLoggingSource() {
        return source;
    }

    public String getMessageString() {
        return message;
    }

    public String getErrorData() {
        return message;
    }

    public String toString() {
        return severity + " " + time.getTime() + " " + source + ": " + message;
    }
}
