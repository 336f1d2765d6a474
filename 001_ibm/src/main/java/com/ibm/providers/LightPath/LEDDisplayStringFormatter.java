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

//this class has the following methods
//formatLEDDisplayString - returns the String of the LED resource bundle string
//that has already been filtered by the function and location of the LED passed 
//into this method
//formatLEDActionString - returns the action text of the LED passed into this method
public class LEDDisplayStringFormatter
{
   protected ResourceBundle resourceBundle = null;
   protected LightPathInterface lightPath = null;
   
   public LEDDisplayStringFormatter()
   {
   }
   
   public LEDDisplayStringFormatter(ResourceBundle bundle, LightPathInterface lightpath) throws Exception
   {
      resourceBundle = bundle;
      try
      {
         lightPath = lightpath;
      }
      catch(Exception e)
      {
         throw e;
      }
   }
   public String formatLEDDisplayString(LedInterface led) throws MissingResourceException, Exception
   {
      String displayString = new String();
      
      try
      {
         // Resource keys use the function name with spaces turned into underscores; for example "A
         // B" becomes "A_B".
         String ledKey = ((led.getFunction()).toString()).replace(' ', '_');
         int ledIndex = led.getFunctionIndex();
         
         LedGroupKey ledFunction = led.getFunction();
         LedGroupKey ledLocation = led.getLocation();
         
         int ledGroupSize;
         
         // Three cases. Most LEDs use the function key plus a number. Panel and PCIbus LEDs use a
         // "key.N" entry. Memory-card LEDs use the location key plus a number.
         if (ledLocation != LedLocation.DIAGNOSTICPANEL &&
             ledLocation != LedLocation.FRONTPANEL &&
             ledLocation != LedLocation.MEMORYCARDA &&
             ledLocation != LedLocation.MEMORYCARDB &&
             ledFunction != LedFunction.PCIbus)  {
             if (ledIndex == 0)  {
                // Get the size of the led group.
                Collection lgroup = lightPath.getLedGroup(ledFunction);
                ledGroupSize = lgroup.size();
                // In a group of three, indexes 0, 1 and 2 display as "name 1", "name 2" and "name
                // 3". A lone LED shows the plain name. PCI backplane keys keep the zero-based
                // suffix, as in "key.0".
                if (ledGroupSize > 1 && ledFunction != LedFunction.PCIBACKPLANE)  {
                   // Need to increment the key index to a 1 based value.
                   ledIndex++;
                   displayString = (resourceBundle.getString(ledKey)) + " " + ledIndex;
                } else if (ledFunction == LedFunction.PCIBACKPLANE) {
                   // PCI backplane keys carry the index as a suffix.
                   displayString = resourceBundle.getString(ledKey + "." + ledIndex);
                } else {
                   // return the value as the key itself,the group size is 1.
                   displayString = resourceBundle.getString(ledKey);
                }
             } else  {
                // PCI backplane keeps its zero-based suffix for nonzero indexes as well.
                if (ledFunction == LedFunction.PCIBACKPLANE)  {
                   // PCI backplane keys carry the index as a suffix.
                   displayString = resourceBundle.getString(ledKey + "." + ledIndex);
                } else {
                   ledIndex++;
                   displayString = (resourceBundle.getString(ledKey)) + " " + ledIndex;
                }
             }
          } else if (ledLocation != LedLocation.MEMORYCARDA &&
                     ledLocation != LedLocation.MEMORYCARDB)  {
             // Get the size of the led group.
                        Collection lgroup = lightPath.getLedGroup(ledFunction);
             // Index 0 stays "key.0" when the group has one LED and becomes "key.1" in a larger
             // group. Index 2 always becomes "key.3".
             if (ledIndex == 0)  {
                // adjust the index of this led so that it matches it's displayname
                 if (lgroup.size() > 1) {
                    // Need to increment the key index to a 1 based value.
                    ledIndex++;
                 }
             } else  {
                // Need to increment the key index to a 1 based value.
                ledIndex++;
             }
             displayString = resourceBundle.getString(ledKey + "." + ledIndex);
          } else  {
              String resKey = led.getLocation().toString();
              resKey = resKey.replace(' ', '_');
              // Numbering is one-based, and card B subtracts 16, so function index 16 on card B
              // shows as 17 - 16 = 1.
              byte value = (byte) (led.getFunctionIndex() + 1);
              if (ledLocation == LedLocation.MEMORYCARDB) {
                 value -= 16;
              }
              displayString = (resourceBundle.getString(resKey)) + " " + value;
         }
      }
      catch(MissingResourceException mre)
      {
         throw mre;
      }
      catch(Exception e)
      {
         throw e;
      }
      return displayString;
   }
   
   public String formatLEDActionString(LedInterface led) throws MissingResourceException, Exception
   {
      String actionString = new String();
      
      try
      {
         int ledIndex = led.getFunctionIndex();
         
         LedGroupKey ledFunction = led.getFunction();
         LedGroupKey ledLocation = led.getLocation();
         
         String ledKey = ledFunction.toString();
         ledKey = ledKey.replace(' ', '_');
         // Panel and PCIbus actions use "Action.<function>.<N>", with the same index rule as the
         // display string.
         if (ledLocation == LedLocation.FRONTPANEL || ledLocation == LedLocation.DIAGNOSTICPANEL ||
             ledFunction == LedFunction.PCIbus)  {
             if (ledIndex == 0) {
                // Get the size of the led group.
                Collection lgroup = lightPath.getLedGroup(ledFunction);
                // adjust the index of this led so that it matches it's displayname
                if (lgroup.size() > 1) {
                   // Need to increment the key index to a 1 based value.
                   ledIndex++;
                }
             } else {
                // Need to increment the key index to a 1 based value.
                ledIndex++;
            }
            actionString = resourceBundle.getString("Action." + ledKey + "." + ledIndex);
         }
         else  {
            if (ledLocation == LedLocation.MEMORYCARDA ||
                ledLocation == LedLocation.MEMORYCARDB){
                // Memory cards number by location index, not function index, passed as {0} into
                // the "Action.<location>" pattern. Location index 0 gives 1.
                int value = led.getLocationIndex() + 1;
                Object[] messageArguments = new Object[1];
                messageArguments[0] = (Byte)(Byte.valueOf((byte) value));
                String resKey = ledLocation.toString();
                resKey = resKey.replace(' ', '_');
                String msg =  ("Action." + resKey);
                      actionString = MessageFormat.format(resourceBundle.getString(msg), messageArguments);
            } else  {
                // Need to increment the key index to a 1 based value.
                ledIndex++;
                // Every other LED passes its one-based function index as {0} into the
                // "Action.<function>" pattern.
                int value = ledIndex;
                Object[] messageArguments = new Object[1];
                messageArguments[0] = (Integer)(Integer.valueOf((String)(String.valueOf(value))));
                String msg = ("Action." + ledKey);
                actionString = MessageFormat.format(resourceBundle.getString(msg), messageArguments);
             }
          }
      }
      catch(MissingResourceException mre)
      {
         throw mre;
      }
      catch(Exception e)
      {
         throw e;
      }
      return actionString;
      
   }
}
