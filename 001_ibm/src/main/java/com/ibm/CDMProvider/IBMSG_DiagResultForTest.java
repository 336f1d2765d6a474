/*
 * Pairs a diagnostic test with a diagnostic result, as a new instance of the supplied class or as
 * an object path, but only when the result's ExecutionID names that test. Both methods read the
 * test's Name key and the result's ExecutionID key through the shared utils helper and return null
 * when no name matches.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.StringTokenizer;

public class IBMSG_DiagResultForTest
{
    private CIMOMHandle cimomhandle = null;
    private CIMClass cc = null;
    private IBMSG_DiagUtils utils = null;

    public IBMSG_DiagResultForTest(CIMClass arg_cc, CIMOMHandle arg_cimomhandle)
	throws CIMException
    {
	cimomhandle = arg_cimomhandle;
	cc = arg_cc;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    public CIMInstance resForTest(CIMObjectPath test, CIMObjectPath result)

	throws CIMException
    {
	CIMInstance resForTest = cc.newInstance();

	String Testname = utils.keyValFromOp(test, "Name");

	String resultexecID = utils.keyValFromOp(result, "ExecutionID");
	// The ExecutionID is split on "|" and each token is compared with the test name ignoring case;
	// with ExecutionID "A|B" and Name "b", the second token matches.
	StringTokenizer st = new StringTokenizer(resultexecID, "|", false);
	while(st.hasMoreTokens())
	{
	    String res_testname = st.nextToken();

	    if(Testname.equalsIgnoreCase(res_testname))
	    {
		resForTest.setProperty("DiagnosticTest", new CIMValue(test));
		resForTest.setProperty("DiagnosticResult", new CIMValue(result));
		return resForTest;
	    }
	}

	return null;
    }

    public CIMObjectPath resForTestPath(String res_for_test, CIMObjectPath test, CIMObjectPath result)
	throws CIMException
    {
	// res_for_test is taken as the class of the new path, which gets both references as keys only
	// on a match.
	CIMObjectPath resForTest = new CIMObjectPath(res_for_test);

	String Testname = utils.keyValFromOp(test, "Name");

	String resultexecID = utils.keyValFromOp(result, "ExecutionID");
	StringTokenizer st = new StringTokenizer(resultexecID, "|", false);
	while(st.hasMoreTokens())
	{
	    String res_testname = st.nextToken();

	    if(Testname.equalsIgnoreCase(res_testname))
	    {
		resForTest.addKey("DiagnosticTest", new CIMValue(test));
		resForTest.addKey("DiagnosticResult", new CIMValue(result));
		return resForTest;
	    }
	}

	return null;
    }

}
