/*
 * Formats display and action text for card-level LEDs and for LEDs at the CEC1 and CEC2 locations,
 * all drawn from resource bundles. Both methods share the same index mapping: the LED's function
 * index is made 1-based, and on CEC2 the memory, CPU and VRM indices are shifted down so numbering
 * restarts per CEC. LEDs matching neither case get an empty string from either method. A missing
 * bundle key propagates as MissingResourceException.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SummitLEDDisplayStringFormatter extends LEDDisplayStringFormatter
{

   public SummitLEDDisplayStringFormatter(ResourceBundle rb, LightPathInterface lpi) throws Exception
   {
      super(rb, lpi);
   }

   /**
    * Action text is read from the bundle passed in, not from the one given to the constructor.
    */
   public String formatLEDActionString(LedInterface led, ResourceBundle actionBundle) throws MissingResourceException, Exception
   {

      String actionString = new String();
      try
      {
         byte index = (byte)led.getFunctionIndex();
         LedGroupKey function = led.getFunction();
         LedGroupKey location = led.getLocation();
         String funStr = function.toString().replace(' ', '_');
         String stateStr = new String();
         // cec level leds use a per-location action format from the bundle
         if (location == LedLocation.CEC1 || location == LedLocation.CEC2)
         {
            // Example: on CEC2 a memory LED with function index 16 becomes 17, then 1 after the
            // shift below; a CPU or VRM index 4 becomes 1.
            index++;
            // if cec 2, fix the mappings
            if (location == LedLocation.CEC2)
            {
               if (function == LedFunction.MEMORY)
               {
                  index -= 16;
               }
               if (function == LedFunction.CPU || function == LedFunction.VRM)
               {
                  index -= 4;
               }
            }
            String locationStr = location.toString().replace(' ', '_');
            String cec_fun = actionBundle.getString(function.toString().replace(' ', '_'));
            Object[] args = new Object[2];
            args[0] = cec_fun;
            args[1] = new Byte(index);
            // The per-location format receives the bundle's function name as {0} and the mapped
            // index as {1}.
            String format = actionBundle.getString("Action." + locationStr);
            actionString = MessageFormat.format(format, args);

         }
         // card level leds take their action straight from the bundle
         else if (function == LedFunction.NATIVECARD || function == LedFunction.CENTERPLANE
               || function == LedFunction.SPCARD || function == LedFunction.PCICARD)
         {
            // Reached only for card functions at a non-CEC location; in formatLEDDisplayString the
            // card test comes first, so a card LED at a CEC location gets card display text but
            // CEC action text.
            actionString = actionBundle.getString("Action." + funStr);
         }
         return actionString;
      }
      catch (MissingResourceException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw e;
      }
   }

   public String formatLEDDisplayString(LedInterface led) throws MissingResourceException, Exception
   {

      String display_string = new String();
      try
      {
         String funStr = led.getFunction().toString().replace(' ', '_');
         byte index = (byte)led.getFunctionIndex();
         LedGroupKey function = led.getFunction();
         LedGroupKey location = led.getLocation();
         if (function == LedFunction.NATIVECARD || function == LedFunction.CENTERPLANE
               || function == LedFunction.SPCARD || function == LedFunction.PCICARD)
         {

            // Card LEDs display only the bundle's name for their function, with no index.
            display_string = resourceBundle.getString(funStr);

         }
         else if (location == LedLocation.CEC1 || location == LedLocation.CEC2)
         {
            String locationStr = location.toString().replace(' ', '_');
            String funStringed = function.toString().replace(' ', '_');
            index++;
            // if cec 2, fix the mappings
            if (location == LedLocation.CEC2)
            {
               if (function == LedFunction.MEMORY)
               {
                  index -= 16;
               }
               if (function == LedFunction.CPU || function == LedFunction.VRM)
               {
                  index -= 4;
               }
            }

            // Builds "<location> <function> <index>" from two bundle lookups, for example location
            // text, function text and 1 for the first memory LED on CEC2.
            display_string = resourceBundle.getString(locationStr) + " " + resourceBundle.getString(funStringed)
                  + " " + index;
         }

         return display_string;
      }
      catch (MissingResourceException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw e;
      }

   }
}
