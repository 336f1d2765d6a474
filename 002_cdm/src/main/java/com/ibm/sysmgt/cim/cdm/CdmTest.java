package com.ibm.sysmgt.cim.cdm;

import com.sun.wbem.cim.CIMObjectPath;

import java.io.Serializable;

/**
<p>Holds all information associated with each test belonging to the ChassisDevice in the Chassis.</p>
*/
public class CdmTest implements Serializable
{
	private CIMObjectPath testObjectPath;
	/**
	 * Result and setting paths are not set by the constructor; they stay null until setResultPath
	 * or setSettingPath is called.
	 */
	private CIMObjectPath resultObjectPath;
	private CIMObjectPath settingObjectPath;
	private String testCreationClass;
	private String testCaption;
	private String testName;
	private boolean testInfo;
	private boolean testDest;

	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	static final long serialVersionUID = 7693885604224175258L;


	/**
	*
	* Contructor called from CdmDevice. Creates object to hold information
	* associated with the passed CdmTest class specific properties.
	* @param testObjectPath
	* @param testCreationClass
	* @param testCaption
	* @param testName
	* @param testInfo
	* @param testDest
	*/
	public CdmTest(CIMObjectPath testObjectPath,
						String testCreationClass,
						String testCaption,
						String testName,
						boolean testInfo,
						boolean testDest)
	{
		// Arguments are stored as given, with no null checks.
		this.testObjectPath = testObjectPath;
		this.testCreationClass = testCreationClass;
		this.testCaption = testCaption;
		this.testName = testName;
		this.testInfo = testInfo;
		this.testDest = testDest;

	}

	/**
	 * The caption doubles as display text, so views that render objects through toString show it;
	 * this returns null when the caption was null.
	 */
	public String toString(){return testCaption;}

	/**
	* Returns descriptive caption of the test.	
	* @return String caption
	*/
	public String getCaption(){
		return this.testCaption;
	}

	/**
	* @param resultObjectPath
	*/
	public void setResultPath(CIMObjectPath resultObjectPath){
		this.resultObjectPath = resultObjectPath;
	}

	/**
	* @param settingObjectPath
	*/
	public void setSettingPath(CIMObjectPath settingObjectPath){
		this.settingObjectPath = settingObjectPath;
	}

	/**
	*	This method retrieves the active result.
	* @return CIMObjectPath resultPath
	*/
	public CIMObjectPath getResultPath(){
		return this.resultObjectPath;
	}

	/**
	*	This method retrieves the active setting.
	* @return CIMObjectPath settingPath
	*/
	public CIMObjectPath getSettingPath(){
		return this.settingObjectPath;
	}
	
	/**
	*	This method retrieves the objectPath for the test.
	* @return CIMObjectPath objectPath
	*/
	public CIMObjectPath getObjectPath(){
		return this.testObjectPath;
	}

	/**
	*
	* @return testDest
	*/
	public boolean isDestructive(){
		return 	this.testDest;		
	}

	/**
	*
	* @return testInfo
	*/
	public boolean isInformational(){
		return this.testInfo;		
	}

}
