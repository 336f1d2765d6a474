package com.ibm.sysmgt.diags.chassis.SelfTest;

import com.ibm.sysmgt.diags.chassis.SMextDiag.SwitchModuleExtendedDiag;

/**
 * this Bean class holds the information a Switch Module diagnostic reports
 *
 */

public class SwitchModuleInfo
{
	public int index;		// indicates what SW bay this Bean instance holds values for (for PowerOn, etc)
	public int bay;			// SW bay # this instance holds values for; set equal to index
	public boolean bPowerOn;
	public boolean bExternalPortsEnabled;
	public boolean bMemoryDiagnosticsEnabled;
	public int validPOST = 1;
	public int POSTresult = 0xFF;
	
	public boolean _bCommunicationError=false;
	public boolean _bMMdiagSMinstalledInThisIndex=true;
	public boolean _bMMdiagSMcommunicatingInThisIndex=true;
	
	public SwitchModuleExtendedDiag SMextDiag;

	public SwitchModuleInfo(int index, boolean bPowerOn, boolean bExternalPortsEnabled, boolean bMemoryDiagnosticsEnabled)
	{
		this.index = index;
		this.bPowerOn = bPowerOn;
		this.bExternalPortsEnabled = bExternalPortsEnabled;
		this.bMemoryDiagnosticsEnabled = bMemoryDiagnosticsEnabled;
		this.bay = this.index;
	}

	public String getCombined()
	{
		String s = "SwitchModuleInfo: INDEX="+index+
    				" BAY="+bay+
    				" bPOWERON="+bPowerOn+
    				" bEXTPORTEN="+bExternalPortsEnabled+
    				" bMEMDIAGEN="+bMemoryDiagnosticsEnabled+
    				" VALIDPOST=0x"+Integer.toHexString(validPOST)+
    				" POSTRESULT=0x"+Integer.toHexString(POSTresult)+				
    				" _bCommunicationError="+_bCommunicationError +
    				" _bMMdiagSMinstalledInThisIndex="+_bMMdiagSMinstalledInThisIndex +
    				" _bMMdiagSMcommunicatingInThisIndex="+_bMMdiagSMcommunicatingInThisIndex;
    				
    	if (null!=SMextDiag) {
			s += " SMextDiag.bay="+SMextDiag.bayLocationOfSwitch+
				" SMsupportsExtendedDiag="+SMextDiag.SMsupportsExtendedDiag;    				
        }
		return (s);
	}	
}
