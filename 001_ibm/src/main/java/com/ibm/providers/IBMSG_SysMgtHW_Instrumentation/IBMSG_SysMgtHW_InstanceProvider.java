package com.ibm.providers.IBMSG_SysMgtHW_Instrumentation;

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
 * Instance provider for IBMSG_SysMgtHW
 */
public class IBMSG_SysMgtHW_InstanceProvider implements InstanceProvider {

    private CIMOMHandle cimomhandle;
    private IBMSG_DiagUtils utils;

    private static final String providername = "IBMSG_SysMgtHW_InstanceProvider";
	private static final String logfile = "SysMgtHW Instance Provider.log";
	private java.util.Vector cimVectorOfInstances = null;


	public IBMSG_SysMgtHW_InstanceProvider() throws CIMException {
	    IBMSG_DiagUtils un = new IBMSG_DiagUtils(cimomhandle);
	    un.DEBUG_PRINT(logfile, "\n\nIn Provider constructor \n");
	}

    /**
     *  Initializes the provider with the CIMOM handle & provider environment
     */
    public void initialize(CIMOMHandle cimom) throws CIMException
    {
        // Utilities class used for logging
        utils = new IBMSG_DiagUtils(cimom);
	    
        utils.DEBUG_PRINT(logfile, "\n\nIn " + providername + ".initialize\n");

	    // Cache the CIMOMHandle for later use
	    cimomhandle = cimom;
	    

        utils.DEBUG_PRINT(logfile, "Leaving " + providername + ".initialize\n");
    
    }

    /**
     *	Cleans up the provider after its use (if necessary)
     *  @exception  CIMException   if there is an error cleaning up the provider
     */
    public void cleanup() throws CIMException
    {
        utils.DEBUG_PRINT(logfile, "In " + providername + ".cleanup\n");

    
    }
    
    /**
     * Creating instances is not supported.
     * @param cop CIMObjectPath object containing name of the CIMClass
     * to create instance of
     * @param inst	CIMInstance to create
     * @exception	CIMException always, as creation is not supported
     * @return		never returns normally
     */
    public CIMObjectPath createInstance(CIMObjectPath cop, CIMInstance inst)
        throws CIMException
    {
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");
    
    }

    /**
     *	Deleting instances is not supported.
     * @param op	CIMObjectPath associated with the CIMClass which
     * contains the instance to delete.
     * @exception	CIMException always, as deletion is not supported
     */
    public void deleteInstance(CIMObjectPath op)
        throws CIMException
    {
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");

    }

    /**
     *	Returns a Vector of the CIMInstances of the class.
     */
    public Vector enumInstances(CIMObjectPath op, boolean deep,
        CIMClass cc, boolean localOnly)throws CIMException
    {
        utils.DEBUG_PRINT(logfile, "   In public enumerateInstances(), localOnly is: "+localOnly+"\n");
        utils.DEBUG_PRINT(logfile, "   op="+op+"\n");
        return enumInstanceProperties (op, deep, cc, localOnly);
    }

    
    /**
     *	Returns a java.util.Vector of ObjectPaths for instances of the class
     *  * specified in the CIMObjectPath. If deep is true, include subclasses.
     * @param op	CIMObjectPath of the class to enumerate instances of
     * @param deep	deep inheritance
     * @return		Vector of CIMObjectPaths
     * @exception	CIMException if there is an error enumerating
     *	*/
    public Vector enumInstances(CIMObjectPath op, boolean deep,
        CIMClass cc)throws CIMException
    {
    
        utils.DEBUG_PRINT(logfile, "In " + providername + ".enumInstances() op: " + op+"\n");
        Vector v = enumInstanceProperties(op, deep, cc, false );
        Vector vector = new Vector();
        
     
        for (int i=0; i < v.size(); i++){
            CIMInstance ci = (CIMInstance)v.elementAt(i);
            CIMObjectPath c  = new CIMObjectPath(providername);
            c.addKey("DeviceID",(CIMValue) ci.getProperty("DeviceID").getValue());
            c.addKey("SystemCreationClassName",(CIMValue) ci.getProperty("SystemCreationClassName").getValue());
            c.addKey("SystemName",(CIMValue) ci.getProperty("SystemName").getValue());
            c.addKey("CreationClassName", (CIMValue) ci.getProperty("CreationClassName").getValue());
            vector.add(c);
        }
        
        return vector;
    }
    
    /**
     *	Executes a query against the namespace matching the path
     * @param	op		CIMObjectPath of namespace or class
     * @param	query	query name (not used)
     * @param	language	query language (not used)
     * @param	cc		CIMClass to execute the query against
     * @return	Vector of CIMObjectPaths of instances matching the query
     * @exception CIMException if not supported (always)
     */
    public Vector execQuery(
                            CIMObjectPath op, String query, int language,
                            CIMClass cc)	throws CIMException
    {
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");
    }

