/*
 * Stand-in infrastructure: a simulated service processor (SP), the device behind the
 * service-processor library stand-in (com.ibm.sysmgt.lib.*). It is one section of a state file
 * in the simulated machine folder (standin.Machine), read again on every request:
 *
 *   [sp 0]                      section name; the in-band SPs of this machine are "sp 0", "sp 1", ...
 *   family = 1                  management hardware family: 1 (or dotcommand), 2 (hawk), 10 (ipmi)
 *   key = value                 further entries; a key may repeat (led, log, sensor, sel, ...)
 *
 * Lines starting with # are comments. It answers the three protocols of the library from its
 * entries: framed dot commands, Hawk messages and IPMI requests (see dotCommand, hawk, ipmi).
 * Another state file (e.g. a chassis) can hold SPs too: new ServiceProcessor(file, section).
 */
package standin.sp;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.CmdInvalidException;
import com.ibm.sysmgt.lib.exception.SPCmdException;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;
import com.ibm.sysmgt.lib.system.log.LogEntry;

import java.io.ByteArrayOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import standin.Machine;

public class ServiceProcessor {
    /** The state file of the in-band service processors. */
    public static final String STATE = "sp.state";

    private static final String[][] NAMES = {
        {"family", "dotcommand", "1", "hawk", "2", "ismp", "2", "asf", "3", "expansion", "4", "ipmi", "10", "bmc", "10"},
        {"type", "unknown", "0", "ranger", "1", "wiseman_option", "2", "wiseman", "3", "falcon", "4", "falcon_option", "5",
            "raptor", "7", "raptor_option", "8", "development", "128", "sapphire", "129", "qa", "130", "av", "131",
            "gt", "132", "ge", "133", "turquoise", "134", "br", "135"}};

    private final String file, section;

    public ServiceProcessor(String file, String section) {
        this.file = file;
        this.section = norm(section);
    }

    public static ServiceProcessor inband(int index) {
        return new ServiceProcessor(STATE, "sp " + index);
    }

    /** How many in-band SPs there are: sections "sp 0", "sp 1", ... without a gap. */
    public static int inbandCount() {
        Map sections = sections(STATE);
        int n = 0;
        while (sections != null && sections.containsKey("sp " + n))
            n++;
        return n;
    }

    /** The first in-band SP of the family given. */
    public static ServiceProcessor inbandOfFamily(int family) throws SPCommException {
        for (int i = 0; i < inbandCount(); i++)
            if (inband(i).family() == family)
                return inband(i);
        throw new SPCommException("no service processor of management hardware family " + family + " found");
    }

    /** The simulated SP behind a CommProvider of the library stand-in. */
    public static ServiceProcessor of(CommProvider provider) {
        return ((SimulatedProvider) provider).serviceProcessor();
    }

    public String toString() {
        return file + " [" + section + "]";
    }

    // ---- state entries ----

    public boolean present() {
        Map sections = sections(file);
        return sections != null && sections.containsKey(section);
    }

    /** All values of the key, in file order; the SP must be there. */
    public List all(String key) throws SPCommException {
        Map sections = sections(file);
        Map entries = sections == null ? null : (Map) sections.get(section);
        if (entries == null)
            throw new SPCommException("service processor " + this + " does not answer");
        List values = (List) entries.get(key.toLowerCase());
        return values == null ? Collections.EMPTY_LIST : values;
    }

    /** The value of the key, or null. */
    public String get(String key) throws SPCommException {
        List values = all(key);
        return values.isEmpty() ? null : (String) values.get(0);
    }

    public int number(String key, int otherwise) throws SPCommException {
        String v = get(key);
        return v == null ? otherwise : Integer.parseInt(v);
    }

