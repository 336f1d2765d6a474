package com.ibm.sysmgt.cim.cdm;

import com.sun.wbem.cim.CIMObjectPath;

import java.util.Enumeration;
import java.util.Vector;

/**
*<p>This class holds the the active test devices interfaced too.</p>
*/
public class  TestableDevices 
{

	private Vector cdmDevices;

	protected int index = 0;

	public TestableDevices()
	{this.cdmDevices = new Vector();}

	public String toString(){
		String list = new String();

		Enumeration e = cdmDevices.elements();		
		while(e.hasMoreElements()){
			list = list.concat(e.nextElement().toString() + ", ");
		}
		return list;
	}


	/**
	* Adds a device to the end of this vector unless a device with the same
	* keyName and keyValue is already held.
	* @param devPath
	* @param devName
	* @param creationClass
	* @param keyName		
	* @param keyValue
	*/	
	public void addDevice(CIMObjectPath devPath,String devName, String creationClass, String keyName, String keyValue){
		if(indexOf(keyName,keyValue) < 0 ){
			cdmDevices.addElement(new CdmDevice(devPath,devName,creationClass, keyName, keyValue));
		}
	}

	/**
	* Adds a test to the CdmDevice identified by keyName and keyValue. 
	*
	*/
	public void addTest(String keyName, String keyValue, CIMObjectPath testPath,String testCreationClass, String testCaption, String testName,boolean testInfo, boolean testDest){
		int devIdx = indexOf(keyName,keyValue);
		CdmDevice test = (CdmDevice)cdmDevices.elementAt(devIdx);
		test.addTest(testPath,testCreationClass, testCaption, testName, testInfo, testDest);
	}
		
	/**
	* Looks up the tests of a particular ChassisDevice; the enumeration is not returned.
	*
	*/
	public void getTests(String keyName, String keyValue){
		int devIdx = indexOf(keyName,keyValue);
		CdmDevice test = (CdmDevice)cdmDevices.elementAt(devIdx);
		test.getTests();
	}

	/**
	*	Method which searches the cdmDevices vector for the device with the passed
	*	keyName and keyValue and returns its position.
	*	@param keyName
	*	@param keyValue
	*	@return int index or -1
	*/
	public int indexOf(String keyName, String keyValue){
		int idx = 0;
		Enumeration e = cdmDevices.elements();
		while(e.hasMoreElements()){
			CdmDevice path = (CdmDevice)e.nextElement();
			if(path.getKeyName().equals(keyName) && path.getKeyValue().equals(keyValue)){
				return idx;		
			}
			idx++;
		}
		return -1;
	}

	/**
	* @return enumeration of cdmDevices
	*/
	public Enumeration elements(){
		return this.cdmDevices.elements();	
	}

	/**
	* @return <code>true</code> if and only if this vector has no components, that is, its size is zero; <code>false</code> otherwise.
	*/
	public boolean isEmpty(){
		return cdmDevices.isEmpty();	
	}
	
}
