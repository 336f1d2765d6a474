package com.ibm.providers.LightPath;

import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

//formats the LEDs of Summit chipset systems: the card LEDs (native, centerplane,
//service processor and PCI card) and the LEDs on the CEC boards, whose function
//indexes run on across the boards
public class SummitLEDDisplayStringFormatter extends LEDDisplayStringFormatter
{

   public SummitLEDDisplayStringFormatter(ResourceBundle rb, LightPathInterface lpi) throws Exception
   {
      super(rb, lpi);
   }

   public String formatLEDActionString(LedInterface led) throws MissingResourceException, Exception
   {
      String actionString = new String();
      try
      {
         LedGroupKey function = led.getFunction();
         LedGroupKey location = led.getLocation();
         String funStr = function.toString().replace(' ', '_');
         // cec level leds use a per-location action format from the bundle
         if (location == LedLocation.CEC1 || location == LedLocation.CEC2)
         {
            Object[] args = new Object[2];
            args[0] = resourceBundle.getString(funStr);
            args[1] = new Byte(getCECIndex(led));
            String locationStr = location.toString().replace(' ', '_');
            actionString = MessageFormat.format(resourceBundle.getString("Action." + locationStr), args);
         }
         // card level leds take their action straight from the bundle
         else if (function == LedFunction.NATIVECARD || function == LedFunction.CENTERPLANE
               || function == LedFunction.SPCARD || function == LedFunction.PCICARD)
         {
            actionString = resourceBundle.getString("Action." + funStr);
         }
      }
      catch (MissingResourceException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw e;
      }
      return actionString;
   }

   public String formatLEDDisplayString(LedInterface led) throws MissingResourceException, Exception
   {
      String displayString = new String();
      try
      {
         LedGroupKey function = led.getFunction();
         LedGroupKey location = led.getLocation();
         String funStr = function.toString().replace(' ', '_');
         if (function == LedFunction.NATIVECARD || function == LedFunction.CENTERPLANE
               || function == LedFunction.SPCARD || function == LedFunction.PCICARD)
         {
            displayString = resourceBundle.getString(funStr);
         }
         else if (location == LedLocation.CEC1 || location == LedLocation.CEC2)
         {
            String locationStr = location.toString().replace(' ', '_');
            displayString = resourceBundle.getString(locationStr) + " " + resourceBundle.getString(funStr)
                  + " " + getCECIndex(led);
         }
      }
      catch (MissingResourceException e)
      {
         throw e;
      }
      catch (Exception e)
      {
         throw e;
      }
      return displayString;
   }

   // the 1 based number of the led on its cec board: the second board carries on
   // from the first (processors and VRMs 5-8, memory 17-32)
   private byte getCECIndex(LedInterface led)
   {
      byte index = (byte)(led.getFunctionIndex() + 1);
      if (led.getLocation() == LedLocation.CEC2)
      {
         if (led.getFunction() == LedFunction.MEMORY)
         {
            index -= 16;
         }
         if (led.getFunction() == LedFunction.CPU || led.getFunction() == LedFunction.VRM)
         {
            index -= 4;
         }
      }
      return index;
   }
}
