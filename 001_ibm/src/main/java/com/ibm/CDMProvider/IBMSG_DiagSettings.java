/*
 * Produces setting instances and object paths, one per test index described by an IBMSG_TestInfo.
 * Every SettingID joins the setting class name and the test name with '|'. buildSettingInstance
 * turns a test's alternating option names and string values into typed properties. Because every
 * path method builds the ID the same way, a path from enumerateSettingPaths or getSettingPath
 * leads back through getSettings(CIMObjectPath, CIMClass) to the same test.
 */
package com.ibm.CDMProvider;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt8;
import com.sun.wbem.client.CIMOMHandle;

import java.util.StringTokenizer;
import java.util.Vector;

public class IBMSG_DiagSettings
{
    private CIMOMHandle cimomhandle = null;
    private IBMSG_TestInfo ti = null;
    private String settingclass = null;
    private IBMSG_DiagUtils utils = null;

    public IBMSG_DiagSettings(String arg_settingclass, CIMOMHandle arg_cimomhandle, IBMSG_TestInfo arg_ti)
	throws CIMException
    {
	settingclass = arg_settingclass;
	cimomhandle = arg_cimomhandle;
	ti = arg_ti;
	utils = new IBMSG_DiagUtils(cimomhandle);
    }

    /**
     * Splits SettingID at '|' and keeps only the second field as the test name, so "Cls|Test"
     * looks up "Test" and a test name containing '|' would be cut short. A SettingID with no '|'
     * makes the second nextToken throw NoSuchElementException.
     */
    public CIMInstance getSettings(CIMObjectPath op, CIMClass cc)
	throws CIMException
    {
        String SettingID = utils.keyValFromOp(op, "SettingID");

        StringTokenizer st = new StringTokenizer(SettingID, "|", false);
        String tmp1 = st.nextToken();
        String tmp2 = st.nextToken();

        return buildSettingInstance(ti.getTestIndex(tmp2), cc);
    }

    public CIMInstance getSettings(int index, CIMClass cc)
	throws CIMException
    {
	return buildSettingInstance(index, cc);
    }

    /**
     * Walks indexes 0 to getNumberOfTests()-1, so instances come out in the same order as the
     * paths from enumerateSettingPaths.
     */
    public Vector enumerateSettings(CIMClass cc)
	throws CIMException
    {
	Vector respkg_vect = new Vector();

	for(int i = 0; i < ti.getNumberOfTests(); i++)
	    respkg_vect.addElement(buildSettingInstance(i, cc));

	return respkg_vect;
    }

    /**
     * s_va is read as pairs: element j names an option and element j+1 holds its value as text.
     * The value "null", in any case, leaves the property unset. For the four Boolean options,
     * "true" sets TRUE and any other text sets FALSE, so "yes" becomes FALSE. Names not checked
     * below are ignored. A list of odd length makes the last elementAt(j+1) throw
     * ArrayIndexOutOfBoundsException.
     */
    private CIMInstance buildSettingInstance(int index, CIMClass cc)
	throws CIMException
    {
	CIMInstance set_inst = cc.newInstance();

	set_inst.setProperty("SettingID", new CIMValue(settingclass + "|" + ti.getTestName(index)));

	Vector s_va = null;

	s_va = ti.getSettingSupport(index);

	for(int j = 0; j < s_va.size(); j += 2)
	{
	    if("QuickMode".equalsIgnoreCase((String)s_va.elementAt(j)))
	    {
		if("null".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    ;
		else if("true".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    set_inst.setProperty("QuickMode", new CIMValue(Boolean.TRUE));
		else
		    set_inst.setProperty("QuickMode", new CIMValue(Boolean.FALSE));
	    }
    
	    if("HaltOnError".equalsIgnoreCase((String)s_va.elementAt(j)))
	    {
		if("null".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    ;
		else if("true".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    set_inst.setProperty("HaltOnError", new CIMValue(Boolean.TRUE));
		else
		    set_inst.setProperty("HaltOnError", new CIMValue(Boolean.FALSE));
	    }

	    if("ReportSoftErrors".equalsIgnoreCase((String)s_va.elementAt(j)))
	    {
		if("null".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    ;
		else if("true".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    set_inst.setProperty("ReportSoftErrors", new CIMValue(Boolean.TRUE));
		else
		    set_inst.setProperty("ReportSoftErrors", new CIMValue(Boolean.FALSE));
	    }

	    if("ReportStatusMessages".equalsIgnoreCase((String)s_va.elementAt(j)))
	    {
		if("null".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    ;
		else if("true".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    set_inst.setProperty("ReportStatusMessages", new CIMValue(Boolean.TRUE));
		else
		    set_inst.setProperty("ReportStatusMessages", new CIMValue(Boolean.FALSE));
	    }

	    if("TestWarningLevel".equalsIgnoreCase((String)s_va.elementAt(j)))
	    {
		if("null".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    ;
		else
		{
		    // Short.parseShort accepts only -32768 to 32767, so "5" becomes UnsignedInt16 5 and
		    // "40000" throws NumberFormatException.
		    short temp = Short.parseShort((String)s_va.elementAt(j+1));
		    set_inst.setProperty("TestWarningLevel", new CIMValue(new UnsignedInt16(temp)));
		}
	    }

	    if("PercentOfTestCoverage".equalsIgnoreCase((String)s_va.elementAt(j)))
	    {
		if("null".equalsIgnoreCase((String)s_va.elementAt(j+1)))
		    ;
		else
		{
		    // Byte.parseByte limits the text to -128 to 127, so "100" works but "200" throws
		    // NumberFormatException before any UnsignedInt8 is made; the byte is widened to short
		    // for the constructor.
		    short temp = Byte.parseByte((String)s_va.elementAt(j+1));
		    set_inst.setProperty("PercentOfTestCoverage", new CIMValue(new UnsignedInt8(temp)));
		}
	    }
	}

	return set_inst;
    }

    /**
     * Builds paths keyed only by SettingID without creating instances, so this list costs no
     * buildSettingInstance calls.
     */
    public Vector enumerateSettingPaths()
	throws CIMException
    {
	Vector setop_vect = new Vector();

	for(int i = 0; i < ti.getNumberOfTests(); i++)
	{
	    CIMObjectPath op = new CIMObjectPath(settingclass);
	    op.addKey("SettingID", new CIMValue(settingclass + "|" + ti.getTestName(i)));
	    setop_vect.addElement(op);
	}

	return setop_vect;
    }

    /**
     * The index goes straight to getTestName, so what an out-of-range index does depends on
     * IBMSG_TestInfo.
     */
    public CIMObjectPath getSettingPath(int index)
	throws CIMException
    {
	CIMObjectPath op = new CIMObjectPath(settingclass);
	op.addKey("SettingID", new CIMValue(settingclass + "|" + ti.getTestName(index)));
	return op;
    }

}
