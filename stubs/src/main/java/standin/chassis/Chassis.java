/*
 * Stand-in infrastructure (no product or outside class): the simulated IBM BladeCenter chassis, the
 * machine folder's chassis.state (see the comments there). Its sections are read through
 * standin.sp.ServiceProcessor, afresh on every request: [chassis] (the managed object), [mm] (the
 * management module), [blade <bay>] (bays 1-14) and [switch <bay>] (bays 1-4).
 */
package standin.chassis;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

import com.ibm.sysmgt.lib.exception.SPCommException;

import standin.sp.ServiceProcessor;

public class Chassis {
    public static final String FILE = "chassis.state";
    public static final int BLADE_BAYS = 14;
    public static final int SWITCH_BAYS = 4;

    public static ServiceProcessor chassis() {
        return new ServiceProcessor(FILE, "chassis");
    }

    public static ServiceProcessor mm() {
        return new ServiceProcessor(FILE, "mm");
    }

    public static ServiceProcessor blade(int bay) {
        return new ServiceProcessor(FILE, "blade " + bay);
    }

    public static ServiceProcessor switchModule(int bay) {
        return new ServiceProcessor(FILE, "switch " + bay);
    }

    /** The bays holding a blade, or a switch module (prefix "blade" or "switch"). */
    public static List<Integer> bays(String prefix) {
        List<Integer> bays = new ArrayList<Integer>();
        int n = prefix.equals("blade") ? BLADE_BAYS : SWITCH_BAYS;
        for (int bay = 1; bay <= n; bay++)
            if (new ServiceProcessor(FILE, prefix + " " + bay).present()) bays.add(Integer.valueOf(bay));
        return bays;
    }

    /** The managed-object ids of the blades, or the switch modules, in bay order. */
    public static long[] moids(String prefix) throws SPCommException {
        List<Integer> bays = bays(prefix);
        long[] moids = new long[bays.size()];
        for (int i = 0; i < moids.length; i++) moids[i] = moid(new ServiceProcessor(FILE, prefix + " " + bays.get(i)));
        return moids;
    }

    /** The bay of the blade, or switch module, with the managed-object id given; 0 if none. */
    public static int bayOf(String prefix, long moid) throws SPCommException {
        for (Integer bay : bays(prefix))
            if (moid(new ServiceProcessor(FILE, prefix + " " + bay)) == moid) return bay.intValue();
        return 0;
    }

    public static long moid(ServiceProcessor section) throws SPCommException {
        String v = section.get("moid");
        if (v == null) throw new IllegalArgumentException(FILE + ": " + section + " has no moid");
        return Long.parseLong(v);
    }

    /** The words of a comma-separated entry, in lower case. */
    public static Set<String> words(ServiceProcessor section, String key) throws SPCommException {
        Set<String> words = new HashSet<String>();
        String v = section.get(key);
        if (v != null)
            for (StringTokenizer t = new StringTokenizer(v, ","); t.hasMoreTokens();) words.add(t.nextToken().trim().toLowerCase());
        return words;
    }

    public static boolean is(ServiceProcessor section, String key, String value) throws SPCommException {
        return value.equalsIgnoreCase(section.get(key));
    }
}
