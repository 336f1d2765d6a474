/*
 * Builds the display name and action text for LEDs on PCI backplane A or B, and hands every other
 * LED to the inherited LEDDisplayStringFormatter methods. Both overrides use the resourceBundle
 * and lightPath fields that the superclass constructor stores. Bundle keys come from the LED's
 * location or function toString() with spaces turned into underscores. A key missing from the
 * bundle ends the call with MissingResourceException, and nothing is caught without being
 * rethrown.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ExpansionBoxLEDDisplayStringFormatter extends LEDDisplayStringFormatter
{

    /**
     * Has no logic of its own; the superclass constructor stores the bundle and the light path
     * object that both overrides read later.
     */
    public ExpansionBoxLEDDisplayStringFormatter(ResourceBundle resourceBundle, LightPathInterface lightPath) throws Exception
    {
       super(resourceBundle, lightPath);
    }


    /**
     * For a backplane LED, the result is the bundle pattern stored under "Action.<location>",
     * filled with {0} as the localized function name and {1} as the one-based function index. For
     * example, function index 1 gives {1} = 2.
     */
    public String formatLEDActionString(LedInterface led) throws MissingResourceException, Exception
    {
        String bundleKey;
        int ledIndex;
        byte functionIndex;
        LedGroupKey group;
        LedGroupKey location;

        String ledActionString = new String();

        try
        {
            bundleKey = led.getFunction().toString().replace(' ', '_');
            ledIndex = led.getFunctionIndex();
            group = led.getFunction();
            location = led.getLocation();

            // PCI backplane leds are handled here, all others by the base class method
            if (location == LedLocation.PCIBACKPLANEA || location == LedLocation.PCIBACKPLANEB)
            {
                Object arguments[];
                String actionLocationKey;
                // Turns the zero-based function index into the one-based number shown to the user,
                // narrowed to a byte: index 0 becomes 1.
                functionIndex = (byte)(led.getFunctionIndex()+1);

                if (location == LedLocation.PCIBACKPLANEA || location == LedLocation.PCIBACKPLANEB)
                {
                    // Get the LED group key string value
                    Byte byteObject = new Byte(functionIndex);
                    // The function name is translated through the bundle, so the bundle needs a
                    // key equal to the underscored function name as well as the "Action." key for
                    // the location.
                    String groupString = group.toString().replace(' ', '_');
                    // Get the resource bundle properties string value
                    groupString = resourceBundle.getString(groupString);
                    // Create the argument list
                    arguments = new Object[] {groupString, byteObject};

                    // Get the resource bundle key for the location
                    actionLocationKey = new StringBuffer( "Action.").append(location.toString().replace(' ', '_')).toString();
                    // Get the resource bundle properties string 
                    actionLocationKey = resourceBundle.getString(actionLocationKey);
                    // Format the message string
                    ledActionString = MessageFormat.format(actionLocationKey, arguments);
                }
            }
            else
            {
                // Every location other than the two backplanes follows the base-class rules
                // unchanged.
                ledActionString = super.formatLEDActionString(led);
            }
        }
        catch (MissingResourceException m)
        {
            // Log error
            throw m;
        }
        catch (Exception e)
        {
            // Rethrows the same exception object, so callers see the original type and message.
            throw e;
        }

        return ledActionString;

    }
    

    /*
       Formats the names of PCI backplane leds; all other leds are formatted by the superclass
    */

    public String formatLEDDisplayString(LedInterface led) throws MissingResourceException, Exception
    {
        String bundleKey;
        int ledIndex;
        LedGroupKey group;
        String ledNameString = new String();

        try
        {
            bundleKey = led.getFunction().toString().replace(' ', '_');
            ledIndex = led.getFunctionIndex();
            group = led.getFunction();
            // PCI backplane leds are handled here, all others by the base class method
            if (led.getLocation() == LedLocation.PCIBACKPLANEA || led.getLocation() == LedLocation.PCIBACKPLANEB)
            {
                String topKey;
                String bottomKey;
                String functionString;
                String locationString;
                byte functionIndex;

                // Retrieve location and function strings from the LED
                locationString = led.getLocation().toString();
                // The name is always the localized location, a space, then the localized function.
                // A space and the one-based index may follow, depending on the branches below.
                functionString = led.getFunction().toString();

                // Extract the key for the resource bundle
                topKey = locationString.replace(' ', '_');
                bottomKey = functionString.replace(' ', '_');
                functionIndex = (byte)(led.getFunctionIndex()+1);

                // LEDs whose function is RS485, HPSWITCH, VRMFAULT or SYSTEMERROR never get a
                // number; they fall to the final else branch.
                if (LedFunction.RS485 != led.getFunction() &&
                    LedFunction.HPSWITCH != led.getFunction() &&
                    LedFunction.VRMFAULT != led.getFunction() &&
                    LedFunction.SYSTEMERROR != led.getFunction())
                {
                   // The first LED of a group gets a number only when lightPath reports the group
                   // as empty. An LED at index 1 or higher always gets one, for example index 1
                   // gives "... 2".
                   if (ledIndex==0)
                   {
                        // If the led group has no members, tack on the index
                        if ( ((Collection) lightPath.getLedGroup(group)).size() < 1 )
                        {
                            ledNameString = new StringBuffer(resourceBundle.getString(topKey))
                                                            .append(" ")
                                                            .append(resourceBundle.getString(bottomKey))
                                                            .append(" ")
                                                            .append(functionIndex).toString();
                        }
                        else
                        {
                            // A non-empty group with index 0 yields just "<location> <function>",
                            // with no number.
                            ledNameString = new StringBuffer(resourceBundle.getString(topKey))
                                                            .append(" ")
                                                            .append(resourceBundle.getString(bottomKey)).toString();
                        }
                    }
                    else
                    {
                            // Get the resource bundle string for the led name
                            ledNameString = new StringBuffer(resourceBundle.getString(topKey))
                                                            .append(" ")
                                                            .append(resourceBundle.getString(bottomKey))
                                                            .append(" ")
                                                            .append(functionIndex).toString();
                    }
                }
                else
                {
                    // The excluded functions share one name per location, so no index is added
                    // even when several exist.
                    ledNameString = new StringBuffer(resourceBundle.getString(topKey))
                                                    .append(" ")
                                                    .append(resourceBundle.getString(bottomKey)).toString();
                }
            }
            else
            {
                // Non-backplane LEDs use the base-class naming rules.
                ledNameString = super.formatLEDDisplayString(led);
            }
        }
        catch (MissingResourceException m)
        {
            // Log error
            throw m;
        }
        catch (Exception e)
        {
            throw e;
        }

        return ledNameString;
    }
}
