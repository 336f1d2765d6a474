/*
 * Stand-in infrastructure (no product or outside class): the Director managed objects of the
 * simulated chassis (chassis.state): the chassis itself (a BCChassisManagedObject), its blades and
 * its switch modules, made afresh from the state file on each lookup.
 */
package standin.chassis;

import com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObject;
import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGObject;

public class ChassisObjects {
    public static TWGObject find(long moid) {
        Chassis c = Chassis.read();
        if (c == null) return null;
        if (moid == c.moid)
            return new BCChassisManagedObject(c.moid, c.name, c.state, c.accessDenied, c.bladeMoids(), c.switchMoids());
        Chassis.Blade b = c.blade(moid);
        if (b != null) return new TWGManagedObject(moid, b.name, b.state);
        Chassis.Switch s = c.switchModule(moid);
        if (s != null) return new TWGManagedObject(moid, s.name, s.state);
        return null;
    }
}
