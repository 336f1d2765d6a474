/*
 * Turns a vector of LEDs into LedDetail records for display. For each LED, getLedDetails picks a
 * formatter from the LED's function and location and takes the display and action text from it.
 * Status and location text come straight from the shared resource bundle. The bundle and
 * LightPathStatus given to the constructor are reused for every LED.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Builds the display, status, location and action strings for each LED, choosing a formatter strategy based on the
 * LED's function and location.
 */
public class LedDetailFormatter
{
   private ResourceBundle    resourceBundle;
   private LightPathStatus   lightPathStatus;

   public LedDetailFormatter(ResourceBundle rb, LightPathStatus lpStatus)
   {
      resourceBundle = rb;
      lightPathStatus = lpStatus;
   }

   /**
    * Returns one LedDetail per element, in input order; every element must be a LedInterface or
    * the cast fails, and an empty vector gives an empty result.
    */
   public Vector getLedDetails(Vector ledVector) throws Exception
   {
      Vector ledDetails = new Vector();

      try
      {
         Enumeration elements = ledVector.elements();
         LEDDisplayStringFormatter strategy = null;
         while (elements.hasMoreElements())
         {
            LedInterface ledIf = (LedInterface)elements.nextElement();
            LedFunction fn = ledIf.getFunction();
            LedGroupKey location = ledIf.getLocation();
            LightPathInterface lpi = lightPathStatus.getLightPathInterface();
            // Card functions and anything at CEC1 or CEC2 use the Summit formatter; this test
            // comes first, so a CEC LED never reaches the branches below.
            if (LedFunction.NATIVECARD == fn || LedFunction.CENTERPLANE == fn || LedFunction.SPCARD == fn
                  || LedFunction.PCICARD == fn || LedLocation.CEC1 == location || LedLocation.CEC2 == location)
            {
               strategy = new SummitLEDDisplayStringFormatter(resourceBundle, lpi);
            }
            else if (LedFunction.PCISLOT == fn)
            {
               strategy = new LEDDisplayStringFormatter(resourceBundle, lpi);
            }
            else if (location == LedLocation.PCIBACKPLANEA || location == LedLocation.PCIBACKPLANEB)
            {
               if (LedFunction.PCISLOT != fn)
               {
                  // Reached only for non-PCISLOT LEDs on backplane A or B.
                  strategy = new ExpansionBoxLEDDisplayStringFormatter(resourceBundle, lpi);
               }
            }
            else
            {
               strategy = new LEDDisplayStringFormatter(resourceBundle, lpi);
            }

            String displayString = strategy.formatLEDDisplayString(ledIf);

            String status = resourceBundle.getString(ledIf.getStatus().toString());
            // Location names are keyed with spaces turned into underscores, so a name such as "A
            // B" is looked up as "A_B".
            String locationString = resourceBundle.getString(location.toString().replace(' ', '_'));
            String action;

            // Power and system ID LEDs carry no action, so their detail gets a null action.
            if (LedFunction.POWER == fn || LedFunction.SYSTEMID == fn)
               action = null;
            else
               action = strategy.formatLEDActionString(ledIf);
            LedDetail detail = new LedDetail(displayString, status, locationString, action);
            ledDetails.addElement(detail);

         }
         return ledDetails;
      }
      catch (Exception e)
      {
         throw e;
      }
   }
}
