/*
 * Builds a text line describing a chassis or a blade for diagnostics, pulling UUID, serial, FRU
 * and bay values from management hardware reached through a comm provider. Each constructor reads
 * the provider's management hardware family and sets up one of three sources: a blade descriptor
 * fetched once (family 2), an RS485-attached BMC with its own IPMI session (family 10, second
 * constructor only), or a chassis VPD provider plus a dot-command session (any other family).
 * Blade getters read the descriptor or the BMC, and chassis getters read the session and VPD, so
 * each getter assumes the matching constructor path ran. getSystemInformaton calls the getters and
 * joins their results with labels from a resource bundle.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager;
import com.ibm.sysmgt.app.mpa.server.commmgr.ServerConnection;
import com.ibm.sysmgt.lib.SPInterfaceFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.hawk.AbstractHawkBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgBladeDescriptorRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.ModuleVPD;
import com.ibm.util.UUID;
import com.ibm.util.debug.ASMLog;
import com.tivoli.twg.engine.TWGManagedObject;

import java.util.ResourceBundle;

/* Implements the SystemInformation object used to describe a system, it
* contains System information pertaining thereto mainly UUID,SN,FRU,Bay#
*/
public class SystemInformation  {

  /* Assigned Chassis MOID */
	private long ChassisMOID = 0;
  /**
   * Set only by the second constructor for family 10; it sends every blade getter down its BMC
   * branch.
   */
  private boolean targetIsBMC = false;	// flag to know if Hawk or BCMC is target of this diagnostic
	
    /* Holds Server Connection Information*/
	private ServerConnection serverConn = null;
	/**
	 * Set only for family 2, and used only inside the constructors to send the blade descriptor
	 * request.
	 */
	private AbstractHawkBase hawkBase;
    /**
     * Set only for family 10; the blade getters query its device table entry again on each call.
     */
    private IPMIRS485Base ipmiBase;
	/**
	 * Parsed once at construction for family 2; the non-BMC blade getters read it without asking
	 * the hardware again.
	 */
	public MsgBladeDescriptorResponse bladeInfoResponse;
	private SPInterfaceFactory  factory;
	/**
	 * Filled only on the fallback path, as is session below; getchassisSerial and getchassisUUID
	 * depend on them.
	 */
	private ChassisVPDProviderInterface chassisVPD;
	private DCCommSession session;
	private CommProvider bladeCommProv ;
    private ModuleVPD bcVPD;
    /**
     * Built over the same provider as ipmiBase and used only as the second UUID source in
     * getbladeUUID.
     */
    private IPMICommSession ipmiCommSession;
    
	TWGManagedObject managedObject = null;
	private SystemManagementComm systemMComm = null;
	/**
	 * Base name of the bundle that holds the "MM", "BD", "Serial#", "FRU#", "Bay#" and "UUID#"
	 * labels.
	 */
	private static String SYSTEMINFO_BUNDLE = 
	"com.ibm.sysmgt.diags.chassis.NLS_Diagnostics";	
	
 /* Constructor taking the chassis MOID; uses the blade descriptor for a Hawk
     provider (family 2), otherwise the chassis VPD */
	public SystemInformation(long moid)  {
	  try {
	    this.ChassisMOID = moid;
		    // The MOID picks the default connection, and that connection's provider decides which
		    // source is set up.
		    serverConn =  ITDCommManager.getInstance().getDefaultServerConnection(ChassisMOID);
	        CommProvider tmpCommProv =  serverConn.getProvider();
            if( 2 == tmpCommProv.getManagementHardwareFamily() ) {
    		  hawkBase = (AbstractHawkBase)tmpCommProv;
    		  bladeCommProv = (CommProvider)tmpCommProv;
    		  MsgBladeDescriptorRequest bladeDescReq = new MsgBladeDescriptorRequest();
    		  // The reply is a raw byte array; MsgBladeDescriptorResponse parses it so the getters
    		  // can pull single fields.
    		  byte[] bladeDesc = hawkBase.sendCommand(bladeDescReq);
    		  bladeInfoResponse = new MsgBladeDescriptorResponse(bladeDesc);
    		} else {
    			factory= null;
    	        chassisVPD = null;	
    	        // Any other family goes through the SP interface factory for VPD and a dot-command
    	        // session.
    	        factory =  SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(tmpCommProv);
    	        chassisVPD = factory.getChassisVPDProvider(true);    
    	        // The provider must also be an SPCmdBase; if not, the cast throws and the catch
    	        // below ends construction.
    	        SPCmdBase fish = (SPCmdBase)tmpCommProv;   			
    		    session = new  DCCommSession(fish);
    	    }
	   } catch (Exception e) {
	     // Any failure is logged and swallowed, so the object still exists with only the fields
	     // set before the failure.
	     e.printStackTrace(System.out);
	     ASMLog.error.println(" failed to get instance of AbstractHawkBase (exception caught: "+e+")"+"\n");
	   }
	 }
	
