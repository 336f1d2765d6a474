/*
 * Orders LEDs so that front-panel LEDs sort before all others and are ranked among themselves by
 * location index. Non-front-panel LEDs are sorted by the text of their function and then by
 * function index.
 */
package com.ibm.providers.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;

import java.util.Comparator;

public class FunctionIndexComparator
	implements Comparator {
	public int compare(Object o1, Object o2) {
		int returnvalue = -1;
		LedInterface led1 = (LedInterface) o1;
		LedInterface led2 = (LedInterface) o2;
		String function1 = led1.getFunction().toString();
		String function2 = led2.getFunction().toString();
		LedGroupKey loc1 = led1.getLocation();
		LedLocation loc2 = led2.getLocation();
		
		// This branch is taken only when neither LED is on the front panel.
		if (!LedLocation.FRONTPANEL.equals(loc2) && !LedLocation.FRONTPANEL.equals(loc1))
			{
			if (function1.equals(function2))
				{
				// Subtracting the indexes gives a negative, zero or positive result; for example,
				// indexes 1 and 3 give -2.
				returnvalue = led1.getFunctionIndex() - led2.getFunctionIndex();
				}
			else
				{
				returnvalue = function1.compareTo(function2);
				}
			}
		else
			{
			// Reached when at least one LED is on the front panel, so equal locations here mean
			// both are front-panel LEDs.
			if (loc1.equals(loc2)) 
				{
				returnvalue = led1.getLocationIndex() - led2.getLocationIndex();
				}
			else if (LedLocation.FRONTPANEL.equals(loc1) && !LedLocation.FRONTPANEL.equals(loc2))
				{
				returnvalue = -1;
				}
			else if (!LedLocation.FRONTPANEL.equals(loc1) && LedLocation.FRONTPANEL.equals(loc2))
				{
				returnvalue = 1;
				}
			}	
		return returnvalue;
	}

}
