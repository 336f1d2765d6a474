package com.ibm.sysmgt.cim.cdm;

import com.sun.wbem.cim.CIMObjectPath;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/*
*<p>Holds all information associated with each ChassisDevice in the Chassis.</p>
*/
public class CdmDevice implements Serializable
{
	private CIMObjectPath dObjectPath;
	private String dCaption;
	private String dClassName;
	private String dKeyName;
	private String dKeyValue;
	private Vector cdmTest;
	static final long serialVersionUID = -2993850179354896247L;

	/**
	* Creates object to hold information
	* associated with the passed CdmDevice class specific properties.
	* @param dObjectPath
	* @param dCaption
	* @param dClassName
	* @param dKeyName
	* @param dKeyValue
	*/
	public CdmDevice(CIMObjectPath dObjectPath,
						String dCaption,
						String dClassName,
						String dKeyName,
						String dKeyValue){
		this.dObjectPath = dObjectPath;
		this.dCaption = dCaption;
		this.dClassName = dClassName;
		this.dKeyName = dKeyName;
		this.dKeyValue = dKeyValue;
		this.cdmTest = new Vector();
	}

	public String toString(){return dCaption;}

	/**
	* Adds a test belonging to this device.
	* @param path
	* @param testCreationClass
	* @param testCaption
	* @param testName
	* @param testInfo
	* @param testDest
	*/
	public void addTest(CIMObjectPath path,String testCreationClass, String testCaption, String testName, boolean testInfo, boolean testDest){
		cdmTest.addElement(new CdmTest(path,testCreationClass, testCaption, testName, testInfo, testDest));
	}

	/**
	* Returns the objectPath of Device.
	* @return CIMObjectPath objectPath
	*/
	public CIMObjectPath getObjectPath(){
		return this.dObjectPath;
	}

	/**
	* @return enumeration of tests
	*/
	public Enumeration getTests(){
		return this.cdmTest.elements();	
	}

	/**
	* Returns descriptive caption of object.
	* @return String caption
	*/
	public String getCaption(){return this.dCaption;}

	/**
	* Returns the name of the object used as a key value in unique identifing the object.
	* @return String keyName
	*/
	public String getKeyName(){return this.dKeyName;}

	/**
	* Returns the value of keyName used as a key value in unique identifing the object.
	* @return String keyValue
	*/
	public String getKeyValue(){return this.dKeyValue;}


}