 /* Constructor taking a comm provider; uses the blade descriptor for a Hawk
  provider (family 2), the BMC for an IPMI provider (family 10), otherwise the chassis VPD */
	public SystemInformation(CommProvider ourCommProv, long moid)  {
	  try {
        CommProvider tmpCommProv =  ourCommProv;
        // The family is read once and reused for both comparisons.
        byte hwFamily = tmpCommProv.getManagementHardwareFamily();
            if( 2 == hwFamily ) {
    		  hawkBase = (AbstractHawkBase)tmpCommProv;
    		  bladeCommProv = (CommProvider)tmpCommProv;
    		  MsgBladeDescriptorRequest bladeDescReq = new MsgBladeDescriptorRequest();
    		  byte[] bladeDesc = hawkBase.sendCommand(bladeDescReq);
    		  bladeInfoResponse = new MsgBladeDescriptorResponse(bladeDesc);
                  } else if( 10 == hwFamily ) {
                    targetIsBMC = true; 	// identifies the target is an RS485 bus attached BMC
                    ASMLog.info.println(" RTD BC: targetIsBMC=true.");
                    ipmiBase = (IPMIRS485Base)tmpCommProv;
                    bladeCommProv = (CommProvider)tmpCommProv; 
                    // The session wraps the same provider, which must also be an IPMICommProvider
                    // or the cast throws into the catch below.
                    ipmiCommSession = new IPMICommSession((IPMICommProvider)bladeCommProv);
            } else {
    			factory= null;
    	        chassisVPD = null;	
    	        factory =  SPInterfaceFactory.getSPInterfaceFactoryForCommProvider(tmpCommProv);
    	        chassisVPD = factory.getChassisVPDProvider(true);    
    	        SPCmdBase fish = (SPCmdBase)tmpCommProv;   			
    		    session = new  DCCommSession(fish);
    	    }
	   } catch (Exception e) {
	     e.printStackTrace(System.out);
             ASMLog.error.println(" failed to get instance of Abstract Hawk|IPMI Base (exception caught: "
                                    +e+")"+"\n");
	   }
	 }	

	
/* get blade UUID #*/
	public String getbladeUUID() {
             byte[] uuidBytes = null;
             // Returned as is when both BMC attempts fail.
             String uuidStr  = "unknown";
        if( targetIsBMC ) {
            try {
                // First choice on the BMC path is the UUID string from the device table entry.
                uuidStr = ipmiBase.getDeviceTableEntry().getUUID();
            } catch (Exception e) {
                e.printStackTrace(System.out);	
                ASMLog.error.println(" failed to get UUIDProvider.rUUID (exception caught: "+e+")"
                                     +"\n");
                try {
                    // Fallback when the device table lookup throws: raw UUID bytes from the IPMI
                    // session, formatted with toCLSIDString.
                    uuidBytes = ((CommSession)ipmiCommSession).getUUID();
                    uuidStr = UUID.toCLSIDString(uuidBytes);
                    ASMLog.info.println(" RTD BC: ipmiCommSession got BMC UUID="+uuidStr);                    
                } catch (Exception ee) {
                    ee.printStackTrace(System.out);	
                    ASMLog.error.println(" failed to get ipmiCommSession.getUUID (exception caught: "+ee+")"
                                         +"\n");
                }                
            }
        } else {
            // The descriptor path has no fallback; the stored bytes are formatted the same way as
            // on the BMC path.
            uuidBytes = bladeInfoResponse.getSystemUUID();
            uuidStr = UUID.toCLSIDString(uuidBytes);
        }        
        ASMLog.info.println(" RTD BC: UUID="+uuidStr);
            return uuidStr;
    }

	
/* get blade Serial #*/
	public String getbladeSerial() {
        // Stays "unknown" only when the BMC lookup throws; the descriptor path always replaces it.
        String bladeSerial = "unknown";
        if( targetIsBMC) {
            try {
                bladeSerial = ipmiBase.getDeviceTableEntry().getSerialNumber();
                ASMLog.info.println(" RTD BC: BMC getbladeSerial="+bladeSerial);
            } catch ( Exception e) {
                e.printStackTrace(System.out);
                ASMLog.error.println("(exception caught: "+e+")"+"\n");
            }
        } else {
            byte[] bladesn = bladeInfoResponse.getSerialNumber();
            // Bytes are decoded with the platform default charset and not trimmed, so any trailing
            // bytes stay in the text.
            bladeSerial = new String(bladesn);
        }
        return bladeSerial;
    }
	
/* get blade FRU #*/
	public String getbladeFRU() {
        String bladeFRU = "unknown";
        if( targetIsBMC) {
            try {
                bladeFRU = ipmiBase.getDeviceTableEntry().getFru();
                ASMLog.info.println(" RTD BC: getbladeFRU="+bladeFRU);
            } catch ( Exception e) {
                e.printStackTrace(System.out);
                ASMLog.error.println("(exception caught: "+e+")"+"\n");
            }
        } else {
            byte[] tmpFRU = bladeInfoResponse.getFRU();
            bladeFRU = new String(tmpFRU);
        }
        return bladeFRU;
    }

	
/* get blade Bay #*/
	public String getbladeBay() {
            // Unlike the other blade getters this defaults to null, so a failed BMC lookup makes
            // getSystemInformaton leave out the bay label entirely.
            String bladeBay = null;
            int  slotState;
        if( targetIsBMC ) {  // ask the BMC device table entry for the slot number
            try {
                slotState = ipmiBase.getDeviceTableEntry().getSlotNumber();
                ASMLog.info.println(" RTD BC: BMC getbladeBay got slot="+slotState);
                bladeBay = String.valueOf(slotState);
            } catch (Exception e) {
                e.printStackTrace( System.out );
                ASMLog.error.println(" RTD BC: getbladeBay (exception caught: "+e+")"+"\n");
           }
        } else {
            // The descriptor's slot number is turned into decimal text, for example slot 3 gives
            // "3".
            bladeBay = String.valueOf(bladeInfoResponse.getBladeSlotNumber());
        }
            return bladeBay;
    }

	
/* get Chassis UUID */
	public String getchassisUUID() {
	 byte[] uuidBytes = null;
        try  {
                // When the object was built on a blade path, session is null, so this call throws
                // and null is returned, which callers treat as absent.
                uuidBytes = ((CommSession)session).getUUID();
                String suuid = UUID.toCLSIDString(uuidBytes);
                return suuid;
             }
             catch (Exception exc)  {
                    exc.printStackTrace( ASMLog.error );
                return null;
             }		 			
	}
	
/* get Chassis Serial #*/
	public String getchassisSerial() {
     try {
		// chassisVPD is null on the blade paths, so the call throws and the method falls through
		// to return null.
		String chassisSerial = chassisVPD.serialNumber();
		return chassisSerial;
	 } catch (Exception e) {
	  e.printStackTrace(ASMLog.error);
	 }
	 return null;
	}

/* get Blade System Information (Serial #, UUID#, FRU#, Bay#) based on passed in 
 * parameters to helps filter  what is needed	
 * @param - isChassis - returns Chassis System Information if true else blade System Information
 *        - includeUUID - if true includes UUID in blade System Information
 *        - includeSerial - if true includes Serial Number in blade System Information 
 *        - includeFRU - if true includes FRU number in blade System Information
 *        - includeBay - if true includes Bay number in blade System Information */
	public String getSystemInformaton(boolean isChassis,
                                          boolean includeUUID,
                                          boolean includeSerial,
                                          boolean includeFRU,
                                          boolean includeBay) {
	 
	  // The bundle is looked up on every call; getBundle throws MissingResourceException when it
	  // cannot be found.
	  ResourceBundle sysInfoRBundle = java.util.ResourceBundle.getBundle(SYSTEMINFO_BUNDLE);
	  if(isChassis) {
		// Both values are fetched before the flags are checked, so hardware is queried even for
		// fields left out.
		String ChassisUUID = getchassisUUID();
		String ChassisSerialNum = getchassisSerial();
		String chassisSystemInfo = new String(sysInfoRBundle.getString("MM")); 		
		// A null value drops its label as well as the value; the chassis order is Serial then
		// UUID.
		if(includeSerial && (ChassisSerialNum != null)) {
			chassisSystemInfo = chassisSystemInfo.concat(sysInfoRBundle.getString("Serial#")).concat(ChassisSerialNum);	
		}
		if(includeUUID && (ChassisUUID != null)) {
			chassisSystemInfo = chassisSystemInfo.concat(sysInfoRBundle.getString("UUID#")).concat(ChassisUUID);	
		}
			return chassisSystemInfo;
	  } 
	  else {
		// All four blade values are fetched whatever the flags say; "unknown" is not null, so it
		// is appended like any real value.
		String bladeUUID = getbladeUUID();
		String bladeSerialNum = getbladeSerial();
		String bladeFRU = getbladeFRU();
		String bladeLocation = getbladeBay();		 
		// Fields are appended in the order Serial, FRU, Bay, UUID. For example, with includeSerial
		// and includeBay true and bay "3", the result is the BD label, the Serial# label, the
		// serial, the Bay# label and "3".
		String bladeSystemInfo = new String(sysInfoRBundle.getString("BD")); 		
		if(includeSerial && (bladeSerialNum != null)) {
			bladeSystemInfo = bladeSystemInfo.concat(sysInfoRBundle.getString("Serial#")).concat(bladeSerialNum);	
		}
		if(includeFRU && (bladeFRU != null)) {
			bladeSystemInfo = bladeSystemInfo.concat(sysInfoRBundle.getString("FRU#")).concat(bladeFRU);	
		}
		if(includeBay && (bladeLocation != null)) {
			bladeSystemInfo = bladeSystemInfo.concat(sysInfoRBundle.getString("Bay#")).concat(bladeLocation);	
		}
		if(includeUUID && (bladeUUID != null)) {
			bladeSystemInfo = bladeSystemInfo.concat(sysInfoRBundle.getString("UUID#")).concat(bladeUUID);	
		}
		return bladeSystemInfo;
	  }
	 }
	} // end  of SystemInformation class
