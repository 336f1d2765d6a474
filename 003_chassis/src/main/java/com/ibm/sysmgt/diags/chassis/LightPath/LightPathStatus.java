/*
 * Reports the light path LED status of a system and of any expansion enclosures attached to it.
 * Construction connects through a comm provider, either given directly or found by an inband
 * index, and fetches the top-level light path interface. Queries return the LEDs of a group sorted
 * with FunctionIndexComparator. getExpBoxCount must run before the expansion-box query and the
 * backplane or expansion accessors, because it fills the presence arrays and the per-enclosure
 * interfaces. Expansion queries briefly point the shared lightPath field at an enclosure's
 * interface, reuse the main query, then prune the result.
 */
package com.ibm.sysmgt.diags.chassis.LightPath;

import com.ibm.sysmgt.lib.LightPathInterfaceFactory;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDevice;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.LightPathException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.util.Collection;
import java.util.Collections;
import java.util.ListIterator;
import java.util.Vector;

/**
 * This is a repository for the status of all the LEDs on the system.
 */
public class LightPathStatus
{
   /**
    * Static, so every instance shares it, and each construction replaces it with a new log.
    * printMessage and the logging in getRXEPresenceInfo need it set.
    */
   public static LogPrint     logPrint = null;

   private CommProvider            commProvider;
   private SPInterfaceFactory      factory;
   private LightPathInterfaceFactory     lpFactory;
   private LightPathInterface lightPath; // top most lightpath interface
   /**
    * Holds one interface per enclosure, indexed like the presence arrays; it stays null until
    * getExpBoxCount runs.
    */
   private LightPathInterface[] expDevLightPath;

   // Presence of PCI backplane A / B, indexed by expansion enclosure
   private boolean[] backplaneAPresent;
   private boolean[] backplaneBPresent;

   private String            machineType;
   private byte              rs485addr;
   private byte              expBoxCount = 0;

   public LightPathStatus(CommProvider commProvider) throws Exception
   {
      initLPStatus(commProvider);
   }

   // Constructor for inband access
   public LightPathStatus(String commIndex) throws Exception
   {
      // commIndex is parsed as a decimal integer, so a non-numeric string throws
      // NumberFormatException before any session lookup.
      initLPStatus(InbandAccess.getCommSessionForIndex(Integer.parseInt(commIndex)).getCommProvider());
   }

   private boolean initLPStatus(CommProvider commProvider) throws Exception
   {
      try
      {
         factory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(commProvider);

         lpFactory = LightPathInterfaceFactory.getLightPathInterfaceFactory(commProvider);

         // The log is opened only after both factories and the interface succeed, so a failed
         // construction leaves logPrint unchanged.
         lightPath = lpFactory.getLightPath(true);
         logPrint = new LogPrint(".\\LightPathStatus.log");

      }
      catch (Exception e)
      {
         System.out.println("LightPathStatus.initLPStatus() threw exception" + e.getClass().toString());
         throw e;
      }
      return true;
   }

   private ExpansionDevice[] getRXEPresenceInfo()
   {
      try
      {
         ExpansionDevice[] devices = ExpansionDeviceBase.getExpansionDevices((DCCommSession)factory.getSession());
         // The enclosure count, not devices.length, later sizes expDevLightPath.
         expBoxCount = (byte)ExpansionDeviceBase.getExpansionDeviceEnclosureCount((DCCommSession)factory.getSession());
         backplaneAPresent = new boolean[devices.length];
         backplaneBPresent = new boolean[devices.length];
         byte expIndex = 0;
         byte nxtindx = 0;
         for (int i = 0; i < devices.length; i++)
         {
            backplaneAPresent[i] = false;
            backplaneBPresent[i] = false;

            // A side-16 device is credited to the enclosure of the most recent side-1 device, at
            // index expIndex - 1, or to index 0 if none came before. For example, sides [1, 16, 1]
            // give A[0], B[0] and A[1] true.
            if (expIndex > 0)
            {
               nxtindx = (byte)(expIndex - 1);
            }

            if (1 == devices[i].getSide())
            {
               backplaneAPresent[expIndex] = true;
               expIndex++;
            }

            else if (16 == devices[i].getSide())
            {
               backplaneBPresent[nxtindx] = true;
            }
         }

         return devices;
      }
      catch (Exception e)
      {

         e.printStackTrace(logPrint.getLoggingStream());
         // On failure the presence arrays may be unset or only partly filled, and the caller sees
         // no devices.
         return new ExpansionDevice[0];
      }
   }