    /** The value as hexadecimal bytes ("55 00", "4C4C4544-0042-..."), or null. */
    public byte[] hex(String key) throws SPCommException {
        String v = get(key);
        if (v == null)
            return null;
        StringBuffer digits = new StringBuffer();
        for (StringTokenizer t = new StringTokenizer(v, " -:"); t.hasMoreTokens();) {
            String d = t.nextToken();
            digits.append(d.length() % 2 == 1 ? "0" + d : d);
        }
        byte[] b = new byte[digits.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    public byte family() throws SPCommException {
        return (byte) named(0, get("family"));
    }

    public int type() throws SPCommException {
        return named(1, get("type"));
    }

    private static int named(int table, String v) {
        if (v == null)
            return 0;
        for (int i = 1; i < NAMES[table].length; i += 2)
            if (NAMES[table][i].equalsIgnoreCase(v))
                return Integer.parseInt(NAMES[table][i + 1]);
        return Integer.parseInt(v);
    }

    /** The expansion enclosures cabled to this SP: sections "<this section> rxe N", in file order. */
    public List expansions() throws SPCommException {
        all("family");
        List enclosures = new ArrayList();
        for (Iterator i = sections(file).keySet().iterator(); i.hasNext();) {
            String name = (String) i.next();
            if (name.startsWith(section + " rxe "))
                enclosures.add(new ServiceProcessor(file, name));
        }
        return enclosures;
    }

    /** The event log, newest first: "log = yyyy-MM-dd HH:mm:ss | severity E/W/I | source | message". */
    public List log() throws SPCommException {
        List entries = new ArrayList();
        for (Iterator i = all("log").iterator(); i.hasNext();) {
            String[] f = fields((String) i.next(), 4, "log");
            entries.add(new LogEntry(f[1].charAt(0), time(f[0]), f[2], f[3]));
        }
        return entries;
    }

    public static Calendar time(String text) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text));
        } catch (ParseException e) {
            throw new IllegalArgumentException("state: time \"" + text + "\" is not yyyy-MM-dd HH:mm:ss");
        }
        return c;
    }

    private static String[] fields(String entry, int n, String key) {
        String[] f = entry.split("\\|", n);
        if (f.length != n)
            throw new IllegalArgumentException("state: " + key + " entry \"" + entry + "\" needs " + n + " fields split by |");
        for (int i = 0; i < n; i++)
            f[i] = f[i].trim();
        return f;
    }

    // ---- dot commands ----

    /**
     * Answers a framed dot command (see CommandFormatter): the reply data of command path p is the
     * entry "dot.p" (e.g. dot.2.5.2.1, the built-in self-test result: 4 bytes, all 0 = passed).
     * A command it has no entry for gets status 2 (not supported).
     */
    public byte[] dotCommand(byte[] frame) throws SPCommException, SPCmdException {
        all("family");
        int pathLength = frame.length;
        int start = 0;
        if (frame.length >= 3 && (frame[0] == 0 || frame[0] == 1) && 3 + (frame[1] & 0xFF) + (frame[2] & 0xFF) == frame.length) {
            pathLength = frame[1] & 0xFF;
            start = 3;
        }
        StringBuffer path = new StringBuffer();
        for (int i = 0; i < pathLength; i++)
            path.append(i == 0 ? "" : ".").append(frame[start + i] & 0xFF);
        byte[] data = hex("dot." + path);
        if (data == null)
            return new byte[] {2, 0, 0};
        byte[] reply = new byte[3 + data.length];
        reply[1] = (byte) (data.length >> 8);
        reply[2] = (byte) data.length;
        System.arraycopy(data, 0, reply, 3, data.length);
        return reply;
    }

    // ---- Hawk ----

    /**
     * Answers a Hawk message (see HawkMessage): self-test ("hawk.selftest", 1 byte, 0 = passed),
     * I2C test ("hawk.i2c", 1 byte, a bit per failed bus group), application revision
     * ("hawk.revision", "hawk.build") and blade descriptor ("slot", "uuid", "serial", "fru").
     */
    public byte[] hawk(byte[] request) throws SPCommException, CmdInvalidException {
        all("family");
        if (request.length < 2 || (request[0] & 0xFF) != request.length - 1)
            throw new CmdInvalidException("malformed Hawk message");
        int id = request[1] & 0xFF;
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        switch (id) {
            case HawkMessage.SELFTEST:
                p.write(one(hex("hawk.selftest"), "hawk.selftest"));
                break;
            case HawkMessage.I2CTEST:
                p.write(one(hex("hawk.i2c"), "hawk.i2c"));
                break;
            case HawkMessage.APPLICATION_REVISION:
                p.write(number("hawk.revision", 0));
                text(p, get("hawk.build"), false);
                break;
            case HawkMessage.BLADE_DESCRIPTOR:
                p.write(number("slot", 0));
                byte[] uuid = hex("uuid");
                p.write(uuid == null ? new byte[16] : uuid, 0, 16);
                text(p, get("serial"), true);
                text(p, get("fru"), true);
                break;
            default:
                throw new CmdInvalidException("Hawk message 0x" + Integer.toHexString(id) + " not supported");
        }
        byte[] payload = p.toByteArray();
        byte[] reply = new byte[2 + payload.length];
        reply[0] = (byte) (reply.length - 1);
        reply[1] = (byte) (HawkMessage.REPLY | id);
        System.arraycopy(payload, 0, reply, 2, payload.length);
        return reply;
    }

    private int one(byte[] b, String key) throws CmdInvalidException {
        if (b == null || b.length != 1)
            throw new CmdInvalidException(this + " has no one-byte " + key + " entry");
        return b[0];
    }

    private static void text(ByteArrayOutputStream p, String s, boolean counted) {
        byte[] b = (s == null ? "" : s).getBytes();
        if (counted)
            p.write(b.length);
        p.write(b, 0, b.length);
    }

    // ---- IPMI ----

    /**
     * Answers an IPMI request (system interface format: netFn << 2 | lun, cmd, data) with the
     * response (netFn + 1, cmd, completion code, data): Get Device ID (6/1, "ipmi.firmware":
     * major.minor), Get Self Test Results (6/4, "ipmi.selftest": result and data byte, 55 = passed),
     * Get SDR (0x0A/0x23, the "sensor" entries: number | type | label) and Get SEL Entry
     * (0x0A/0x43, the "sel" entries, newest first: time | sensor number | event [| deasserted]);
     * any other netFn/cmd from an entry "ipmi.NN.CC" (hex). No entry: completion code C1.
     */
    public byte[] ipmi(byte[] request) throws SPCommException {
        all("family");
        int netFn = (request[0] & 0xFF) >> 2, cmd = request[1] & 0xFF;
        ByteArrayOutputStream d = new ByteArrayOutputStream();
        int cc = 0;
        if (netFn == 6 && cmd == 1) {
            String fw = get("ipmi.firmware");
            if (fw == null)
                cc = 0xCB;
            else {
                int dot = fw.indexOf('.');
                d.write(new byte[] {0x20, 0x01, (byte) Integer.parseInt(fw.substring(0, dot)),
                        (byte) Integer.parseInt(fw.substring(dot + 1), 16), 0x51, 0, 2, 0, 0, 0, 0}, 0, 11);
            }
        } else if (netFn == 6 && cmd == 4) {
            byte[] st = hex("ipmi.selftest");
            if (st == null || st.length != 2)
                cc = 0xCB;
            else
                d.write(st, 0, 2);
        } else if (netFn == 0x0A && (cmd == 0x23 || cmd == 0x43)) {
            List records = cmd == 0x23 ? sdr() : sel();
            int id = request.length >= 6 ? (request[4] & 0xFF) | (request[5] & 0xFF) << 8 : -1;
            if (id == 0)
                id = 1;
            else if (id == 0xFFFF)
                id = records.size();
            if (id < 1 || id > records.size())
                cc = 0xCB;
            else {
                int next = id < records.size() ? id + 1 : 0xFFFF;
                d.write(next);
                d.write(next >> 8);
                byte[] r = (byte[]) records.get(id - 1);
                r[0] = (byte) id;
                r[1] = (byte) (id >> 8);
                d.write(r, 0, r.length);
            }
        } else {
            String key = "ipmi." + hex2(netFn) + "." + hex2(cmd);
            byte[] data = hex(key);
            if (data == null)
                cc = 0xC1;
            else
                d.write(data, 0, data.length);
        }
        byte[] data = d.toByteArray();
        byte[] rsp = new byte[3 + data.length];
        rsp[0] = (byte) (((netFn + 1) << 2) | (request[0] & 3));
        rsp[1] = (byte) cmd;
        rsp[2] = (byte) cc;
        System.arraycopy(data, 0, rsp, 3, data.length);
        return rsp;
    }

    private static String hex2(int b) {
        String h = Integer.toHexString(b).toUpperCase();
        return h.length() == 1 ? "0" + h : h;
    }

    /** The sensors as compact sensor records (SDR type 2), record id left 0. */
    private List sdr() throws SPCommException {
        List records = new ArrayList();
        for (Iterator i = all("sensor").iterator(); i.hasNext();) {
            String[] f = fields((String) i.next(), 3, "sensor");
            int type = IpmiTables.sensorType(f[1]);
            byte[] label = f[2].getBytes();
            int n = Math.min(label.length, 16);
            byte[] r = new byte[32 + n];
            r[2] = 0x51;
            r[3] = 0x02;
            r[4] = (byte) (r.length - 5);
            r[5] = 0x20;
            r[7] = (byte) Integer.parseInt(f[0]);
            r[12] = (byte) type;
            r[13] = (byte) IpmiTables.eventType(type);
            r[31] = (byte) (0xC0 | n);
            System.arraycopy(label, 0, r, 32, n);
            records.add(r);
        }
        return records;
    }

    /** The SEL entries as 16-byte system event records (type 2), oldest first. */
    private List sel() throws SPCommException {
        Map sensorTypes = new HashMap();
        for (Iterator i = all("sensor").iterator(); i.hasNext();) {
            String[] f = fields((String) i.next(), 3, "sensor");
            sensorTypes.put(Integer.valueOf(f[0]), Integer.valueOf(IpmiTables.sensorType(f[1])));
        }
        List records = new ArrayList();
        for (Iterator i = all("sel").iterator(); i.hasNext();) {
            String entry = (String) i.next();
            String[] f = entry.split("\\|");
            if (f.length < 3)
                throw new IllegalArgumentException("state: sel entry \"" + entry + "\" needs time | sensor number | event");
            int sensor = Integer.parseInt(f[1].trim());
            Integer type = (Integer) sensorTypes.get(Integer.valueOf(sensor));
            if (type == null)
                throw new IllegalArgumentException("state: sel entry \"" + entry + "\" names no sensor entry");
            long seconds = time(f[0].trim()).getTimeInMillis() / 1000;
            boolean deasserted = f.length > 3 && f[3].trim().equalsIgnoreCase("deasserted");
            byte[] r = new byte[16];
            r[2] = 0x02;
            for (int b = 0; b < 4; b++)
                r[3 + b] = (byte) (seconds >> (8 * b));
            r[7] = 0x20;
            r[9] = 0x04;
            r[10] = (byte) type.intValue();
            r[11] = (byte) sensor;
            r[12] = (byte) (IpmiTables.eventType(type.intValue()) | (deasserted ? 0x80 : 0));
            r[13] = (byte) IpmiTables.offset(type.intValue(), f[2].trim());
            r[14] = (byte) 0xFF;
            r[15] = (byte) 0xFF;
            records.add(0, r);
        }
        return records;
    }

    // ---- the state file ----

    private static String norm(String section) {
        return section.trim().replaceAll("\\s+", " ").toLowerCase();
    }

    /** Section name -> (key -> list of values), or null when the file is not there. */
    private static Map sections(String file) {
        String text = Machine.read(file);
        if (text == null)
            return null;
        Map sections = new LinkedHashMap();
        Map current = null;
        String[] lines = text.split("\r?\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.length() == 0 || line.startsWith("#"))
                continue;
            if (line.startsWith("[") && line.endsWith("]")) {
                current = new HashMap();
                sections.put(norm(line.substring(1, line.length() - 1)), current);
                continue;
            }
            int eq = line.indexOf('=');
            if (eq < 0 || current == null)
                throw new IllegalArgumentException(file + " line " + (n + 1) + ": expected [section] or key = value");
            String key = line.substring(0, eq).trim().toLowerCase();
            List values = (List) current.get(key);
            if (values == null)
                current.put(key, values = new ArrayList());
            values.add(line.substring(eq + 1).trim());
        }
        return sections;
    }
}
