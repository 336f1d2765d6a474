/*
 * Turns an LED into a localized display name and an action text, using ResourceBundle keys built
 * from the function's toString() with spaces replaced by underscores. The two-argument constructor
 * stores the bundle and the light path object. The name logic queries the light path for the size
 * of the LED's group to decide whether to add a number. Missing bundle keys end the call with
 * MissingResourceException, which is rethrown unchanged. ExpansionBoxLEDDisplayStringFormatter
 * overrides both methods for backplane LEDs.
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

public class LEDDisplayStringFormatter
{
    /**
     * Supplies LED names, PCI backplane names keyed "<function>.<index>", and "Action.<function>"
     * texts or MessageFormat patterns.
     */
    protected ResourceBundle resourceBundle;
    /**
     * Used only to fetch an LED's group and count its members.
     */
    protected LightPathInterface lightPath;

    /**
     * Leaves both fields null. The format methods dereference resourceBundle, and
     * formatLEDDisplayString may also use lightPath, so something must set the fields before those
     * methods run.
     */
    public LEDDisplayStringFormatter()
    {
    }

    public LEDDisplayStringFormatter(ResourceBundle resourceBundle, LightPathInterface lightPath) throws Exception
    {
        this.resourceBundle = resourceBundle;

        try
        {
            this.lightPath = lightPath;
        }
        catch (Exception e)
        {
            throw e;
        }
    }

    public String formatLEDDisplayString(LedInterface led) throws MissingResourceException, Exception
    {
        String bundleKey;
        int ledIndex;
        LedGroupKey currLEDGrp;
        LedLocation location;
        String ledNameString = new String();

        try
        {
            bundleKey = led.getFunction().toString().replace(' ', '_');
            ledIndex = led.getFunctionIndex();

            currLEDGrp = led.getFunction();
            location = led.getLocation();
    
            // Diagnostic, front and rear panel LEDs, and any LED whose function is PCIbus, use the
            // bundle name alone with no index.
            if (   (location == LedLocation.DIAGNOSTICPANEL) 
                || (location == LedLocation.FRONTPANEL)     
                || (location == LedLocation.REARPANEL)   
                || (currLEDGrp == LedFunction.PCIbus)  )
            {
                ledNameString = resourceBundle.getString(bundleKey);
            }
            else
            {
                // At index 0, a group of more than one non-backplane LED is numbered starting at
                // 1. A single-member group keeps the plain name.
                if (ledIndex == 0)
                {
                    // If the led group has only one member, don't tack on the index
                    if ( ((Collection) lightPath.getLedGroup(currLEDGrp)).size() > 1 
                    && (!(currLEDGrp == LedFunction.PCIBACKPLANE)) )
                    {
                        // The zero-based index becomes one-based for display: index 0 in a
                        // three-member group gives "<name> 1".
                        ledIndex++;
                        ledNameString = new StringBuffer(resourceBundle.getString(bundleKey)).append(" ").append(ledIndex).toString();
                    }
                    else
                    {
                        if (currLEDGrp == LedFunction.PCIBACKPLANE)
                        {
                            // PCI backplane LEDs each have their own bundle entry, keyed by the
                            // zero-based index. For example, index 0 looks up "<function>.0"
                            // rather than adding a number to the name.
                            bundleKey = new StringBuffer(bundleKey)
                                                    .append(".")
                                                    .append(ledIndex).toString();
                            ledNameString = resourceBundle.getString(bundleKey);
                        }
                        else
                        {
                            ledNameString = resourceBundle.getString(bundleKey);
                        }
                    }
                }
                else
                {
                    // At index 1 or higher, backplane LEDs again use their own
                    // "<function>.<index>" entry, while every other LED gets its one-based number
                    // added.
                    if (currLEDGrp == LedFunction.PCIBACKPLANE)
                    {
                        bundleKey = new StringBuffer(bundleKey)
                                                .append(".")
                                                .append(ledIndex).toString();
                        ledNameString = resourceBundle.getString(bundleKey);
                    }
                    else
                    {
                        ledIndex++;
                        ledNameString = new StringBuffer(resourceBundle.getString(bundleKey)).append(" ").append(ledIndex).toString();
                    }
                }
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

    /**
     * Front and rear panel LEDs return the "Action.<function>" bundle value as is. Every other LED
     * treats that value as a MessageFormat pattern whose {0} is the one-based function index.
     */
    public String formatLEDActionString(LedInterface led) throws MissingResourceException, Exception
    {
        String bundleKey, actionLocationKey;
        Object arguments[];
        int ledIndex;
        Integer integerObject;
        LedGroupKey group;
        LedGroupKey location;

        String ledActionString = new String();

        try
        {
            ledIndex = led.getFunctionIndex();
            group = led.getFunction();
            location = led.getLocation();

            // Front and rear panel leds have no index in their action string
            if ((location == LedLocation.FRONTPANEL) || (location == LedLocation.REARPANEL))
            {
                bundleKey = group.toString().replace(' ', '_');
                ledActionString = resourceBundle.getString(new StringBuffer( "Action.").append(bundleKey).toString());
            }
            else
            {
                // Index 2 becomes argument 3, so the pattern shows the same number as the display
                // name.
                ledIndex++;
                // Get the LED group key string value
                integerObject = new Integer(ledIndex);
                bundleKey = group.toString().replace(' ', '_');
                // Create the argurment list
                arguments = new Object[] {integerObject};
                // Get the resource bundle properties string value
                actionLocationKey = new StringBuffer( "Action.").append(bundleKey).toString();
                // Format the action string
                ledActionString = MessageFormat.format(resourceBundle.getString(actionLocationKey), arguments);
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

        return ledActionString;
    }
}
