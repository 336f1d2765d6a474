/*
 * Stand-in infrastructure (no product or outside class): the Director managed objects of the
 * simulated chassis (chassis.state): the chassis itself (a BCChassisManagedObject), its blades and
 * its switch modules, made afresh from the state file on each lookup.
 */
package standin.chassis;

import com.ibm.sysmgt.chassis.bcchassis.BCChassisManagedObject;
import com.ibm.sysmgt.lib.exception.SPCommException;
import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGObject;

import standin.sp.ServiceProcessor;

public class ChassisObjects {
    public static TWGObject find(long moid) {
        try {
            ServiceProcessor c = Chassis.chassis();
            if (!c.present()) return null;
            if (moid == Chassis.moid(c))
                return new BCChassisManagedObject(moid, c.get("name"), c.number("state", 5),
                        Chassis.is(c, "accessDenied", "true"), Chassis.moids("blade"), Chassis.moids("switch"));
            String[] kinds = {"blade", "switch"};
            for (int k = 0; k < kinds.length; k++) {
                int bay = Chassis.bayOf(kinds[k], moid);
                if (bay == 0) continue;
                ServiceProcessor s = new ServiceProcessor(Chassis.FILE, kinds[k] + " " + bay);
                return new TWGManagedObject(moid, s.get("name"), s.number("state", 5));
            }
            return null;
        } catch (SPCommException e) {
            return null;
        }
    }
}
