/*
 * Serves CIM requests for a single diagnostic instance describing Scalability and RXE ports and
 * cables. Each enumeration runs the test runner's getInstances, rebuilds a cached vector, and adds
 * one fixed instance only when the returned status code is 1. getInstance builds its answer from
 * the requested keys and then copies properties from the cached instance whose Tag matches. It
 * therefore depends on a prior enumeration having filled the cache. initialize must run before any
 * logging method because it creates the utils object. Create, delete, set and query requests are
 * rejected.
 */
package com.ibm.providers.ScalRXE;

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
 * <b>Description: </b>InstanceProvider for the Scalability and RXE ports and
 * cables diagnostic component. Create, delete, set and execQuery operations
 * throw CIM_ERR_NOT_SUPPORTED.
 */

public class IBMSG_ScalRXE_InstanceProvider implements InstanceProvider
{
    /**
     * Cache shared by enumeration and getInstance. It is null until the first enumeration and
     * again after cleanup, and holds zero or one instance.
     */
    private Vector cimVectorOfInstances = null;// CIMInstance

    private CIMOMHandle cimomhandle = null;//

    private final static String providername = 
        "IBMSG_ScalRXE_InstanceProvider";

    private final static String logfile = 
    	"scalrxe.log";
    
    /**
     * Assigned only in initialize, and every logging call goes through it, so calling cleanup,
     * getInstance or an enumeration first throws NullPointerException.
     */
    private IBMSG_DiagUtils utils;
    
    /**
     * One runner per provider object, reused by every enumeration.
     */
    private RunScalRXETest myScalRXE = new RunScalRXETest();
    
    public static String namespace = "root/cimv2";

	/**
	 * Constructor 1
	 */
	public IBMSG_ScalRXE_InstanceProvider() throws CIMException
	{
        new IBMSG_DiagUtils(cimomhandle);
	}
    
    public void initialize(CIMOMHandle ch) throws CIMException
	{
		this.utils = new IBMSG_DiagUtils(ch);
        cimomhandle = ch;       
	}
    
    public void cleanup() throws CIMException
    {
        //-Drop the cached instances
        cimVectorOfInstances = null;
        // With the cache dropped, a later getInstance returns the bare class instance until
        // another enumeration refills it.
        utils.DEBUG_PRINT(logfile, "In " + 
			providername + ".cleanup\n");
    }
    
    public CIMObjectPath createInstance(CIMObjectPath cop, CIMInstance 
                                        ci)throws CIMException
    {
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }
    
    public void deleteInstance(CIMObjectPath cop) throws CIMException
    {
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }
    
    public Vector enumInstances(CIMObjectPath cop, boolean deep, CIMClass cc,
                                boolean localOnly) throws CIMException
    {        
        // Returns the full cached instances, and every call reruns the test and replaces the
        // cache.
        Vector instances = enumInstanceProperties (cop, deep, cc, localOnly);
        return instances;
    }    
    
    public Vector enumInstances(CIMObjectPath cop, boolean deep, 
                                CIMClass cc) throws CIMException
	{
        // Always asks for non-local properties and then reduces each instance to its object path.
        Vector ci = enumInstanceProperties (cop, deep, cc, false);
        // This Provider always "returns" the object paths.
        Vector objpaths = new Vector();
        CIMInstance cimi;
        for (int iii=0; iii < ci.size(); iii++)
        {
            cimi = (CIMInstance) ci.elementAt(iii);
            // The path's class name and CreationClassName are both the provider name, so the
            // single instance yields keys Tag="Scalability and RXE" and
            // CreationClassName="IBMSG_ScalRXE_InstanceProvider".
            CIMObjectPath objPath = new CIMObjectPath(
                   IBMSG_ScalRXE_InstanceProvider.providername);
            objPath.addKey("Tag", cimi.getProperty("Tag").getValue());
            objPath.addKey("CreationClassName", cimi.getProperty("CreationClassName").getValue());
            objpaths.add(objPath);
        }
        return objpaths;
	}
	
   public Vector execQuery(CIMObjectPath cop, String query, int i, CIMClass cc)
							throws CIMException
    {
        throw new CIMException (CIMException.CIM_ERR_NOT_SUPPORTED);
    }
   
