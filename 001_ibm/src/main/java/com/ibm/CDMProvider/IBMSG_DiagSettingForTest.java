/*
 * Links a diagnostic setting to the test it applies to, as a new instance of the supplied class or
 * as an object path keyed by both references. Unlike the result pairing, neither method checks
 * that the setting belongs to the test, so the link is always made.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

public class IBMSG_DiagSettingForTest
{
    private CIMOMHandle cimomhandle = null;
    private CIMClass cc = null;
    private String logfile = null;
    private IBMSG_DiagUtils utils = null;

    public IBMSG_DiagSettingForTest(CIMOMHandle arg_cimomhandle, CIMClass arg_cc, String arg_logfile)
	throws CIMException
    {
	cimomhandle = arg_cimomhandle;
	cc = arg_cc;
	logfile = arg_logfile;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    public CIMInstance settingForTest(CIMObjectPath setting_op, CIMObjectPath test)
	throws CIMException
    {
	CIMInstance setinst = cc.newInstance();
	setinst.setProperty("Element", new CIMValue(test));
	setinst.setProperty("Setting", new CIMValue(setting_op));
	return setinst;
    }

    public CIMObjectPath settingForTestPath(String setting_for_test, CIMObjectPath setting_op, CIMObjectPath test)
	throws CIMException

    {
	// setting_for_test gives the path's class; the key names Element and Setting match the
	// property names that settingForTest sets.
	CIMObjectPath setforop = new CIMObjectPath(setting_for_test);
	setforop.addKey("Element", new CIMValue(test));
	setforop.addKey("Setting", new CIMValue(setting_op));
	return setforop;
    }

}
