/*
 * Reads LightPath LED status for a system and its attached expansion boxes through a management
 * communication provider. Construction builds the system LightPath interface. getExpBoxCount must
 * run before any expansion-box query, because it records which box backplanes are present and
 * builds one LightPath interface per box. queryExpansionBoxLEDStatus reuses queryLightPathStatus
 * by swapping the shared lightPath field to a box interface and restoring it afterwards, then
 * drops LEDs for absent backplanes and PCI slots. Diagnostics go to a static log shared by all
 * instances.
 */
package com.ibm.providers.LightPath;

import com.ibm.sysmgt.lib.LightPathInterfaceFactory;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDevice;
import com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.DataInvalidException;
import com.ibm.sysmgt.lib.exception.LightPathException;
import com.ibm.sysmgt.lib.exception.MachineNotSupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.system.lightpath.LedFunction;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedGroupKey;
import com.ibm.sysmgt.lib.system.lightpath.LedInterface;
import com.ibm.sysmgt.lib.system.lightpath.LedLocation;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import java.util.Collections;
import java.util.ListIterator;
import java.util.Vector;

public class LightPathStatus { 
	/**
	 * Static, so each new instance replaces the log used by every other instance.
	 */
	public static LogPrint logPrint = null;
    private CommProvider commProvider;
    private SPInterfaceFactory 			factory;
	private LightPathInterfaceFactory lpFactory;
	
	/**
	 * lightPath is the system interface; expDevLightPath holds one interface per expansion box,
	 * indexed like the backplane flags.
	 */
	private LightPathInterface lightPath, expDevLightPath[];
	
	private String machineType;
	private byte rs485addr, expBoxCount = 0;
	/**
	 * Indexed by box number: entry n tells whether box n has backplane A or backplane B.
	 */
	private boolean backplaneAPresent[], backplaneBPresent[];
    
    public LightPathStatus(CommProvider comm) throws Exception {
        initLPStatus(comm);
    } 
    
    public LightPathStatus(String slotNum) throws Exception {
    	int num = Integer.parseInt(slotNum);
        // The slot number selects an inband session by index; non-numeric input makes parseInt
        // throw NumberFormatException.
        CommProvider comm = InbandAccess.getCommSessionForIndex(num).getCommProvider();
    	initLPStatus(comm);
    }
    
    private boolean initLPStatus(CommProvider comm) throws Exception {
    	try {
    		// Stack traces for unsupported-machine and unsupported-command failures go to standard
    		// output; other failures go to the log once it exists.
    		logPrint = new LogPrint(".\\LightPathStatus.log");
    		factory = SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(comm);
    		lpFactory = LightPathInterfaceFactory.getLightPathInterfaceFactory(comm);
    		lightPath = lpFactory.getLightPath(true);    	
    	} catch (MachineNotSupportedException e) {
    		e.printStackTrace(System.out);
    		throw e;
    	} catch (CmdUnsupportedException e) {
    		e.printStackTrace(System.out);
    		throw e;
    	} catch (Exception e) {
    		if (logPrint != null)
    		    e.printStackTrace(logPrint.getLoggingStream());
    		throw e;
    	}
    	
    	return true;
    }
    
    private ExpansionDevice[] getRXEPresenceInfo() {
	    ExpansionDevice[] expDevs = {};

	    int j=0;
        try {
			expDevs = ExpansionDeviceBase.getExpansionDevices((DCCommSession)factory.getSession());
			
			expBoxCount = (byte)ExpansionDeviceBase.getExpansionDeviceEnclosureCount((DCCommSession)factory.getSession());
			byte i1 = 0;
			backplaneAPresent = new boolean[expDevs.length];
			backplaneBPresent = new boolean[expDevs.length];
            // Each side-1 device starts a new box and marks its backplane A; a side-16 device
            // marks backplane B of the box started most recently. For sides 1,16,1: A[0] is set
            // and i1 becomes 1, then j=0 so B[0] is set, then A[1] is set and i1 becomes 2.
            for (int k = 0; k < expDevs.length; k++) {
            	backplaneAPresent[k] = backplaneBPresent[k] = false;
            	if (i1 > 0)
            		j = i1 - 1;
            	if (1 == expDevs[k].getSide()) {
            		backplaneAPresent[i1] = true;
            		i1++;
            	} else if (16 == expDevs[k].getSide()) {
            		backplaneBPresent[j] = true;
            	}
            }        	
        } catch (Exception e) {
        	e.printStackTrace(LightPathStatus.logPrint.getLoggingStream());
        	expBoxCount = 0;
        	expDevs = new ExpansionDevice[]{};
	    }
	    return expDevs;
    }
    
