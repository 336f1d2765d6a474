/*
 * Formats the text shown for an expansion box's LEDs, handling only LEDs at the two PCI backplane
 * locations and passing every other LED to the superclass formatter. Both methods turn location
 * and function names into resource bundle keys by replacing spaces with underscores, so a name "A
 * B" is looked up as "A_B". The LED's number is its function index plus one. Any exception,
 * including a missing resource key, reaches the caller unchanged.
 */
package com.ibm.providers.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExpansionBoxLEDDisplayStringFormatter extends
		LEDDisplayStringFormatter {

	public ExpansionBoxLEDDisplayStringFormatter(ResourceBundle nlsresourceBundle, LightPathInterface lpInterface)
		throws Exception {
		super(nlsresourceBundle, lpInterface);
	}

	/**
	 * Builds the action string for the LED passed in. PCI backplane LEDs are
	 * formatted from the resource bundle; all others are handled by the
	 * superclass.
	 * 
	 * @param led
	 *            Led Interface that the action string is requested for.
	 * @return The action string.
	 * 
	 */

	public java.lang.String formatLEDActionString(LedInterface led)
		throws MissingResourceException, java.lang.Exception {
		String action = new String();
		try {
			String lightPathFunction = led.getFunction().toString().replace(
				' ', '_');
			int index = led.getFunctionIndex();
			LedGroupKey function = led.getFunction();
			LedGroupKey location = led.getLocation();

			if (location == LedLocation.PCIBACKPLANEA
				|| location == LedLocation.PCIBACKPLANEB) {

				// The index is shifted so the first LED is numbered 1 (index 0 gives 1). The byte
				// cast wraps for an index of 127 or more, which gives -128.
				byte locationNumber = (byte) (led.getFunctionIndex() + 1);

				if (location == LedLocation.PCIBACKPLANEA
					|| location == LedLocation.PCIBACKPLANEB) {
					// In the pattern, argument {0} is the localized function name and {1} is the
					// LED number. The pattern itself is read from the key "Action." followed by
					// the underscored location name.
					Object[] arguments = {
						resourceBundle.getString(function.toString().replace(
							' ', '_')), new Byte(locationNumber) };

					String locKey = location.toString().replace(' ', '_');

					// A pattern that has no placeholders is returned as it stands. The resource
					// lookup throws MissingResourceException when the key is absent.
					action = MessageFormat.format(resourceBundle
						.getString("Action." + locKey), arguments);
				}
			}
			else {
				action = super.formatLEDActionString(led);
			}
		}
		catch (MissingResourceException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw e;
		}
		return action;
	}

	public String formatLEDDisplayString(LedInterface led)
		throws MissingResourceException, java.lang.Exception {
		String dispstr = new String();
		try {
			String lightPathFunction = led.getFunction().toString().replace(
				' ', '_');
			int index = led.getFunctionIndex();
			LedFunction function = led.getFunction();
			if (led.getLocation() == LedLocation.PCIBACKPLANEA
				|| led.getLocation() == LedLocation.PCIBACKPLANEB) {

				String locationname = led.getLocation().toString();
				String functionname = led.getFunction().toString();

				String locKey = locationname.replace(' ', '_');
				String funcKey = functionname.replace(' ', '_');

				byte locationNumber = (byte) (led.getFunctionIndex() + 1);

				// These four functions are shown as location plus function only, with no number,
				// whatever their index.
				if (LedFunction.RS485 == led.getFunction()
					|| LedFunction.HPSWITCH == led.getFunction()
					|| LedFunction.VRMFAULT == led.getFunction()
					|| LedFunction.SYSTEMERROR == led.getFunction()) {
					dispstr = resourceBundle.getString(locKey) + " "
						+ resourceBundle.getString(funcKey);
				}
				else if (index == 0) {
					// For index 0, the number is appended only when the LED group fetched from
					// lightPath for this function is empty. With an empty group the text reads
					// "location function 1"; otherwise the number is left off.
					if (((Collection) lightPath.getLedGroup(function)).size() < 1) {
						dispstr = resourceBundle.getString(locKey) + " "
							+ resourceBundle.getString(funcKey) + " "
							+ locationNumber;
					}
					else {
						dispstr = resourceBundle.getString(locKey) + " "
							+ resourceBundle.getString(funcKey);
					}
				}
				else {
					// Any index other than 0 always carries its number; for example, index 2 is
					// shown as 3.
					dispstr = resourceBundle.getString(locKey) + " "
						+ resourceBundle.getString(funcKey) + " "
						+ locationNumber;
				}
			}
			else {
				dispstr = super.formatLEDDisplayString(led);
			}

		}
		catch (MissingResourceException e) {
			throw e;
		}
		catch (java.lang.Exception e) {
			throw e;
		}
		return dispstr;
	}
}