    /**
     *	Returns a single instance associated with the given CIMObjectPath
     * @param    op        CIMObjectPath associated with the instance
     * @param    cc        CIMClass associated with the instance
     * @param    localOnly    local properties only (not used)
     * @return        CIMInstance associated with the op
     * @exception    CIMException if not found or error
     */
    public CIMInstance getInstance(CIMObjectPath op, CIMClass cc, boolean localOnly) throws CIMException {
        utils.DEBUG_PRINT(logfile, "\nIn " + providername + ".getInstance()\n");

		//default return
		CIMInstance ci = cc.newInstance();
		
		// if we never have run through the enumeratInstances then this vector
		// ist yet to be populated.  So default the return instance here.
        if (cimVectorOfInstances == null || cimVectorOfInstances.isEmpty()) {
            utils.DEBUG_PRINT(logfile, "cimVectorOfInstances.isEmpty  Returning default CIMInstance\n");
            return ci;
        }

        //Setting the key values
        Enumeration en = op.getKeys().elements();
        while ( en.hasMoreElements()) {
        	 CIMProperty cp = (CIMProperty)en.nextElement();
          ci.setProperty(cp.getName(), cp.getValue());
       }

		//setting all other props in vector if the has the Key just set.
		en = cimVectorOfInstances.elements();
		while ( en.hasMoreElements())
		{
            CIMInstance privateCIMi = new CIMInstance();		    
			privateCIMi =  (CIMInstance) en.nextElement();
			
			if(privateCIMi.getProperty("DeviceID").getValue().getValue().equals(ci.getProperty("DeviceID").getValue().getValue())){
			    utils.DEBUG_PRINT(logfile, "cimVectorOfInstances has the Key! Copying Props for DeviceID="+ci.getProperty("DeviceID").getValue().toString()+"\n");
			    Vector	properties = new java.util.Vector();

				java.util.Vector props = privateCIMi.getProperties();
				utils.DEBUG_PRINT(logfile, "privateCIMi="+privateCIMi.toString());
            	    properties = props;
                ci.setProperties(properties);
    	
            
            }
            else {
			    utils.DEBUG_PRINT(logfile, "NoKeyFound\n cimVectorOfInstances = "+ cimVectorOfInstances.toString()+"\n");
			}
		}
	
        	
        utils.DEBUG_PRINT(logfile, "\nFinal ci = "+ci.toString());
        utils.DEBUG_PRINT(logfile, "\nLeaving " + providername + ".getInstance()\n");

        return ci;
    }

    /**
     *	Setting instances is not supported.
     * @param	op	CIMObjectPath associated with the CIMClass
     * @param	cin	CIMInstance to set
     * @exception	CIMException always, as setting is not supported
     */
    public void setInstance(CIMObjectPath op, CIMInstance cin)
        throws CIMException
    {
        utils.DEBUG_PRINT(logfile, "In " + providername + ".setInstance()\n");
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");

    }


    /**
     *	Builds the instances from the SysMgtHW table once and caches them.
     */
    private Vector enumInstanceProperties(CIMObjectPath op, boolean deep,
        CIMClass cc, boolean localOnly)		throws CIMException
    {
        CIMtool ct = new CIMtool();

        if (cimVectorOfInstances == null) {

            cimVectorOfInstances = new java.util.Vector();

            utils.DEBUG_PRINT(logfile, "   In private enumInstanceProperties(), localOnly is: "+localOnly+"\n");

            SysMgtHW_table table = new SysMgtHW_table();
            java.lang.Integer numHW = new Integer(0);

            table.getSysMgtHW_table();
            if(table.isEmpty())
                utils.DEBUG_PRINT(logfile,"SysMgtHW_table table.isEmpty");
            else 
                utils.DEBUG_PRINT(logfile,"SysMgtHW_table table="+table.toString());

            Enumeration en = table.keys();
            while ( en.hasMoreElements())
            {
                java.lang.Integer key = (java.lang.Integer)en.nextElement();
                
                String caption = ((IBMSG_SysMgtHW_Attribute)table.get(key)).getEndUserNameOfDevice();
                utils.DEBUG_PRINT(logfile, " Setting CIMInstance DeviceID: "+key.toString()+" Caption: "+caption);
                
                CIMInstance    ci = cc.newInstance();
                ci.setProperty("Name", new CIMValue("System Management"));
                ci.setProperty("Caption", new CIMValue(caption));
                ci.setProperty("Description", new CIMValue(caption));
                ci.setProperty("DeviceID", new CIMValue(key.toString()));
                ci.setProperty("CreationClassName", new CIMValue(providername));
                ci.setProperty("SystemName", ct.getValueFromCIMinstance(cimomhandle,
                    "CIM_UnitaryComputerSystem", "Name") );
                ci.setProperty("SystemCreationClassName", ct.getValueFromCIMinstance(cimomhandle,
                    "CIM_UnitaryComputerSystem", "CreationClassName") );
                cimVectorOfInstances.addElement(ci);
            }
            utils.DEBUG_PRINT(logfile, "   Exiting enumInstanceProperties()");
            return cimVectorOfInstances;
        }
        else {
            return  cimVectorOfInstances;
        }
    }

	public static void main(String args[])
	{
	}

}
