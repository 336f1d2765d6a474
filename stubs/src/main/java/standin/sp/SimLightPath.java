/*
 * Stand-in infrastructure: the Light Path of a simulated service processor (or expansion
 * enclosure), its "led" entries: function, function index, location, location index, state.
 * A group holds the LEDs whose function, location or state is the key asked for.
 */
package standin.sp;

import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LedStatus;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class SimLightPath implements LightPathInterface {
    private final ServiceProcessor sp;

    public SimLightPath(ServiceProcessor sp) {
        this.sp = sp;
    }

    public LedGroupInterface getLedGroup(LedGroupKey key) throws SPException {
        Group group = new Group();
        for (Iterator i = sp.all("led").iterator(); i.hasNext();) {
            Led led = new Led((String) i.next());
            if (key == led.function || key == led.location || key == led.status)
                group.add(led);
        }
        return group;
    }

    static class Group extends Vector implements LedGroupInterface {
    }

    static class Led implements LedInterface {
        final LedFunction function;
        final int functionIndex;
        final LedLocation location;
        final int locationIndex;
        final LedStatus status;

        /** From "FUNCTION index LOCATION index STATE", e.g. "CPU 1 CEC1 0 ON". */
        Led(String entry) {
            StringTokenizer t = new StringTokenizer(entry);
            if (t.countTokens() != 5)
                throw new IllegalArgumentException("sp.state: led entry \"" + entry + "\" is not FUNCTION index LOCATION index STATE");
            function = (LedFunction) constant(LedFunction.class, t.nextToken());
            functionIndex = Integer.parseInt(t.nextToken());
            location = (LedLocation) constant(LedLocation.class, t.nextToken());
            locationIndex = Integer.parseInt(t.nextToken());
            status = (LedStatus) constant(LedStatus.class, t.nextToken());
        }

        private static Object constant(Class c, String name) {
            try {
                return c.getField(name).get(null);
            } catch (Exception e) {
                throw new IllegalArgumentException("sp.state: no " + c.getName() + " " + name);
            }
        }

        public LedFunction getFunction() {
            return function;
        }

        public int getFunctionIndex() {
            return functionIndex;
        }

        public LedLocation getLocation() {
            return location;
        }

        public int getLocationIndex() {
            return locationIndex;
        }

        public LedStatus getStatus() {
            return status;
        }

        public String toString() {
            return function + " " + functionIndex + " at " + location + " " + locationIndex + ": " + status;
        }
    }
}
