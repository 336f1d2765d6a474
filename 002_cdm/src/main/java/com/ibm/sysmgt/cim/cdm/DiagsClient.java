/*
 * Collects diagnostic tests and the devices they test from a CIM object manager, runs and stops
 * those tests, and reads their results and settings. GetTestableDevices walks the test-to-device
 * association instances in root\ibmsd and, unless the OS name contains Linux, in root\cimv2. For
 * each association it builds a readable device caption and fills a TestableDevices, while writing
 * progress into a map that getCollectionProgress hands out. RunTest stores the returned result
 * path on the CdmTest, and DiscontinueTest and getResultProperty read that path, so RunTest must
 * run first. Setting paths are looked up lazily and cached on the test, and every call goes
 * through the one handle opened by the constructor and closed by cleanup.
 */
package com.ibm.sysmgt.cim.cdm;

import com.ibm.sysmgt.cim.cimfac.CIMClientFactory;
import com.ibm.sysmgt.cim.cimfac.CIMOMHandle;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.cim.UnsignedInt8;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Diagnostic test client.
 */
public class DiagsClient {

	/**
	 * CIM class whose instance names GetLogicalDevices lists and times one by one.
	 */
	static final String CDM_TEST_CLASS= "CIM_DiagnosticTest";
	/**
	 * Association class whose Antecedent is a test and whose Dependent is the device it tests; it
	 * is searched in both namespaces.
	 */
	static final String CDM_TEST_ASSOC_CLASS= "CIM_DiagnosticTestForMSE";
	/**
	 * Association from a test to its setting instance, followed by GetSetting and GetSettingPath
	 * when the test has no cached setting path.
	 */
	static final String CDM_SETTING_ASSOC_CLASS="CIM_DiagnosticSettingForTest";
	/** Hashmap to keep track of the progress information for collecting tests */
	private HashMap collectionProgress = new HashMap();
    /**
     * Single connection shared by every method; if the constructor fails to connect it stays null
     * and any later call that uses it throws.
     */
    CIMOMHandle cimHandle = null;

	/** Constructor. Connects to the local CIMOM. */
	public DiagsClient() {
		try {
			// The Java literal resolves to the namespace root\ibmsd; the handle is bound to it,
			// and other namespaces are named per path as in the root\cimv2 lookup.
			cimHandle = CIMClientFactory.getClient(new CIMNameSpace("localhost","root\\ibmsd"));
			} catch (Exception e) {
			System.out.println("Exception: "+e);
			e.printStackTrace();
		}
	}

