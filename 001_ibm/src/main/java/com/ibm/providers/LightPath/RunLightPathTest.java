package com.ibm.providers.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedStatus;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Runs the Light Path test of one service processor: gathers the LEDs that are
 * lit or blinking on the system and on its expansion boxes, lists them and
 * gives the actions for the ones that report a fault.
 */
public class RunLightPathTest {
	/**
	 * Base name only: getBundle picks the properties file for the default locale and falls back to
	 * the base file.
	 */
	private static final String RESOURCE_BUNDLE = "com.ibm.providers.LightPath.IBMSG_LightPathBundle";
	/**
	 * Only lit and blinking LEDs are queried, so an LED reported as OFF is never listed or
	 * counted.
	 */
	private LedGroupKey[] groupKeys = {LedStatus.ON, LedStatus.BLINKING};
	private LightPathStatus lightPathStatus;
	private ResourceBundle resourceBundle;

	public RunLightPathTest(String dut) throws Exception {
		resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE, Locale.getDefault());
		lightPathStatus = new LightPathStatus(dut);
	}

	public void gatherlightPathStatus(Results results) throws Exception {
		Vector activeLEDs = new Vector();

		for (int i = 0; i < groupKeys.length; i++)
			activeLEDs.addAll(lightPathStatus.queryLightPathStatus(groupKeys[i]));

		// The boxes are numbered 0 to count - 1. A count of zero or less queries no box, and only
		// the system's own LEDs are gathered.
		byte expBoxCount = lightPathStatus.getExpBoxCount();
		for (byte box = 0; box < expBoxCount; box++) {
			for (int i = 0; i < groupKeys.length; i++)
				activeLEDs.addAll(lightPathStatus.queryExpansionBoxLEDStatus(groupKeys[i], box));
		}

		// No active LED is a pass with one message and no actions.
		if (activeLEDs.isEmpty()) {
			results.details.addElement(resourceBundle.getString("status.message.noactiveLEDs"));
			results.statusCode = 2;
			return;
		}

		LightPathStringFormatter formatter = new LightPathStringFormatter(resourceBundle, lightPathStatus);
		results.details.addElement(MessageFormat.format(resourceBundle.getString("status.message.activeLEDs"),
				new Object[] {new Integer(activeLEDs.size())}));
		results.details.addAll(formatter.generateDetailStrings(activeLEDs));
		// the LEDs that only show the state of the system (power, system error,
		// identify, selections) have no action: the test fails on the others
		results.actionOnFailure.addAll(formatter.retrieveActiveLEDActions(activeLEDs));
		// Status 2 when only status LEDs are lit (for example Power and System locator) and 3 as
		// soon as one LED yields an action.
		results.statusCode = results.actionOnFailure.isEmpty() ? 2 : 3;
	}
}
