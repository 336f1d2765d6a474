/*
 * Stand-in infrastructure (no product or outside class): the simulated IBM BladeCenter chassis, as
 * written in the machine folder's chassis.state (see the comments in stubs/machine/chassis.state).
 * read() parses the file afresh each time it is called; it gives null when the machine has no chassis.
 */
package standin.chassis;

import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import standin.Machine;

public class Chassis {
    public static final String FILE = "chassis.state";

    public final long moid;
    public final String name;
    public final int state;
    public final boolean accessDenied;
    public final byte[] uuid;
    public final String serial;
    public final Set<String> bistFailed;
    public final Set<Integer> i2cFailed;
    public final Set<String>[] fans;
    public final Set<String>[] powerModules;
    public final Set<String> mediaTray;
    public final List<String> leds;
    public final List<SelEntry> sel = new ArrayList<SelEntry>();
    public final Blade[] blades = new Blade[15];
    public final Switch[] switches = new Switch[5];

    public static class Blade {
        public int bay;
        public long moid;
        public String name;
        public int state;
        /** hawk, bmc or none */
        public String sp;
        public Set<String> mm;
        public boolean powerOn;
        public boolean selfTestPassed;
        public Set<Integer> i2cFailed;
        public int firmware;
        public String build;
        public byte[] uuid;
        public String serial;
        public String fru;
        public List<String> leds;
    }

    public static class Switch {
        public int bay;
        public long moid;
        public String name;
        public int state;
        public Set<String> mm;
        public boolean powerOn;
        public boolean portsEnabled;
        public boolean memDiagEnabled;
        /** POST result code, -1 while the POST is not complete */
        public int post;
        public int fullPost;
        public String manufacturer;
        public String ip;
        public String mac;
        public String vpd;
    }

    public static class SelEntry {
        public char severity;
        public Calendar time;
        public String source;
        public String text;
    }

    private final Properties p;

    private Chassis(Properties p) {
        this.p = p;
        moid = number("chassis.moid", 0);
        name = text("chassis.name", "BladeCenter");
        state = (int) number("chassis.state", 5);
        accessDenied = Boolean.parseBoolean(text("chassis.accessDenied", "false"));
        uuid = hex(text("chassis.uuid", ""));
        serial = text("chassis.serial", "");
        bistFailed = words("mm.bist.failed");
        i2cFailed = numbers("mm.i2c.failed");
        fans = new Set[] {words("fan.1"), words("fan.2")};
        powerModules = new Set[] {words("power.1"), words("power.2")};
        mediaTray = words("mediatray");
        leds = list("led.");
        for (int n = 1; p.getProperty("sel." + n) != null; n++) sel.add(selEntry(text("sel." + n, "")));
        for (int bay = 1; bay < blades.length; bay++) {
            String k = "blade." + bay + ".";
            if (p.getProperty(k + "moid") == null) continue;
            Blade b = new Blade();
            b.bay = bay;
            b.moid = number(k + "moid", 0);
            b.name = text(k + "name", "Blade " + bay);
            b.state = (int) number(k + "state", 5);
            b.sp = text(k + "sp", "hawk").toLowerCase(Locale.ENGLISH);
            b.mm = words(k + "mm");
            b.powerOn = text(k + "power", "on").equalsIgnoreCase("on");
            b.selfTestPassed = text(k + "selftest", "pass").equalsIgnoreCase("pass");
            b.i2cFailed = numbers(k + "i2c.failed");
            b.firmware = (int) number(k + "firmware", 0);
            b.build = text(k + "build", "");
            b.uuid = hex(text(k + "uuid", ""));
            b.serial = text(k + "serial", "");
            b.fru = text(k + "fru", "");
            b.leds = list(k + "led.");
            blades[bay] = b;
        }
        for (int bay = 1; bay < switches.length; bay++) {
            String k = "switch." + bay + ".";
            if (p.getProperty(k + "moid") == null) continue;
            Switch s = new Switch();
            s.bay = bay;
            s.moid = number(k + "moid", 0);
            s.name = text(k + "name", "Switch module " + bay);
            s.state = (int) number(k + "state", 5);
            s.mm = words(k + "mm");
            s.powerOn = text(k + "power", "on").equalsIgnoreCase("on");
            s.portsEnabled = text(k + "ports", "enabled").equalsIgnoreCase("enabled");
            s.memDiagEnabled = text(k + "memdiag", "disabled").equalsIgnoreCase("enabled");
            s.post = code(text(k + "post", ""));
            s.fullPost = code(text(k + "fullpost", "FF"));
            s.manufacturer = text(k + "manufacturer", "");
            s.ip = text(k + "ip", "");
            s.mac = text(k + "mac", "");
            s.vpd = text(k + "vpd", "");
            switches[bay] = s;
        }
    }

