/*
 * Builds associations between a package's diagnostic result and the results of the tests the
 * package contains. enumeratePackages reads every result of a class through IBMSG_DiagResult and
 * keeps those flagged IsPackage. It asks IBMSG_TestInfo for each package's test names and pairs
 * the package with every member result whose execution ID carries the same start time. The pairs
 * come back either as object paths from resInPkgPath or as instances of the constructor's
 * association class from resInPkg.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.StringTokenizer;
import java.util.Vector;

public class IBMSG_DiagResultInPackage
{
    private CIMOMHandle cimomhandle = null;
    private CIMClass cc = null;
    private IBMSG_TestInfo ti = null;
    private String logfile = null;
    private IBMSG_DiagUtils utils = null;

    public IBMSG_DiagResultInPackage(CIMClass arg_cc, CIMOMHandle arg_cimomhandle, IBMSG_TestInfo arg_ti, String arg_logfile)
	throws CIMException
    {
	cimomhandle = arg_cimomhandle;
	cc = arg_cc;
	ti = arg_ti;
	logfile = arg_logfile;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /**
     * Sets both references as properties of a new instance of the constructor's class; it does not
     * check that result actually belongs to package_res.
     */
    public CIMInstance resInPkg(CIMObjectPath package_res, CIMObjectPath result) 
    {
        CIMInstance SMGResultInPackage = cc.newInstance();
        SMGResultInPackage.setProperty("PackageResult", new CIMValue(package_res));
        SMGResultInPackage.setProperty("Result", new CIMValue(result));
        return SMGResultInPackage;
    }

    /**
     * Same pairing as resInPkg, but the two references become keys of a path of class res_in_pkg.
     */
    public CIMObjectPath resInPkgPath(String res_in_pkg, CIMObjectPath package_res, CIMObjectPath result) 
    {
        CIMObjectPath SMGResultInPackage = new CIMObjectPath(res_in_pkg);
        SMGResultInPackage.addKey("PackageResult", new CIMValue(package_res));
        SMGResultInPackage.addKey("Result", new CIMValue(result));
        return SMGResultInPackage;
    }

    /**
     * output_is_op chooses paths over instances. One entry is added for each package result,
     * member test name and matching result, so two results of one test with the same start time
     * give two entries.
     */
    public Vector enumeratePackages(String res_in_pkg, String resultclass, String DeviceID, boolean output_is_op)
	throws CIMException
    {
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   In extractPackages\n");
	IBMSG_DiagResult sgres = new IBMSG_DiagResult(resultclass, cimomhandle);
	Vector respkg_vect = new Vector();
	Vector va1 = new Vector();
	Vector res_vect = sgres.enumResults();
	if(res_vect == null)
	    return respkg_vect;
	IBMSG_DiagUtils.DEBUG_PRINT(logfile, "   res_vect is: " + res_vect + "\n");

	for(int i = 0; i < res_vect.size(); i++)
	{
	    CIMInstance result = (CIMInstance)res_vect.elementAt(i);
	    Boolean IsPackage = (Boolean)result.getProperty("IsPackage").getValue().getValue();

	    if(IsPackage.booleanValue())
	    {
		String packageName = (String)result.getProperty("DiagnosticName").getValue().getValue();
		String execID = (String)result.getProperty("ExecutionID").getValue().getValue();

		// Execution IDs have the form device|test|start, as IBMSG_DiagResult builds them, and only
		// the third field is kept. An ID with fewer than three fields makes nextToken throw
		// NoSuchElementException.
		StringTokenizer st = new StringTokenizer(execID, "|", false);
		String tmp1 = st.nextToken();
		String tmp2 = st.nextToken();
		String start_time = st.nextToken();

		// The path is rebuilt with the DeviceID argument, not the device taken from the ID. For
		// example, ID "d1|Pkg|100" with DeviceID "d2" gives a path whose ExecutionID key is
		// "d2|Pkg|100".
		CIMObjectPath package_res = sgres.genResultPath(DeviceID, packageName, start_time);

                Vector va = ti.getTestPackageNames(packageName);

		// Starts at index 1, so the first element returned by getTestPackageNames is never
		// compared against results.
		for(int j = 1; j < va.size(); j++)
		{
		    for(int k = 0; k < res_vect.size(); k++)
		    {
			// Overwrites the package instance held in result; the outer loop reads res_vect again
			// by index i, so the set of packages visited stays the same.
			result = (CIMInstance)res_vect.elementAt(k);
			String testName = (String)result.getProperty("DiagnosticName").getValue().getValue();

			if(testName.equalsIgnoreCase((String)va.elementAt(j)))
			{
			    execID = (String)result.getProperty("ExecutionID").getValue().getValue();

			    st = new StringTokenizer(execID, "|", false);
			    tmp1 = st.nextToken();
			    tmp2 = st.nextToken();
			    String start_time1 = st.nextToken();

			    // Only results started at the same time as the package count as its members; the
			    // comparison ignores case.
			    if(start_time.equalsIgnoreCase(start_time1))
			    {
				CIMObjectPath res = sgres.genResultPath(DeviceID, testName, start_time1);
                                CIMInstance SMGResultInPackage;

				if(output_is_op == true)
				{
				    CIMObjectPath SMGResultInPkg = resInPkgPath(res_in_pkg, package_res, res);
                                    respkg_vect.addElement(SMGResultInPkg);
				}
				else
				{
				    SMGResultInPackage = resInPkg(package_res, res);
                                    respkg_vect.addElement(SMGResultInPackage);
				}
			    }
			}
		    }
		}
	    }
	}

	return respkg_vect;
    }

}
