package com.ibm.sysmgt.diags.chassis.SelfTest;

/**
 * holds the self-test result of a managed object
 *
 */
public class ISMPselfTestInfo
{
	protected long 		moid;
	protected int 		selfTestResult;
	protected boolean 	bCommunicationError;
	protected String 	bladeIdentificationInfo=null;

	/**
	 * creates a self-test info object that holds the basic information
	 * 
	 * @param moid
	 * @param selfTestResult
	 * @param bCommunicationError
	 */
	public ISMPselfTestInfo(long moid, int selfTestResult, boolean bCommunicationError)
	{
		this.moid = moid;
		this.selfTestResult = selfTestResult;
		this.bCommunicationError = bCommunicationError;
	}
	
	/**
	 * gets a display String of Bean contents
	 * 
	 * @return String
	 */
	public String getCombined()
	{
		return ("ISMPselfTestInfo: MOID="+moid+
				" selfTestResult=0x"+Integer.toHexString(selfTestResult)+
				" bCommunicationError="+bCommunicationError+
				" bladeIdentificationInfo="+bladeIdentificationInfo);
	}
}