	// Test enumeration --------------------------------------------------------------------------------
	/**
	 * Collect the set of testable logical devices and return them as TestableDevices.
	 *
	 * @return TestableDevices
	 */
	public TestableDevices GetTestableDevices() throws CIMException {
		TestableDevices testableDevices = new TestableDevices();
		Enumeration testEnum = null;
		Enumeration instanceEnum = null;
		Enumeration associations = null;
		CIMInstance deviceInstance = null;
		Vector associationInstances = new Vector();
		Vector charReference = new Vector();

		// Progress runs up to 1000; it is reset to 1 with a placeholder caption at the start and
		// forced to 1000 after the try, so it also ends at 1000 after an exception.
		collectionProgress.put("Progress", new Integer(1));
		collectionProgress.put("Caption", "Collecting Tests                                                                      .");

		int numberOfAssociations = 0;

		try {

			long start = 0;
			long finish = 0;

		// IBM Diagnostics
			CIMObjectPath cop1 = new CIMObjectPath(CDM_TEST_ASSOC_CLASS);
			start = System.currentTimeMillis();
			// Each class path returned is enumerated for its instances; a failure on one class is
			// logged and skipped so the other classes are still collected.
			associations = cimHandle.enumerateClassNames(cop1,true);
			while(associations.hasMoreElements()) {
				try{
					instanceEnum = cimHandle.enumerateInstances((CIMObjectPath)associations.nextElement(),true,false,false,false,null);
					while(instanceEnum.hasMoreElements()) {
						associationInstances.add((CIMInstance)instanceEnum.nextElement());
						// Counts every collected association instance; it is the divisor for the
						// per-association progress step further down.
						numberOfAssociations++;
					}
				} catch(Exception e) {
					System.out.println("Exception: "+e);
				}
			}	// while associations ... has more elements


			// Microsoft Diagnostics:
			// Only attempt to collect if this system is not Linux
			if ( !isLinux() ){
				// Same association class looked up in root\cimv2; a CIMException from listing its
				// classes is treated as no diagnostics there and only logged.
				CIMObjectPath microsoftObject = new CIMObjectPath(CDM_TEST_ASSOC_CLASS, "root\\cimv2");
				start = System.currentTimeMillis();

				try{
					associations = cimHandle.enumerateClassNames(microsoftObject, true);
					while(associations.hasMoreElements()) {
						try {
							instanceEnum = cimHandle.enumerateInstances((CIMObjectPath)associations.nextElement(),true,false,false,false,null);
							while(instanceEnum.hasMoreElements()) {
								associationInstances.add((CIMInstance)instanceEnum.nextElement());
								numberOfAssociations++;
							}
						} catch(Exception e) {
							System.out.println("Exception: "+e);
						}
					} // while associations ... has more elements

					finish = System.currentTimeMillis();
					System.out.println("Get CIMV2 Association Instances in "+((finish - start)/1000)+" s");
				} catch (CIMException cde) {
					System.out.println("No CIMV2 Diagnostics Installed");
				}
			} //if not linux

			finish = System.currentTimeMillis();
			// Elapsed time is printed in whole seconds through integer division, so 1999 ms prints
			// 0 s and 2500 ms prints 2 s.
			System.out.println("Get IBMSD Association Instances in "+((finish - start)/1000)+" s");

			System.out.println("numberOfAssociations: "+numberOfAssociations);

		    String assocInstClass;
			String classCaptionProperty;
			String testCaptionProperty;
			String devicePropertyToAutoEnumerate;
			String customDeviceCaption;
			String deviceClassName;
			String deviceID;
			// Starts as an empty path so the first association never equals it and always fetches
			// its device instance.
			CIMObjectPath diagObjPath = new CIMObjectPath();
			boolean hasDoAllTest = false;
			boolean hasAutoEnum = false;
		 // Now enumerate the tests related to each device,
		 // retrieve their caption properties and add device and test

			int testEnumVecPos = 0;
			testEnum = associationInstances.elements();
			// Each association results in one addDevice and one addTest call; the test instance
			// itself is fetched through the Antecedent reference.
			while (testEnum.hasMoreElements()) {
				charReference.clear();
				devicePropertyToAutoEnumerate = "Unknown";
				hasDoAllTest = false;
				hasAutoEnum = false;

				CIMInstance associationObject = (CIMInstance)testEnum.nextElement();
				// getPropertyValue returns the string Unknown for a missing property, and casting
				// that to CIMObjectPath throws; the outer catch then ends the whole loop.
				CIMObjectPath testObjPath = (CIMObjectPath)getPropertyValue(associationObject,"Antecedent");
				CIMInstance classObject =  getInstance(testObjPath);
				assocInstClass = (String)getPropertyValue(classObject, "CreationClassName");
				classCaptionProperty =  (String)getPropertyValue(classObject, "Caption");
				testCaptionProperty =  (String)getPropertyValue(classObject, "Name");

				// Is the test flagged as doAllTest or AutoEnumerate?
				try {
					// A missing Characteristics property raises NullPointerException here or on
					// the next read, which the empty catch absorbs, leaving both flags false.
					if(classObject.getProperty("Characteristics").getType().getType() == 8) {
						charReference = null;
					}
					charReference = (Vector)classObject.getProperty("Characteristics").getValue().getValue();
					// Value 8 in the Characteristics array sets hasDoAllTest and value 4 sets
					// hasAutoEnum; both can be set for one test.
					if(charReference.contains(new UnsignedInt16(8))) {
						hasDoAllTest = true;
					}
					if(charReference.contains(new UnsignedInt16(4))) {
						hasAutoEnum = true;
					}
				} catch(NullPointerException npe0) {
				}

				// only fetch the device instance again if the dependent
				// reference changed, otherwise use the cached one
				if (!diagObjPath.equals((CIMObjectPath)getPropertyValue(associationObject,"Dependent"))) {
					long start1 = 0;
					long finish1 = 0;

					diagObjPath = (CIMObjectPath)getPropertyValue(associationObject,"Dependent");
					start1 = System.currentTimeMillis();
					deviceInstance = getInstance(diagObjPath);
					finish1 = System.currentTimeMillis();
					System.out.println  ("dObjPath: "+ (finish1 - start1) +" ms");
				}

				customDeviceCaption =  getCustomDeviceCaption(deviceInstance);
				System.out.println(customDeviceCaption);

			 	deviceClassName =  (String)getPropertyValue(deviceInstance, "CreationClassName");
			 	deviceID =  (String)getPropertyValue(deviceInstance, "DeviceID");

				// fall back to the Tag property if there is no DeviceID
			 	if (deviceID.equals("Unknown")) {
				 	deviceID =  (String)getPropertyValue(deviceInstance, "Tag");
					devicePropertyToAutoEnumerate = "Tag";
			 	}

				// The same property name and device ID are passed to addTest, which is how the
				// test is tied to the device just added.
				testableDevices.addDevice(diagObjPath,customDeviceCaption,deviceClassName,devicePropertyToAutoEnumerate,deviceID);
				testableDevices.addTest(devicePropertyToAutoEnumerate, deviceID, testObjPath, assocInstClass, classCaptionProperty, testCaptionProperty, hasDoAllTest, hasAutoEnum);

				// update the collection progress
				collectionProgress.put("Caption", classCaptionProperty);
				// Adds 1000 divided by the count in integer arithmetic: with 3 associations each
				// step is 333, giving 334, 667, 1000; with more than 1000 the step is 0 and
				// progress stays at 1 until the final reset. The loop body never runs when the
				// count is 0, so no division by zero occurs.
				testEnumVecPos = ((Integer)collectionProgress.get("Progress")).intValue() + (1000 / numberOfAssociations);
				collectionProgress.put("Progress", new Integer(testEnumVecPos));
			} // while test (association) has more elements
		} catch(Exception e) {
			System.out.println("Exception: "+e);
			e.printStackTrace();
		}
		collectionProgress.put("Progress", new Integer(1000));
		return testableDevices;
	}
	// Test Getter Methods -------------------------------------------------------------------------------

