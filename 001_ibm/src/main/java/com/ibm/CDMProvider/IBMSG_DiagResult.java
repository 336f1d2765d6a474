/*
 * Creates, lists and deletes instances of a diagnostic result class whose name is given at
 * construction, working through a CIMOM handle. Each result is keyed by the device's creation
 * class, system creation class and system name, which IBMSG_DiagUtils looks up, plus the test name
 * and an execution ID. The execution ID joins device ID, test name and start time with '|'.
 * genResultPath and genResultInstance fill the same five keys from the same arguments, so the path
 * built by one names the instance built by the other. The two enumeration methods copy every
 * instance or path of the class into a new Vector.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMDateTime;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Enumeration;
import java.util.Vector;

public class IBMSG_DiagResult
{
    private String resultclass = null;
    private CIMOMHandle cimomhandle = null;
    private IBMSG_DiagUtils utils = null;

    /**
     * The helper gets the same handle, so the key lookups in both gen methods go through the same
     * CIMOM connection as the instance operations here.
     */
    public IBMSG_DiagResult(String arg_resultclass, CIMOMHandle arg_cimomhandle)
	throws CIMException
    {
	resultclass = arg_resultclass;
	cimomhandle = arg_cimomhandle;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /**
     * Any CIMException raised by the delete is caught and dropped, so the caller cannot tell a
     * failed delete from one that worked.
     */
    public void deleteDiagResult(CIMObjectPath result)
	throws CIMException
    {
        try { cimomhandle.deleteInstance(result); }
	    catch(CIMException e) {}
    }

    public Vector enumResults()
	throws CIMException
    {
	Enumeration res_enum;
	// Uses the three-argument enumInstances, which yields full instances, while enumResultPaths
	// uses the two-argument form and casts its elements to object paths.
	res_enum = cimomhandle.enumInstances(new CIMObjectPath(resultclass), true, false);
	Vector res_vect = new Vector();
	CIMInstance res = null;

	while(res_enum.hasMoreElements())
	{
	    res = (CIMInstance)res_enum.nextElement();
	    res_vect.addElement(res);
	}

	return res_vect;
    }

    public Vector enumResultPaths()
	throws CIMException
    {
	Enumeration res_enum;
	res_enum = cimomhandle.enumInstances(new CIMObjectPath(resultclass), true);
	Vector res_vect = new Vector();
	CIMObjectPath resop = null;

	while(res_enum.hasMoreElements())
	{
	    resop = (CIMObjectPath)res_enum.nextElement();
	    res_vect.addElement(resop);
	}

	return res_vect;
    }

    /**
     * Worked example: DeviceId "d1", testname "T" and start_time "s" give ExecutionID "d1|T|s".
     * Other classes split this ID by position, so a '|' inside the device ID or test name would
     * shift the fields they read.
     */
    public CIMObjectPath genResultPath(String DeviceId, String testname, String start_time)
	throws CIMException
    {
	CIMObjectPath result = new CIMObjectPath(resultclass);

	result.addKey("DiagnosticCreationClassName", utils.getCreationClassName(DeviceId));
	result.addKey("DiagnosticName", new CIMValue(testname));
	result.addKey("ExecutionID", new CIMValue(DeviceId + "|" + testname + "|" + start_time));
	result.addKey("DiagSystemCreationClassName", utils.getSystemCreationClassName(DeviceId));
	result.addKey("DiagSystemName", utils.getSystemName(DeviceId));

	return result;
    }

    /**
     * Sets IsPackage to false, so IBMSG_DiagResultInPackage.enumeratePackages never treats a
     * result built here as a package.
     */
    public CIMInstance genResultInstance(int test_arg, String start_time, String DeviceId, String testname)
	throws CIMException
    {
	// The class definition is fetched first so that newInstance yields an instance shaped like the
	// result class before the keys are filled in.
	CIMInstance result = cimomhandle.getClass(new CIMObjectPath(resultclass), false).newInstance();

	result.setProperty("DiagnosticCreationClassName", utils.getCreationClassName(DeviceId));
	result.setProperty("DiagnosticName", new CIMValue(testname));
	result.setProperty("ExecutionID", new CIMValue(DeviceId + "|" + testname + "|" + start_time));
	result.setProperty("DiagSystemCreationClassName", utils.getSystemCreationClassName(DeviceId));
	result.setProperty("DiagSystemName", utils.getSystemName(DeviceId));
	result.setProperty("IsPackage", new CIMValue(Boolean.FALSE));

	return result;
    }

    String DiagnosticCreationClassName = "";
    String DiagnosticName = "";
    String DiagSystemCreationClassName = "";
    String DiagSystemName = "";
    String ExecutionID = "";
    short  PercentComplete;
    short  TestState;
    short  TestWarningLevel;
    CIMDateTime TimeStamp;
    CIMDateTime TestStartTime;
    CIMDateTime TestCompletionTime;
    int EstimatedTimeOfPerforming;
    String[] TestResults;
    String OtherStateDescription;
    Boolean IsPackage;

    Boolean HaltOnError = null;
    Boolean QuickMode = null;
    Boolean ReportSoftErrors = null;
    Boolean ReportStatusMessages = null;

}
