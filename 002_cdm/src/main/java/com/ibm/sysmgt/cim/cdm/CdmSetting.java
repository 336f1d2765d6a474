/*
 * Holds a test setting's CIM object path and its halt-on-error, quick-mode, soft-error,
 * status-message and coverage options, which the constructor leaves null.
 */
package com.ibm.sysmgt.cim.cdm;

import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.UnsignedInt8;

/*
*<p>This class holds the Setting information associated with each Test.</p>
*/
public class CdmSetting
{
	private CIMObjectPath settingObjectPath;
	private Boolean haltOnError;
	private Boolean quickMode;
	private Boolean reportSoftErrors;
	private Boolean reportStatusMsgs;
	private UnsignedInt8 coverage;

	public CdmSetting(
					CIMObjectPath settingObjectPath)
	{
		this.settingObjectPath = settingObjectPath;
		this.haltOnError = null;
		this.quickMode = null;
		this.reportSoftErrors = null;
		this.reportStatusMsgs = null;
		this.coverage = null;
	}

	/**
	 * A null path given to the constructor makes this throw NullPointerException.
	 */
	public String toString(){return this.settingObjectPath.toString();}
}