   public Vector queryLightPathStatus(LedGroupKey location) throws Exception
   {
      if (lightPath == null)
      {
         // This fetches the interface again if it is null, so a query can still run with no
         // top-level interface.
         lightPath = lpFactory.getLightPath(true);
      }

      LedGroupInterface vLeds = null;
      try
      {
         vLeds = lightPath.getLedGroup(location);
         // The group is sorted in place and then cast to Vector. This relies on getLedGroup
         // returning a Vector.
         Collections.sort(vLeds, new FunctionIndexComparator());
      }
      catch (Exception e)
      {
         throw e;
      }

      printMessage("Size of vector is " + ((Collection)vLeds).size());

      return (Vector)vLeds; // return the vector of leds matching that
                              // location;

   }

   /*
    * Returns a vector of leds queried for the locations specified.
    */
   public Vector queryLightPathStatus(LedGroupKey[] locations) throws Exception
   {

      // Results are concatenated in the order of locations, so an empty array gives an empty
      // vector.
      Vector led_details = new Vector();

      for (int i = 0; i < locations.length; i++)
      {
         led_details.addAll(queryLightPathStatus(locations[i]));
      }

      return led_details;
   }

   public Vector queryExpansionBoxLEDStatus(LedGroupKey ledgroup, byte expdev) throws Exception
   {
      Vector expDevLed = new Vector();

      // expdev must be a valid enclosure index into the presence arrays. When neither backplane is
      // present, an empty vector is returned.
      if (backplaneAPresent[expdev] || backplaneBPresent[expdev])
      {
         if (expDevLightPath[expdev] == null)
            throw new LightPathException("ExpDevlightpath was not created...");

         LightPathInterface mainBaseLightPath = lightPath;
         // The single-location query always reads the lightPath field, so the field is swapped to
         // the enclosure's interface for the call and then restored.
         lightPath = expDevLightPath[expdev];
         expDevLed = queryLightPathStatus(ledgroup);
         lightPath = mainBaseLightPath;
      }

      // need to prune out all the backplane LEDs that may not be present.
      return removeAbsentBackPlnLEDs(expDevLed, expdev);
   }

   /**
    * Removes any backplane leds that are not present, as well as PCI slot leds.
    */
   private Vector removeAbsentBackPlnLEDs(Vector expbase, byte expdev)
   {
      // The vector is changed in place through its iterator, and that same vector is returned.
      ListIterator lsitr = expbase.listIterator();
      while (lsitr.hasNext())
      {
         LedInterface led = (LedInterface)lsitr.next();

         if ((LedLocation.PCIBACKPLANEA == led.getLocation() && !backplaneAPresent[expdev])
               || (LedLocation.PCIBACKPLANEB == led.getLocation() && !backplaneBPresent[expdev])
               || LedFunction.PCISLOT == led.getFunction())
         {
            lsitr.remove();
         }
      }
      return expbase;
   }

   public byte getExpBoxCount() throws Exception
   {
      ExpansionDevice[] devices = getRXEPresenceInfo();
      expDevLightPath = new LightPathInterface[expBoxCount];
      for (int i = 0, box = 0; i < devices.length; i++)
      {
         // Expansion devices are addressed from 1, so device i gets address i + 1. Each one is
         // logged on before its interface is made.
         ExpansionDeviceBase expDevBase = ExpansionDeviceBase.getExpansionDeviceBase((DCCommSession)factory.getSession(), (byte)(i + 1));
         expDevBase.stateLogon();
         // one light path interface per expansion box, counted as getRXEPresenceInfo counts them
         LightPathInterface lp = LightPathInterfaceFactory.getLightPathInterfaceFactory(expDevBase).getLightPath(true);
         // Only side-1 devices fill a slot, so box follows the same index that getRXEPresenceInfo
         // gives backplane A. The interfaces of side-16 devices are made but not kept.
         if (1 == devices[i].getSide())
            expDevLightPath[box++] = lp;
      }
      return expBoxCount;
   }

   public boolean isBackplaneAPresent(byte indx)
   {
      // Valid only after getExpBoxCount, with indx below the number of devices found.
      return backplaneAPresent[indx];
   }

   public boolean isBackplaneBPresent(byte indx)
   {
      return backplaneBPresent[indx];
   }

   public void printMessage(String s)
   {
      logPrint.printToLog(s);
   }

   public LightPathInterface getLightPathInterface()
   {
      return lightPath;
   }

   public LightPathInterface getExpLightPathInterface(byte index)
   {
      // Holds null until getExpBoxCount runs, and index must be below the enclosure count.
      return expDevLightPath[index];
   }
}
