package com.ibm.providers.UsbCdrom;

import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.utils.toolbox.CIMtool;
import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;
import com.sun.wbem.provider20.InstanceProvider;

import java.util.Enumeration;
import java.util.Vector;

/**
 *
 * Instance provider that reports the USB CD-ROM drives found on the system
 * as CIM instances.
 * 
 */
         public class IBMSG_UsbCdrom_InstanceProvider implements InstanceProvider {

           private Vector cimVectorOfInstances = null;
           private CIMOMHandle cimomhandle;

           private static final String providername = "IBMSG_UsbCdrom_InstanceProvider";
           private static final String logfile = "usbcdrom.log";

           private IBMSG_DiagUtils utils ;
           
           private RunUsbMassTests myUSBDLL = new RunUsbMassTests();

           public static String namespace = "root/cimv2";

           /**
            * IBMSG_UsbCdrom_InstanceProvider constructor
            * 
            * @throws CIMException
            */
           public IBMSG_UsbCdrom_InstanceProvider() throws CIMException
           {
                 new IBMSG_DiagUtils(cimomhandle);
           }
           
           /**
            * Initialize instance provider with CIMOMHandle.
            * 
            * @param cimomhandle CIMOMHandle
            * @throws CIMException CIMException
            */
           public void initialize(CIMOMHandle cimomhandle) throws CIMException
           {
                 utils = new IBMSG_DiagUtils(cimomhandle);
                 this.cimomhandle = cimomhandle;
           }

           /**
            * Cleanup must be called by the CIMOM to give
            * InstanceProvider an opportunity to cleanup and GC.
            *
            * @throws CIMException CIMException is thrown when there is any general error
            */
           public void cleanup() throws CIMException 
           { 
        	 cimVectorOfInstances = null;
        	 utils.DEBUG_PRINT(logfile,"In IBMSG_UsbCdrom_InstanceProvider.cleanup\n");
           }
           /**
            * Create Instance. Not supported by this provider.
            *
            * @param objectpath The CIMObjectPath representing the object to create.
            * @param ci The instance to create
            * @throws CIMException always, as the operation is not supported
            */
           public CIMObjectPath createInstance(CIMObjectPath objectpath, CIMInstance ci)
               throws CIMException
           {
               throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
           }
           /**
            * Delete Instance. Not supported by this provider.
            *
            * @param objectpath CIMObjectPath that points to the instance that is to be deleted
            * @throws CIMException always, as the operation is not supported
            */
           public void deleteInstance(CIMObjectPath objectpath) throws CIMException
           {
               throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
           }
           /**
            * Enumerate all instances, with options to specify localOnly and deepInheritance.
            *
            * @param objectpath CIMObjectPath that points to the instances that are to be returned
            * @param deep Set this option to true to obtain deep inheritance
            * @param localOnly Set to true to only get properties defined locally
            * @param cimclass CIMClass against which to verify resulting instances
            * @throws CIMException CIMException is thrown when there is any general error
            */
           public Vector enumInstances(CIMObjectPath objectpath, boolean deep, CIMClass cimclass,
        		   boolean localOnly) throws CIMException
           {
                return enumInstanceProperties(objectpath, deep, cimclass, localOnly);  
           }
           /**
            * Enumerate the object paths of all instances, with the deepInheritance option.
            *
            * @param objectpath CIMObjectPath that points to the instances that are to be returned
            * @param deep Set this option to true to obtain deep inheritance
            * @param cimclass CIMClass against which to verify resulting instances
            * @throws CIMException CIMException is thrown when there is any general error
            */
           public Vector enumInstances(CIMObjectPath objectpath, boolean deep, CIMClass cimclass)
               throws CIMException
           {
               Vector v = enumInstanceProperties(objectpath, deep, cimclass,false);
               
               Vector inst = new Vector();
       		
       			for (int i=0; i < v.size() ; i++)
       			{
       				CIMInstance ci = (CIMInstance) v.elementAt(i);

       				CIMObjectPath op = new CIMObjectPath(this.providername);
       				op.addKey("DeviceID", ci.getProperty("DeviceID").getValue());
       				op.addKey("SystemCreationClassName", ci.getProperty("SystemCreationClassName").getValue());
       				op.addKey("SystemName", ci.getProperty("SystemName").getValue());
       				op.addKey("CreationClassName",ci.getProperty("CreationClassName").getValue() );
       			
       				inst.add(op);
       				
       			}
       		
       			return inst;
               
           }
           /**
            * Executes a query. Not supported by this provider.
            *
            * @param objectpath CIMObjectPath that points to the instances that are to be returned
            * @param query The query string
            * @param queryType Type of query being executed
            * @param cimClass CIMClass against which to verify resulting instances
            * @throws CIMException always, as the operation is not supported
            */
           public Vector execQuery(CIMObjectPath objectpath, String query, int queryType, CIMClass cimClass)
              throws CIMException
           {
               throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
           }
           /**
            * Gets an instance.  This method returns the instance whose DeviceID
            * matches the key of the CIMObjectPath; if no enumerated instance matches,
            * an instance holding only the key properties is returned.
            *
            * @param objectpath CIMObjectPath that points to the instances that are to be returned
            * @param cimclass CIMClass against which to verify resulting instances
            * @param plo property list override flag (not used)
            * @throws CIMException CIMException is thrown when there is any general error
            */
           public CIMInstance getInstance(CIMObjectPath objectpath, CIMClass cimclass,
                   boolean plo/*PropertyListOverride*/)
               throws CIMException
           {
             utils.DEBUG_PRINT(logfile,"\nIn IBMSG_UsbCdrom_InstanceProvider.getInstance()\n");
        	 CIMInstance ci = cimclass.newInstance();
        	  
        	 //copy the key properties of the object path
        	 String keyName = objectpath.getObjectName();
        	 Enumeration keys = objectpath.getKeys().elements();
        	 while (keys.hasMoreElements())
        	 {
        		 CIMProperty pri = (CIMProperty)keys.nextElement();
        		 ci.setProperty(pri.getName(),pri.getValue());
        	 } 
        	 
        	 if (cimVectorOfInstances == null || cimVectorOfInstances.isEmpty() ) 
        	 	return ci;
        	 
        	Enumeration e = cimVectorOfInstances.elements();
        	 
        	while (e.hasMoreElements())
        	{	
        		CIMInstance ci1 = new CIMInstance();
        		CIMInstance privateCIMi = (CIMInstance) e.nextElement();
        		if (privateCIMi.getProperty("DeviceID").getValue().getValue()
        			.equals(ci.getProperty("DeviceID").getValue().getValue())) {
        			utils.DEBUG_PRINT(logfile,"cimVectorOfInstances has the Key!"
        					+ " Copying Props for DeviceID=" 
        					+ ci.getProperty("DeviceID").toString() + "\n");
        			Vector vec = new Vector();
        			vec = privateCIMi.getProperties();
        			utils.DEBUG_PRINT(logfile,"privateCIMi=" + privateCIMi.toString());
        			ci.setProperties(vec);
        		} else {	
        			utils.DEBUG_PRINT(logfile, "NoKeyFound\n cimVectorOfInstances = " 
        					+ cimVectorOfInstances.toString() + "\n");
        		}
        	}
        	 
        	   utils.DEBUG_PRINT(logfile,"\nFinal ci = " + ci.toString());
               utils.DEBUG_PRINT(logfile,"\nLeaving IBMSG_UsbCdrom_InstanceProvider.getInstance()\n");
               return ci; 
  
           }
           /**
            * Sets an instance. Not supported by this provider.
            *
            * @param objectpath CIMObjectPath that points to the instances that are to be returned
            * @param modifiedInstance CIMInstance to update properties on that instance.
            * @throws CIMException always, as the operation is not supported
            */
           public void setInstance(CIMObjectPath objectpath, CIMInstance modifiedInstance)
               throws CIMException
           {
               throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
           }
           
           /**
            * This method enumerates the USB mass storage devices and adds an instance
            * for each USB CD-ROM drive found.
            *
            * @param op CIMObjectPath that points to the instances that are to be returned
            * @param deep Set this option to true to obtain deep inheritance
            * @param cc CIMClass used to create the resulting instances
            * @param lo Set to true to only get properties defined locally
            * @throws CIMException CIMException is thrown when there is any general error
            */
           private Vector enumInstanceProperties(CIMObjectPath op, boolean deep, CIMClass cc,
        		   boolean lo)
           	   throws CIMException
           {
        	    utils.DEBUG_PRINT(logfile,"In IBMSG_UsbCdrom_InstanceProvider.enumInstanceProperties()\n");
        	    utils.DEBUG_PRINT(logfile,"new Vector()\n");
           		cimVectorOfInstances = new Vector();
           		
           		new UsbMassDevice(); 
           		utils.DEBUG_PRINT(logfile,"About to run getInstances()\n");
           		UsbMass usbMassBasic = myUSBDLL.getInstances();
           		utils.DEBUG_PRINT(logfile,"Returned from getInstances()\n");
           		
           		for (int i=0; i < usbMassBasic.ListOfUsbMassDevices.size(); i++) {
           				UsbMassDevice usbMassDeviceList = (UsbMassDevice) 
           					usbMassBasic.ListOfUsbMassDevices.elementAt(i);
          			
           				if ( usbMassDeviceList.Service.equalsIgnoreCase("cdrom")) {
           					utils.DEBUG_PRINT(logfile,
           							"USB #" + Integer.toString(i) + " CDROM Found\n");
           					addUSBCDROMDrive(cc,usbMassDeviceList);
           				}
           		}
           		
           		utils.DEBUG_PRINT(logfile,
           				"Exiting IBMSG_UsbCdrom_InstanceProvider.enumInstanceProperties()\n");
           		return cimVectorOfInstances;
           }
           
           /**
            *  Sets the properties for the USB CD-ROM drive and stores the instance.
            *  @param  cc               The cimclass of the USB CD-ROM drive representation.
            *  @param usbMassDevice 	Object to hold the properties Of the Device 
            *  @throws CIMException Thrown if any of the classes property attributes
            * 			cannot be set. 
            */
           private void addUSBCDROMDrive(CIMClass cc, UsbMassDevice usbMassDevice) 
           			throws CIMException {
        	   
           		CIMtool cimtool = new CIMtool();
                utils.DEBUG_PRINT(logfile,
                		"In IBMSG_UsbCdrom_InstanceProvider.addUSBCDROMDrive()\n");
                
                /*Copy class impl to instance impl*/
                CIMInstance ci = cc.newInstance();
                
                /*Drive properties*/
                ci.setProperty("Name",
                		new CIMValue("USB CD-ROM Drive (" + usbMassDevice.DriveLetter + ")"));
                ci.setProperty("Caption",
                		new CIMValue("USB CD-ROM Drive (" + usbMassDevice.DriveLetter + ")"));
                ci.setProperty("Description",
                		new CIMValue("USB CD-ROM Drive (" + usbMassDevice.DriveLetter + ")"));
                ci.setProperty("VolumeSerialNumber"
                		, new CIMValue(usbMassDevice.SerialNumber));
                ci.setProperty("Manufacturer", new CIMValue(usbMassDevice.VendorName));
                ci.setProperty("DeviceID", new CIMValue(usbMassDevice.DeviceId));
                ci.setProperty("CreationClassName", new CIMValue(providername));
                
                /*CIM_LogicalDevice defined properties*/
                ci.setProperty("SystemName",cimtool
                		.getValueFromCIMinstance(cimomhandle,
                		"CIM_UnitaryComputerSystem", "Name"));
                ci.setProperty("SystemCreationClassName",cimtool
                		.getValueFromCIMinstance(cimomhandle,
                		"CIM_UnitaryComputerSystem", "CreationClassName"));
                
                cimVectorOfInstances.addElement(ci);
                utils.DEBUG_PRINT(logfile,
                		"Exiting IBMSG_UsbCdrom_InstanceProvider.addUSBCDROMDrive()\n");
           }
           
           public static void main(String arg[]) {
           }
}
