/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider (the library cannot be had):
 * the System Event Log of a BMC, read entry by entry with Get SEL Entry (netFn 0x0A, cmd 0x43).
 * Each 16-byte record is decoded to a LogEntry whose message reads
 * "[Sensor Number n][sensor type][event type][event]".
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.log;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.log.LogEntry;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;

import java.util.Calendar;
import java.util.Vector;

import standin.sp.IpmiReply;
import standin.sp.IpmiTables;

public class SystemLogProvider implements SystemLogProviderInterface {
    private final IPMICommSession session;

    public SystemLogProvider(IPMICommSession session) {
        this.session = session;
    }

    public int rLogEntries(Vector entries) throws SPException {
        Vector read = new Vector();
        int id = 0;
        while (id != 0xFFFF) {
            byte[] d = IpmiReply.readRecord(session.getProvider(), 0x43, id);
            if (d == null)
                break;
            id = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
            read.add(0, decode(d, 2));
        }
        entries.addAll(read);
        return read.size();
    }

    private static LogEntry decode(byte[] d, int r) {
        Calendar time = Calendar.getInstance();
        long seconds = (d[r + 3] & 0xFFL) | (d[r + 4] & 0xFFL) << 8 | (d[r + 5] & 0xFFL) << 16 | (d[r + 6] & 0xFFL) << 24;
        time.setTimeInMillis(seconds * 1000);
        int generator = d[r + 7] & 0xFF, sensorType = d[r + 10] & 0xFF, sensor = d[r + 11] & 0xFF;
        int eventType = d[r + 12] & 0x7F, offset = d[r + 13] & 0x0F;
        boolean deasserted = (d[r + 12] & 0x80) != 0;
        String event = IpmiTables.eventText(sensorType, eventType, offset);
        String message = "[Sensor Number " + sensor + "][" + IpmiTables.sensorTypeName(sensorType) + "]["
                + IpmiTables.eventTypeName(eventType) + "][" + event + (deasserted ? " (deasserted)" : "") + "]";
        char severity = deasserted ? 'I' : event.indexOf("Non-critical") >= 0 ? 'W' : 'E';
        String source = generator == 0x20 ? "BMC" : generator == 0x01 ? "BIOS" : "0x" + Integer.toHexString(generator);
        return new LogEntry(severity, time, source, message);
    }
}