    public Vector queryLightPathStatus(LedGroupKey key) throws Exception {
    	// A failure on the first try is retried once; if both tries fail, the second exception is
    	// thrown.
    	final int MaxConnects = 2;
    	LedGroupInterface lightPathBuffer = null;
    	Exception exThrown = null;
    	
    	if (lightPath == null)
    		lightPath = lpFactory.getLightPath(true);
    	for (int cnt = 0; cnt < MaxConnects; cnt++)
		{
			try
			{
				lightPathBuffer = lightPath.getLedGroup(key);
				Collections.sort(lightPathBuffer, new FunctionIndexComparator());
                exThrown = null;
				break;	// we're outta here, succeeded
			}
			catch (Exception ex)
			{
				exThrown = ex;
			}
		}
		
		if (exThrown != null)
			throw exThrown;
			
		return (Vector) lightPathBuffer;
    }
        
    public Vector queryExpansionBoxLEDStatus(LedGroupKey key, byte index) throws Exception {
    		Vector expansionBoxVct = new Vector();
    		try {
    		if (backplaneAPresent[index] || backplaneBPresent[index]) {
    				if (null == expDevLightPath[index]) {
    				    LightPathException lpException = new LightPathException("ExpDevlightpath was not created...");
    				    throw lpException;
    				} 
    					// Swaps the shared field so that queryLightPathStatus reads from the box;
    					// the finally block restores the system interface even when the query
    					// throws.
    					LightPathInterface default_lpInterface = lightPath;
    					lightPath = expDevLightPath[index];
    					try {
    					expansionBoxVct = queryLightPathStatus(key);
    					} finally {
    					lightPath = default_lpInterface;
    					}
    		}
    		} catch(Exception ex) {
    			expansionBoxVct.clear();
    				ex.printStackTrace(logPrint.getLoggingStream());
    		}
    		
    		return removeAbsentBackPlnLEDs(expansionBoxVct, index);
    }
    
    /**
     * Filters in place and returns the same vector. It removes backplane A or B LEDs when that
     * backplane is absent for the box at index, and removes every PCI slot LED.
     */
    private Vector removeAbsentBackPlnLEDs(Vector vct, byte index) {
    	LedInterface ledInterface;
		ListIterator vctIterator = vct.listIterator();
		
		while (vctIterator.hasNext()) {
			ledInterface = (LedInterface)vctIterator.next();
			if ((LedLocation.PCIBACKPLANEA == ledInterface.getLocation() && !backplaneAPresent[index]) || 
				(LedLocation.PCIBACKPLANEB == ledInterface.getLocation() && !backplaneBPresent[index]) ||
				LedFunction.PCISLOT == ledInterface.getFunction())
				vctIterator.remove();	
 		}
		return vct;
    }
    
     public byte getExpBoxCount() throws SPException, DataInvalidException {
     	ExpansionDevice expansionDevices[] = getRXEPresenceInfo();
        LightPathInterface lp= null;
       	// Sized by the enclosure count, but filled only for side-1 devices, in order. Box n
       	// therefore gets the interface of the nth side-1 device, which matches backplane flag
       	// index n.
       	expDevLightPath = new LightPathInterface[expBoxCount];
        printMessage("Number of expansion box devices " + expansionDevices.length);
        for (int i = 0, box = 0; i < expansionDevices.length; i++) {
        	
        	// Device addresses start at 1, so the device at array position i is opened as i + 1.
        	// Each device is logged on before its LightPath interface is created.
        	ExpansionDeviceBase expansionDevBase = ExpansionDeviceBase.getExpansionDeviceBase((DCCommSession)factory.getSession(), (byte)(i + 1));
            expansionDevBase.stateLogon();
            // create LightPath interface for the expansion device.
            LightPathInterfaceFactory expLpFactory = LightPathInterfaceFactory.getLightPathInterfaceFactory(expansionDevBase);
            lp = expLpFactory.getLightPath(true);
            if (1 == expansionDevices[i].getSide()) // one per box, counted as getRXEPresenceInfo counts them
                expDevLightPath[box++] = lp;
        }
        return expBoxCount;
    }
    
    public boolean isBackplaneAPresent(byte index) {
    	return backplaneAPresent[index];
    }
    
    public boolean isBackplaneBPresent(byte index) {
    	return backplaneBPresent[index];
    }
    
    public void printMessage(String msg) {
        logPrint.printToLog(msg);
    }
    
    public LightPathInterface getLightPathInterface() {
    	return lightPath;
    }
    /**
     * An entry stays null when fewer side-1 devices than enclosures were found;
     * queryExpansionBoxLEDStatus treats a null entry as an error.
     */
    public LightPathInterface getExpLightPathInterface(byte index) {
    	return expDevLightPath[index];
    }
}
