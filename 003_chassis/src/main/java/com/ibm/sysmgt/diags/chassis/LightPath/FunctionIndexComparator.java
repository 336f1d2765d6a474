/*
 * Orders LEDs so that front-panel LEDs come before all others. Two front-panel LEDs are ordered by
 * location index. When neither LED is on the front panel, they are ordered by the function's
 * toString() text and then by function index. Arguments must be LedInterface instances, or the
 * casts fail.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;

import java.util.Comparator;

public class FunctionIndexComparator implements Comparator
{

    public int compare(Object object1, Object object2)
    {
        int       result = -1;
        LedInterface led1   = (LedInterface) object1;
        LedInterface led2   = (LedInterface) object2;

        String   f1 = led1.getFunction().toString();
        String   f2 = led2.getFunction().toString();
        LedGroupKey l1 = led1.getLocation();
        LedGroupKey l2 = led2.getLocation();

        // The front-panel rule is checked first, so location wins over function names whenever
        // either LED is on the front panel.
        if ( (LedLocation.FRONTPANEL.equals(l2)) || (LedLocation.FRONTPANEL.equals(l1)) )
        {
            // Both are front panel: the difference of location indexes gives ascending order, for
            // example 3 - 1 = 2, so the first LED sorts after the second.
            if ( l1.equals(l2) )
                result = led1.getLocationIndex() - led2.getLocationIndex();
            else
            {
                if ( LedLocation.FRONTPANEL.equals(l1) && !LedLocation.FRONTPANEL.equals(l2) )
                    result = -1;
                else if ( !LedLocation.FRONTPANEL.equals(l1) && LedLocation.FRONTPANEL.equals(l2) )
                    result = 1;
            }
        }
        else
        {
            // Equal function names fall back to the function index difference; otherwise
            // String.compareTo orders them lexicographically.
            if ( f1.equals(f2) )
                result = led1.getFunctionIndex() - led2.getFunctionIndex();
            else
                result = f1.compareTo(f2);
        }

        return result;

    }

}