    public static Chassis read() {
        String s = Machine.read(FILE);
        if (s == null) return null;
        Properties p = new Properties();
        try {
            p.load(new StringReader(s));
        } catch (IOException e) {
            throw new IllegalArgumentException(FILE + ": " + e);
        }
        return new Chassis(p);
    }

    public Blade blade(long moid) {
        for (int i = 1; i < blades.length; i++) if (blades[i] != null && blades[i].moid == moid) return blades[i];
        return null;
    }

    public Switch switchModule(long moid) {
        for (int i = 1; i < switches.length; i++) if (switches[i] != null && switches[i].moid == moid) return switches[i];
        return null;
    }

    public long[] bladeMoids() {
        List<Long> l = new ArrayList<Long>();
        for (int i = 1; i < blades.length; i++) if (blades[i] != null) l.add(Long.valueOf(blades[i].moid));
        return toArray(l);
    }

    public long[] switchMoids() {
        List<Long> l = new ArrayList<Long>();
        for (int i = 1; i < switches.length; i++) if (switches[i] != null) l.add(Long.valueOf(switches[i].moid));
        return toArray(l);
    }

    private static long[] toArray(List<Long> l) {
        long[] a = new long[l.size()];
        for (int i = 0; i < a.length; i++) a[i] = l.get(i).longValue();
        return a;
    }

    private String text(String key, String dflt) {
        String v = p.getProperty(key);
        return v == null || v.trim().length() == 0 ? dflt : v.trim();
    }

    private long number(String key, long dflt) {
        try {
            return Long.parseLong(text(key, String.valueOf(dflt)));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(FILE + ": " + key + " is not a number");
        }
    }

    private Set<String> words(String key) {
        Set<String> s = new HashSet<String>();
        for (String w : text(key, "").split(",")) if (w.trim().length() > 0) s.add(w.trim().toLowerCase(Locale.ENGLISH));
        return s;
    }

    private Set<Integer> numbers(String key) {
        Set<Integer> s = new HashSet<Integer>();
        for (String w : text(key, "").split(","))
            if (w.trim().length() > 0) s.add(Integer.valueOf((int) parse(key, w.trim(), 10)));
        return s;
    }

    private List<String> list(String prefix) {
        List<String> l = new ArrayList<String>();
        for (int n = 1; p.getProperty(prefix + n) != null; n++) l.add(text(prefix + n, ""));
        return l;
    }

    private static int code(String v) {
        return v.equalsIgnoreCase("none") || v.length() == 0 ? -1 : (int) parse("POST code", v, 16);
    }

    private static long parse(String what, String v, int radix) {
        try {
            return Long.parseLong(v, radix);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(FILE + ": bad number in " + what + ": " + v);
        }
    }

    private static byte[] hex(String v) {
        String h = v.replace("-", "");
        byte[] b = new byte[h.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) parse("uuid", h.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    private static SelEntry selEntry(String line) {
        String[] f = line.split("\\|", 4);
        if (f.length < 4) throw new IllegalArgumentException(FILE + ": a sel entry needs 4 fields: " + line);
        SelEntry e = new SelEntry();
        e.severity = f[0].trim().length() > 0 ? f[0].trim().charAt(0) : '?';
        e.time = Calendar.getInstance();
        try {
            e.time.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(f[1].trim()));
        } catch (ParseException x) {
            throw new IllegalArgumentException(FILE + ": bad sel time: " + f[1]);
        }
        e.source = f[2].trim();
        e.text = f[3].trim();
        return e;
    }

    public String toString() {
        return "chassis " + moid + " " + name + " blades " + Arrays.toString(bladeMoids()) + " switches "
                + Arrays.toString(switchMoids());
    }
}
