/*
 * Links a managed system element to a diagnostic result. The link is either a new association
 * instance of the class given at construction or an object path of a named class. Both methods
 * read the element's DeviceID key and the result's ExecutionID key. They return the link only when
 * some '|'-separated field of the execution ID equals the device ID, ignoring case; otherwise they
 * return null.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.StringTokenizer;

public class IBMSG_DiagResultForMSE
{
    private CIMOMHandle cimomhandle = null;
    private CIMClass cc = null;
    private IBMSG_DiagUtils utils = null;

    public IBMSG_DiagResultForMSE(CIMClass arg_cc, CIMOMHandle arg_cimomhandle)
	throws CIMException
    {
	cimomhandle = arg_cimomhandle;
	cc = arg_cc;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /**
     * Example: ExecutionID "disk0|Test|t" matches DeviceID "DISK0" on its first field, while
     * DeviceID "disk1" gives null. Every field is compared, so a test name or start time equal to
     * the device ID also produces a link.
     */
    public CIMInstance resForMSE(CIMObjectPath MSE, CIMObjectPath result, String logfile)
	throws CIMException
    {
	CIMInstance resForMSE = cc.newInstance();

	String MSEDeviceID = utils.keyValFromOp(MSE, "DeviceID");

	String resultexecID = utils.keyValFromOp(result, "ExecutionID");
	StringTokenizer st = new StringTokenizer(resultexecID, "|", false);
	while(st.hasMoreTokens())
	{
	    String DeviceID = st.nextToken();

	    if(MSEDeviceID.equalsIgnoreCase(DeviceID))
	    {
		resForMSE.setProperty("SystemElement", new CIMValue(MSE));
		resForMSE.setProperty("Result", new CIMValue(result));
		return resForMSE;
	    }
	}

	return null;
    }

    /**
     * Uses the same matching as resForMSE, but puts the two references as keys on a path of class
     * res_for_mse instead of as properties of a new instance.
     */
    public CIMObjectPath resForMSEPath(String res_for_mse, CIMObjectPath MSE, CIMObjectPath result)
	throws CIMException
    {
	CIMObjectPath resForMSE = new CIMObjectPath(res_for_mse);

	String MSEDeviceID = utils.keyValFromOp(MSE, "DeviceID");

	String resultexecID = utils.keyValFromOp(result, "ExecutionID");
	StringTokenizer st = new StringTokenizer(resultexecID, "|", false);
	while(st.hasMoreTokens())
	{
	    String DeviceID = st.nextToken();

	    if(MSEDeviceID.equalsIgnoreCase(DeviceID))
	    {
		resForMSE.addKey("SystemElement", new CIMValue(MSE));
		resForMSE.addKey("Result", new CIMValue(result));
		return resForMSE;
	    }
	}

	return null;
    }

}