    public CIMInstance getInstance (CIMObjectPath cop, CIMClass cc,
                                    boolean localiOnly) throws CIMException
    {
		  utils.DEBUG_PRINT(logfile, "\nIn " + 
			 providername + ".getInstance()\n");

        // Template from the requested class, returned unchanged when nothing has been enumerated
        // yet.
        CIMInstance ci = cc.newInstance();
        if (cimVectorOfInstances == null || cimVectorOfInstances.isEmpty())
        {
            return ci; // return empty CIMInstance
        }
        cop.getObjectName();
        CIMProperty putmeinit;
        Enumeration enKey = (cop.getKeys()).elements();

        // Copies the request's keys into the new instance so its Tag can be matched against the
        // cache below.
        while (enKey.hasMoreElements())
        {
				putmeinit = (CIMProperty)enKey.nextElement();
            ci.setProperty(putmeinit.getName(),putmeinit.getValue());
				// Create new instance where keys are initialized
        }
			
        Enumeration e = cimVectorOfInstances.elements();
        CIMInstance privateCIMi = new CIMInstance();
        while (e.hasMoreElements())
        {
            privateCIMi =(CIMInstance)e.nextElement();
            // Match cached instances on the "Tag" key
			if(privateCIMi.getProperty("Tag").getValue().getValue()
	   		   .equals(ci.getProperty("Tag").getValue().getValue())) 
			{
				utils.DEBUG_PRINT(logfile, "cimVectorOfInstances has the Key! "
						+ "Copying Props for Tag=" + ci.getProperty("Tag").toString()+"\n");
					Vector p = new Vector();
					p = privateCIMi.getProperties();
					utils.DEBUG_PRINT(logfile, "privateCIMi=" + 
							privateCIMi.toString());
					ci.setProperties(p);
					
            } 
            else
				utils.DEBUG_PRINT(logfile, "NoKeyFound\n cimVectorOfInstances = " +
                cimVectorOfInstances.toString() + "\n");
        } // End of while
        utils.DEBUG_PRINT(logfile, "\nFinal ci = " + ci.toString());
        utils.DEBUG_PRINT(logfile, "\nLeaving " + 
                providername + ".getInstance()\n");

        return ci;
    }// end of getInstance()
    
    public void setInstance (CIMObjectPath cop, CIMInstance ci)
             throws CIMException
    {
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }
    
    private Vector enumInstanceProperties(CIMObjectPath cop, boolean deep, 
                                          CIMClass cc, boolean lo)
                                          throws CIMException
    {
        new CIMtool();

        utils.DEBUG_PRINT(logfile, "In " + 
			providername + ".enumInstanceProperties()\n");

        // The cached instances are rebuilt on every enumeration
        
        utils.DEBUG_PRINT(logfile, "new Vector()\n");
        
        // A fresh vector on each call, so getInstance sees only the latest run's result.
        cimVectorOfInstances = new Vector();
        utils.DEBUG_PRINT(logfile, "create r\n");
		
		RIOGDevice   dev = new RIOGDevice();
    
        utils.DEBUG_PRINT(logfile, "About to run getInstances()\n");
        // Runs the test synchronously inside the enumeration request.
        Results result = myScalRXE.getInstances();
        
        utils.DEBUG_PRINT(logfile, "Returned from getInstances()\n");
        utils.DEBUG_PRINT(logfile, "    A\n");
   
        
       	// Any status other than 1 leaves the cache empty, so enumerations return an empty vector
       	// and getInstance returns the bare template.
       	if (1 == result.statusCode) {
			utils.DEBUG_PRINT(logfile, "            Status code is 1.\n");
			addScalRXE(cc, dev);
       	}

        utils.DEBUG_PRINT(logfile, "    C\n");
		
        utils.DEBUG_PRINT(logfile, "Exiting " +
			providername + ".enumInstanceProperties()\n");
            
		return cimVectorOfInstances;
	}

	private void addScalRXE(CIMClass cc, RIOGDevice dev) throws CIMException
	{	  
        utils.DEBUG_PRINT(logfile, "In " + providername + 
             ".addScalRXE()\n");
         // Name and Tag share one string; Tag is the key matched by getInstance and placed in
         // object paths.
         CIMInstance ci = cc.newInstance();
         
         ci.setProperty("Name", new CIMValue("Scalability and RXE"));
         ci.setProperty("Tag", new CIMValue("Scalability and RXE"));
         ci.setProperty("CreationClassName", new CIMValue(providername));
         
         ci.setProperty("Caption", new CIMValue("Scalability and RXE Ports and Cables"));
         ci.setProperty("Description", new CIMValue ("Scalability and RXE Ports and Cables"));
         // Cache the instance for later lookups
         cimVectorOfInstances.addElement(ci);
         utils.DEBUG_PRINT(logfile, "Exiting " + providername + 
              ".addScalRXE()\n");
	}
    
    public static void main (String[] args)
    {        
	}
}