	/**
	 * Print the description of each diagnostic test instance and the time needed to fetch it.
	 */
	public void GetLogicalDevices() throws CIMException {
		Enumeration testEnum = null;
    	CIMObjectPath nsObjPath = null;

		try {
			CIMObjectPath cop = new CIMObjectPath(CDM_TEST_CLASS);
			// Each instance name is fetched on its own so its time can be printed; the first
			// exception, such as a missing Description, ends the loop.
			testEnum = cimHandle.enumerateInstanceNames(cop,true);

			while(testEnum.hasMoreElements()) {
				nsObjPath = (CIMObjectPath)testEnum.nextElement();
				long start = System.currentTimeMillis();
				CIMInstance nsInst = cimHandle.getInstance(nsObjPath,false,false,false,null);
				long finish = System.currentTimeMillis();

				String nameSpace = (String)(nsInst.getProperty("Description").getValue().getValue());
				System.out.println("Get " + nameSpace + " in " + (finish - start) + " ms");
			}

		} catch(Exception e) {
			System.out.println("Exception: "+e);
			e.printStackTrace();
		}
	}

//  TEST EXEC AND RESULT COLLECTION --------------------------------------------

	public void RunTest(CdmTest testToRun,CdmDevice device) throws CIMException {
		try {
			Vector inParamValue;
			Vector dummy = new Vector();
			CIMValue deviceValue;

			inParamValue = new Vector();

			// The device path is wrapped as a CIMValue and forms the input parameter list for the
			// RunTest method.
			deviceValue = new CIMValue(device.getObjectPath());
			inParamValue.add(deviceValue);

			// Tests whose object name starts with IANet get the device path once; all other tests
			// get it twice.
			if(!testToRun.getObjectPath().getObjectName().startsWith("IANet")) {
				inParamValue.add(deviceValue);
			} else {
				System.out.println("IAETHERNET");
			}

			System.out.println("DeviceObjectPath: "+deviceValue);
			System.out.println("TestObjectPath: "+testToRun.getObjectPath());

			((com.sun.wbem.client.CIMOMHandle)cimHandle).invokeMethod(testToRun.getObjectPath(),"RunTest",inParamValue,dummy);
			// The result path is stored on the test; DiscontinueTest and getResultProperty both
			// read it, so they only work after this call.
			testToRun.setResultPath((CIMObjectPath)(((CIMValue)dummy.elementAt(0)).getValue()));
		} catch(CIMException e) {
			System.out.println("CIMException: "+e);
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Sends the device path and then the stored result path to the test's DiscontinueTest method
	 * and reads a Boolean from output element 0; on CIMException it logs and returns false.
	 */
	public boolean DiscontinueTest(CdmTest testToRun,CdmDevice device) throws CIMException {
		Boolean discontinued = new Boolean(false);
		try {
			Vector inParamValue;
			Vector dummy = new Vector();
			CIMValue deviceValue;
			CIMValue resultValue;

			inParamValue = new Vector();
			deviceValue = new CIMValue(device.getObjectPath());
			inParamValue.add(deviceValue);

			System.out.println("DeviceObjectPath: "+deviceValue);

			resultValue = new CIMValue(testToRun.getResultPath());
			inParamValue.add(resultValue);

			System.out.println("ResultObjectPath: "+resultValue);

			((com.sun.wbem.client.CIMOMHandle)cimHandle).invokeMethod(testToRun.getObjectPath(),"DiscontinueTest",inParamValue,dummy);

			discontinued = (Boolean)((CIMValue)dummy.elementAt(0)).getValue();
		} catch(CIMException e) {
			System.out.println("CIMException: "+e);
			e.printStackTrace();
		}
		return discontinued;
	}

	/**
	 * Fetches the result instance from the path stored by RunTest and returns the raw value of the
	 * named property.
	 */
	public Object getResultProperty(CdmTest test,String property) throws CIMException {
		Object prop=null;

		try{
			CIMObjectPath resPath = test.getResultPath();
			CIMInstance resultInst = cimHandle.getInstance(resPath,false,false,false,null);
			prop = resultInst.getProperty(property).getValue().getValue();
		} catch(NullPointerException npe) {
			// A null result path or a missing property surfaces as NullPointerException and
			// becomes an empty Vector, so callers get a non-null value here; CIMException is
			// rethrown.
			return (Vector) (new Vector());
		}catch(CIMException e) {
			System.out.println("CIMException: "+e);
			throw e;
		}

		return prop;
	}


//  TEST SETTINGS COLLECTION ---------------------------------------------------


	public CdmSetting GetSetting(CdmTest testToRun) throws CIMException {
		// A path cached on the test skips the association lookup; otherwise the one found is
		// stored back on the test.
		CIMObjectPath setObjPath = testToRun.getSettingPath();
		CIMInstance setInst = null;
		Boolean haltOnError= null;
		Boolean quickMode = null;
		Boolean reportSoftErrors = null;
		Boolean reportStatusMessages = null;
		UnsignedInt8 percentOfCoverage = null;

		try {
			if(setObjPath==null) {
				Enumeration assocInst = null;

				assocInst = ((com.sun.wbem.client.CIMOMHandle)cimHandle).associatorNames(testToRun.getObjectPath(),CDM_SETTING_ASSOC_CLASS ,null,null,null);
				// If several settings are associated, the last one enumerated wins; if none are,
				// null is cached and the lookup repeats on the next call.
				while(assocInst.hasMoreElements()) {
					setObjPath = (CIMObjectPath)assocInst.nextElement();
				}
				testToRun.setSettingPath(setObjPath);
			}

			// The five property reads keep the rules of getSettingProperty: null for an absent or
			// empty value, and a NullPointerException for a property the instance lacks.
			setInst = cimHandle.getInstance(setObjPath,false,false,false,null);

			haltOnError = (Boolean)getSettingProperty(setObjPath,setInst,"HaltOnError");
			quickMode = (Boolean)getSettingProperty(setObjPath,setInst,"QuickMode");
			reportSoftErrors = (Boolean)getSettingProperty(setObjPath,setInst,"ReportSoftErrors");
			reportStatusMessages = (Boolean)getSettingProperty(setObjPath,setInst,"ReportStatusMessages");
			percentOfCoverage = (UnsignedInt8)getSettingProperty(setObjPath,setInst,"PercentOfTestCoverage");

		} catch(CIMException e) {
			System.out.println("CIMException: "+e);
			e.printStackTrace();
			throw e;
		}

		// The returned CdmSetting is built only from the setting path.
		return new CdmSetting(setObjPath);
	}


	/**
	 * Same cached lookup as GetSetting without fetching the setting instance; returns null when
	 * the test has no associated setting.
	 */
	public CIMObjectPath GetSettingPath(CdmTest test) throws CIMException {
		CIMObjectPath setObjPath = test.getSettingPath();
		Enumeration assocInst = null;

		try {
			if(setObjPath==null) {
				assocInst = ((com.sun.wbem.client.CIMOMHandle)cimHandle).associatorNames(test.getObjectPath(),CDM_SETTING_ASSOC_CLASS ,null,null,null);
				while(assocInst.hasMoreElements()) {
					setObjPath = (CIMObjectPath)assocInst.nextElement();
				}
				test.setSettingPath(setObjPath);
			}
		} catch(CIMException e) {
			System.out.println("CIMException: "+e);
			e.printStackTrace();
			throw e;
		}
		return setObjPath;
	}

	/**
	 * Returns null both when the property holds no value and when its value is empty, otherwise
	 * the raw value; a property the instance lacks throws NullPointerException.
	 */
	public Object getSettingProperty(CIMObjectPath setObjPath, CIMInstance setVector, String property) {
		CIMValue value = setVector.getProperty(property).getValue();

		if(value==null) {
			return null;
		}
		if (value.isEmpty()) {
			return null;
		}

		return value.getValue();
	}


	/**
	 * Set QuickMode to true on a fetched copy of the test's setting instance.
	 */
	public void SetSetting(CdmTest test) throws CIMException {
		// Uses only the cached setting path, so GetSetting or GetSettingPath must have run for
		// this test first.
		CIMObjectPath setObjPath = test.getSettingPath();
		CIMInstance setInst = null;

		try {
			setInst = cimHandle.getInstance(setObjPath,false,false,false,null);
			setInst.getProperty("QuickMode").setValue(new CIMValue(Boolean.TRUE));
		} catch(CIMException e) {
			System.out.println("CIMException: "+e);
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Generate a readable device name from the properties of a device instance.
	 *
	 * @return  generated device name.
	 */
	public String getCustomDeviceCaption(CIMInstance devInstance) {
		// Caption is built in one buffer by the first matching branch below; processor, port,
		// CD-ROM, disk, memory and tape classes are matched by name, the ServeRAID case by
		// description.
		StringBuffer customDeviceCaption = new StringBuffer();
		// get all properties used to generate the custom caption
		String creationClassName = (String)getPropertyValue(devInstance,"CreationClassName");
		String deviceId = (String)getPropertyValue(devInstance,"DeviceId");
		String description = (String)getPropertyValue(devInstance,"Description");
		String caption = (String)getPropertyValue(devInstance,"Caption");

		// getPropertyValue yields Unknown, not null, for a missing property, so these fallbacks
		// apply when a property exists but carries a null value.
		if (description==null) {
			description = caption;
		}

		if (description==null) {
			description = "Unknown Device";
		}

		if (creationClassName==null) {
			creationClassName = "Unknown Class";
		}

		if (deviceId == null) {
			deviceId = "Unknown";
		}

		// Processor caption is speed, then name, then the CPU number or device ID, e.g. 2.4 GHz
		// Xeon (CPU 1).
		if ((creationClassName.equals("Win32_Processor")) ||
			(creationClassName.equals("IBMPSG_Processor"))) {
			Object clockSpeedValue = getPropertyValue(devInstance,"CurrentClockSpeed");
			// A speed that is not an UnsignedInt32, including the Unknown string, drops the speed
			// part of the caption.
			UnsignedInt32 processorCurrentClockSpeed = (clockSpeedValue instanceof UnsignedInt32) ? (UnsignedInt32)clockSpeedValue : null;
			String processorName = ((String)getPropertyValue(devInstance,"Name")).trim();
			if (processorName.length() < 1) {
				processorName = "Processor";
			}

			// strip "Unknown" from the processor name
			int strPos = processorName.indexOf("Unknown");
			if (strPos >= 0) {
				StringBuffer buf = new StringBuffer(processorName);
				buf.delete(strPos,strPos+7);
				processorName = buf.toString();
			}
			processorName = processorName.trim();
			if (processorCurrentClockSpeed != null) {
				// Speeds of 1000 MHz or more are shown as a float in GHz, so 2400 gives 2.4 GHz,
				// while 933 gives 933 MHz.
				Float clockSpeed = new Float(processorCurrentClockSpeed.floatValue());
				if (clockSpeed.intValue() >= 1000) {
					clockSpeed = new Float(clockSpeed.floatValue()/1000);
					customDeviceCaption.append(clockSpeed).append(" GHz ");
				} else {
					customDeviceCaption.append(processorCurrentClockSpeed).append(" MHz ");
				}
			}
			// The literal <empty> is compared as a marker of no device ID; in that case the
			// description is used.
			if (!deviceId.equals("<empty>")) {

				if (deviceId.indexOf("CPU")>=0) {
					customDeviceCaption.append(processorName).append(" (CPU ");
					// Everything after the first three characters must parse as an integer, e.g.
					// CPU1 gives (CPU 1); any other text throws NumberFormatException.
					Integer cpuNumberInteger = new Integer(deviceId.substring(3));
					customDeviceCaption.append(cpuNumberInteger.intValue()).append(")");
				}
				else {
					customDeviceCaption.append(processorName).append(" (").append(deviceId).append(")");
				}
			} else {
				// Just the description for now.
				customDeviceCaption.append(description);
			}
		}
		else if (creationClassName.equals("Win32_ParallelPort")) {
			if (deviceId != null) {
				// Shown as Parallel Port followed by the device ID in parentheses.
				customDeviceCaption.append("Parallel Port (").append(deviceId).append(")");
			} else {
				// Just the description for now.
				customDeviceCaption.append(description);
			}
		}
		else if (creationClassName.equals("Win32_SerialPort")) {
			// Serial ports use the Caption property unchanged, which may be null or Unknown.
			customDeviceCaption.append(caption);
		}
		else if (creationClassName.equals("Win32_CDROMDrive")) {
			// The Id property goes into the caption when DeviceId is not <empty>; otherwise the
			// Drive property, and if both are <empty> only the description.
			String dId = (String)getPropertyValue(devInstance,"Id");
			String deviceVolume = (String)getPropertyValue(devInstance, "Drive");
			if (!deviceId.equals("<empty>")) {
				customDeviceCaption.append(description).append(" (").append(dId).append(")");
			} else if (!deviceVolume.equals("<empty>")) {
				customDeviceCaption.append(description).append(" (").append(deviceVolume).append(")");
			} else {
				// Just the description for now
				customDeviceCaption.append(description);
			}

		} else if (creationClassName.equals("Win32_DiskDrive")) {

			// A known interface type such as SCSI or IDE prefixes the caption.
			String interfaceType = (String)getPropertyValue(devInstance,"InterfaceType");
			if (!interfaceType.equals("<empty>")) {
				customDeviceCaption.append(interfaceType);
			}
			if (interfaceType.equals("SCSI")) {
				UnsignedInt32 scsiBus = (UnsignedInt32) getPropertyValue(devInstance,"SCSIBus");
				UnsignedInt16 scsiTargetId = (UnsignedInt16) getPropertyValue(devInstance,"SCSITargetId");
				UnsignedInt16 scsiLun =  (UnsignedInt16)getPropertyValue(devInstance,"SCSILogicalUnit");
				UnsignedInt16 scsiPort =  (UnsignedInt16)getPropertyValue(devInstance,"SCSIPort");
				// Builds e.g. SCSI Disk (Port: 0, Bus: 0, Target: 1, LUN: 0) from the four SCSI
				// address properties.
				customDeviceCaption.append(" ").append(description).append(" ");

				if (!scsiPort.equals("<empty>")) {
					customDeviceCaption.append("(Port: ").append(scsiPort).append(", ");
				}
				if (!scsiBus.equals("<empty>")) {
					customDeviceCaption.append("Bus: ").append(scsiBus).append(", ");
				}
				if (!scsiTargetId.equals("<empty>")) {
					customDeviceCaption.append("Target: ").append(scsiTargetId).append(", ");
				}
				if (!scsiLun.equals("<empty>")) {
					customDeviceCaption.append("LUN: ").append(scsiLun).append(")");
				}
			} else if (interfaceType.equals("IDE")) {
				// The prefix is 17 characters long, so substring(17) assumes it starts the ID:
				// \\.\PHYSICALDRIVE0 gives Drive 1, numbering from one.
				if (deviceId.indexOf("\\\\.\\PHYSICALDRIVE")>=0) {
					Integer driveNumber = new Integer(deviceId.substring(17));
					customDeviceCaption.append(" ").append(description).append(" (Drive ").append(driveNumber.intValue()+1).append(")");
				}
			}
			else if (!deviceId.equals("<empty>")) {

				//For WIN32_DISKDRIVE - must use deviceId (port number) instead of deviceName (drive letter)
				if (deviceId.indexOf("\\\\.\\PHYSICALDRIVE")>=0) {
					Integer driveNumber = new Integer(deviceId.substring(17));
					customDeviceCaption.append(" ").append(description).append(" (Drive ").append(driveNumber.intValue()+1).append(")");
				}
			} else {
				// Just the description for now
				customDeviceCaption.append(description);
			}

		}  else if (creationClassName.equals("IBMPSG_PhysicalMemoryArray")) {
			customDeviceCaption.append("Memory");
		}
		else if ((description.equals("IBM ServeRAID Adapter"))) {
				customDeviceCaption.append("IBM ServeRAID Controller");
		}
		else if (creationClassName.equals("Win32_TapeDrive")) {
			String tapeName = new String();
			String dId=(String)getPropertyValue(devInstance,"DeviceId");
			// fixTape maps the ID to a product name; on null the description is used.
			tapeName = fixTape(dId);
			if(tapeName == null) {
				customDeviceCaption.append(description);
			} else {
				customDeviceCaption.append(tapeName);
			}
		} else {
			customDeviceCaption.append(description);
		}

		return customDeviceCaption.toString();
	}

	/**
	 * Returns the live map, not a copy, so a holder sees the Progress (Integer) and Caption
	 * (String) entries as GetTestableDevices updates them.
	 */
	public HashMap getCollectionProgress() {
		return collectionProgress;
	}

	/**
	 * Returns the raw property value, or the string Unknown when the instance is null, the
	 * property is missing or the lookup throws; callers cast the result and compare it with
	 * Unknown.
	 */
	public Object getPropertyValue(CIMInstance instance, String propertyName) {
		CIMProperty prop = null;
		try {
			prop = instance.getProperty(propertyName);
		} catch(NullPointerException e) {
			System.out.println(e + ": getting property " + propertyName);
			return "Unknown";
		} catch(Exception e) {
			System.out.println(e + ": getting property " + propertyName);
			return "Unknown";
		}

		if(prop == null) {
			return "Unknown";
		}

		return prop.getValue().getValue();
	}

	/**
	 * On any failure it logs and returns a new empty CIMInstance instead of null, so callers can
	 * go on reading properties through getPropertyValue.
	 */
	public CIMInstance getInstance(CIMObjectPath op) {
		CIMInstance instance = null;

		try {
			instance = cimHandle.getInstance(op, false, false, false, null);
		} catch (Exception e) {
			System.out.println(e + ": getting instance" + op);
			return new CIMInstance();
		}
		return instance;
	}

	/**
	 * Enumerates instances at the test's path and discards the result; a CIMException is logged
	 * and not rethrown.
	 */
	public void pingDiag(CdmTest test) throws CIMException {
		CIMObjectPath op = test.getObjectPath();

		try {
			cimHandle.enumerateInstances(op, true, false, false, false, null);
		} catch (CIMException e) {
			System.out.println("CIMException: "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Closes the handle through the client CIMOMHandle type; any error is logged so cleanup itself
	 * never throws.
	 */
	protected void cleanup() {
		try {
			// Disconnect from the server
			if (cimHandle != null) ((com.sun.wbem.client.CIMOMHandle)cimHandle).close();

		} catch (Exception ex) {
			System.out.println("Exception: "+ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a key from the upper-cased ID by joining the text after &VEN_ and after &PROD_, each
	 * up to the next &, e.g. X&VEN_ABC&PROD_XYZ&REV_1 gives ABCXYZ; both markers must be present
	 * and each followed by another &.
	 */
	String fixTape(String devicePNPId) {
		String tapeName = new String();
		String tapePNPDeviceId = devicePNPId.toUpperCase();

		// get the vendor ID
		int venStart =  tapePNPDeviceId.indexOf("&VEN_");
		int venEnd = 	tapePNPDeviceId.indexOf("&",venStart+5);
		String venId = tapePNPDeviceId.substring((venStart+5),venEnd);

		// get the product ID
		int prodStart = tapePNPDeviceId.indexOf("&PROD_");
		int prodEnd = tapePNPDeviceId.indexOf("&",(prodStart+6));
		String prodId = tapePNPDeviceId.substring((prodStart+6),prodEnd);

		// concatenate the vendorID + productId
		String vendProdId = venId + prodId;

		// map the concatenated id to a tape product name
		if(vendProdId.equals("EXABYTEEXB-890")) {
			tapeName = "IBM Mammoth Tape Drive";

		} else if(vendProdId.equals("EXABYTEMAMMOTH2")) {
			tapeName = "IBM 8mm Tape Drive";

		} else if(vendProdId.equals("HPULTRIUM_1-SCSI")) {
			tapeName = "IBM LTO Half-High Tape Drive";

		} else if(vendProdId.equals("IBMULT3580-TD1")) {
			tapeName = "IBM LTO Tape Drive";

		} else if(vendProdId.equals("BNCHMARKDLT1")) {
			tapeName = "IBM DLT1 Internal Half-High Tape Drive";

		} else if(vendProdId.equals("QUANTUMDLT4000")) {
			tapeName = "IBM DLT 4000 Tape Drive";

		} else if(vendProdId.equals("QUANTUMDLT7000")) {
			tapeName = "IBM DLT 7000 Tape Drive";

		} else if(vendProdId.equals("QUANTUMDLT8000")) {
			tapeName = "IBM DLT 8000 Tape Drive";

		} else if(vendProdId.equals("QUANTUMSUPERDLT1") || (vendProdId.indexOf("SDLT") != -1)) {
			tapeName = "IBM Super DLT Tape Drive";

		} else if(vendProdId.indexOf("SEAGATEDAT____04106")!= -1 ||
				vendProdId.indexOf("ArchivePython")!= -1) {
			tapeName = "IBM DDS/3 4mm Tape Drive";

		} else if(vendProdId.indexOf("SEAGATEDAT")!= -1) {
			tapeName = "IBM DDS/4 4mm Tape Drive";

		} else if(vendProdId.indexOf("ArchiveIBM4326NP")!= -1) {
			tapeName = "IBM DDS/2 Tape Drive";

		} else if(vendProdId.equals("SEAGATESTT20000")) {
			tapeName = "IBM TR5 Tape Drive";

		} else {
			tapeName = null;
		}
		return tapeName;
	}

	boolean hackUSBCDROM(String classProviderName, String classCaption) {
		// false only for the PCDRINC test of the USB CD-ROM instance provider
		if(classProviderName.equals("IBMSG_UsbCdrom_InstanceProvider") && classCaption.equals("PCDRINC_DiagnosticTest")) {
			return false;
		}
		return true;
	}

	/**
	 * Query the operating system in order to determine if the local OS is
	 * Linux. This method assumes we are connected to the local CIMOM.
	 */
	boolean isLinux() {
		Enumeration instances;
		String osName;

		try {
			CIMObjectPath op = new CIMObjectPath("IBMPSG_OperatingSystem");
			// Returns true at the first operating system instance whose Name contains Linux; false
			// when none match or the enumeration throws CIMException.
			instances = cimHandle.enumerateInstances(op, false, false, false, false, null);
			while(instances.hasMoreElements()) {
				osName = (String)((CIMInstance)instances.nextElement()).getProperty("Name").getValue().getValue();
				System.out.println("OS: "+osName);
				if(osName.indexOf("Linux") != -1) {
					return true;
				}
			} // while elements

		} catch(CIMException e) {
			System.out.println("OS not detectable");
		}

		return false;
	}
}
