/*
 * Serves CIM requests for a family of diagnostic classes by reading the class name from the
 * request's object path and handing the work to helper objects built for each call. initialize
 * must run before anything else, because it sets the shared utils, cimomhandle and tt fields that
 * every other method reads. Instance enumeration, path enumeration, single-instance lookup and
 * property get and set each follow the same chain of class-name tests, passing the shared test
 * table and the constant class names to the helpers. execQuery filters the output of the instance
 * enumeration through a parsed query. invokeMethod routes test runs and result clearing to a
 * run-tests object created for each call.
 */
package com.ibm.providers.ScalRXE;

import com.ibm.CDMProvider.IBMSG_DiagResult;
import com.ibm.CDMProvider.IBMSG_DiagResultForMSE;
import com.ibm.CDMProvider.IBMSG_DiagResultForTest;
import com.ibm.CDMProvider.IBMSG_DiagResultInPackage;
import com.ibm.CDMProvider.IBMSG_DiagSettingForTest;
import com.ibm.CDMProvider.IBMSG_DiagSettings;
import com.ibm.CDMProvider.IBMSG_DiagTest;
import com.ibm.CDMProvider.IBMSG_DiagTestForMSE;
import com.ibm.CDMProvider.IBMSG_DiagTestInPackage;
import com.ibm.CDMProvider.IBMSG_DiagTestSoftwareAssoc;
import com.ibm.CDMProvider.IBMSG_DiagUtils;
import com.ibm.CDMProvider.WQLQuery;
import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.cim.UnsignedInt16;
import com.sun.wbem.cim.UnsignedInt32;
import com.sun.wbem.client.CIMOMHandle;
import com.sun.wbem.provider.MethodProvider;
import com.sun.wbem.provider20.InstanceProvider;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 *  This is the main boiler-plate code for the diagnostic provider
 *  it is only used as an interface to call other functions
 */

public class IBMSG_ScalRXE_DiagProvider
        implements InstanceProvider, MethodProvider {
    /**
     * Handle to the CIM object manager, set in initialize and passed to every helper object and to
     * the RunTests object created in invokeMethod.
     */
    private CIMOMHandle cimomhandle;

    private final static String providername = "IBMSG_ScalRXE_DiagProvider";
    private final static String testinfoclass = "IBMSG_ScalRXE_Tests";

    // These variables are used to hold the programs class names
    private final static String dtclass = "IBMSG_ScalRXE_DiagTest";
    /**
     * Each branch in the enumerate, get and property methods compares the request's object name
     * with these constants using exact, case-sensitive equals.
     */
    private final static String settingclass = "IBMSG_ScalRXE_DiagSetting";
    private final static String resultclass = "IBMSG_ScalRXE_DiagResult";
    private final static String dtforMSEclass = "IBMSG_ScalRXE_DiagTestForMSE";
    private final static String resultforMSEclass = "IBMSG_ScalRXE_DiagResultForMSE";
    private final static String resultfortestclass = "IBMSG_ScalRXE_DiagResultForTest";
    private final static String testinpkgclass = "IBMSG_ScalRXE_DiagTestInPkg";
    private final static String resultinpkgclass = "IBMSG_ScalRXE_DiagResultInPkg";
    private final static String testsoftwareassocclass = "IBMSG_ScalRXE_DiagTestSoftwareAssoc";
    private final static String settingfortestclass = "IBMSG_ScalRXE_DiagSettingForTest";
    /**
     * These constants supply the key values of the single test-software path built by
     * getTestSoftwarePath, which every software association shares.
     */
    private final static String testsoftwareclass = "IBMSG_ScalRXE_TestSoftware";
    private final static String testsoftwarename = "IBMSG_ScalRXE_Diagnostics";
    private final static String testsoftwareelementid = "scalrxe_prov";
    /**
     * Stored in the path as an UnsignedInt16, as is the target OS value below.
     */
    private final static int testsoftwareelementstate = 3;
    private final static int testsoftewaretargetos = 19;
    private final static String testsoftwareversion = "1.0.0.0";

    /**
     * Test table shared by all helpers; its getNumberOfTests bounds every per-test loop, and an
     * index into it identifies the same test in both test paths and setting paths.
     */
    private IBMSG_ScalRXETests tt;

    /**
     * Log name passed to every DEBUG_PRINT call and to the helpers that take a log file.
     */
    private final static String logfile = "ScalRXE Provider.log";
    /**
     * Assigned in initialize; every method logs through it, so it must be set before any request
     * is served.
     */
    private IBMSG_DiagUtils utils;

    /**
     * Builds a helper from the handle field and logs; all real setup happens in initialize.
     */
    public IBMSG_ScalRXE_DiagProvider()
            throws CIMException {
        new IBMSG_DiagUtils(cimomhandle);
        utils.DEBUG_PRINT(logfile,
                "\n\nIn Provider constructor. Nothing done here.\n");
    }

    // This function just does some setup work.
    public void initialize(CIMOMHandle inCOMH)
            throws CIMException {
        // utils is created first because the very next line logs through it.
        utils = new IBMSG_DiagUtils(inCOMH);
        utils.DEBUG_PRINT(logfile, "\n\nIn DiagProvider.initialize\n");

        // Saved for later calls; each request builds its helpers from this handle.
        cimomhandle = inCOMH;

        // One test table lives for the whole life of the provider and is shared across all
        // requests.
        tt = new IBMSG_ScalRXETests();
        utils.DEBUG_PRINT(logfile, "Leaving DiagProvider.initialize\n");
    }

    // Nothing to clean up; only logs the call.
    public void cleanup()
            throws CIMException {
        // No resources are released; the fields stay as initialize left them.
        utils.DEBUG_PRINT(logfile, "In DiagProvider.cleanup\n");
    }

    // This may be needed for some providers, but not this one.
    public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance inst)
            throws CIMException {
        // Instances of these classes cannot be created through this provider; every create request
        // fails with not supported.
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");
    }

    // This may be needed for some providers, but not this one.
    public void deleteInstance(CIMObjectPath op)
            throws CIMException {
        // Deletion is refused in the same way as creation.
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");
    }

    /**
     * This four-argument form returns full CIMInstance objects, built by the private
     * enumerateInstances.
     */
    public Vector enumInstances(CIMObjectPath op, boolean deep,
            CIMClass qualifierClass, boolean localOnly)
            throws CIMException {
        utils.DEBUG_PRINT(logfile,
                "In DiagProvider.enumInstances localonly()\n");
        // A null return here means the class name matched no branch, or a device or result list
        // was null.
        return enumerateInstances(op, deep, qualifierClass, localOnly);
    }

    /**
     * This three-argument form returns only object paths, built by enumerateNames, not full
     * instances.
     */
    public Vector enumInstances(CIMObjectPath op, boolean deep,
            CIMClass qualifierClass)
            throws CIMException {
        utils.DEBUG_PRINT(logfile,
                "In DiagProvider.enumInstances() op: " + op + "\n");
        // The deep flag is passed in the parameter position enumerateNames calls localOnly.
        return enumerateNames(op, deep, qualifierClass);
    }

    /**
     * Runs a query by enumerating every instance of the class, testing each against the WHERE
     * clause, and copying only the selected properties into new instances.
     */
    public Vector execQuery(CIMObjectPath op, String query, int queryType,
            CIMClass qualifierClass)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "In DiagProvider.execQuery()\n");
        // Only query type 0 is handled; any other type fails at once, before the query is parsed.
        if (queryType != 0)
            throw new CIMException("CIM_ERR_NOT_SUPPORTED");

        // The query is parsed against the class definition so that its property names can be
        // resolved.
        WQLQuery theQ = new WQLQuery(query, qualifierClass);
        utils.DEBUG_PRINT(logfile, "   WQLQuery parsed\n");

        // The select list is read once and reused for every matching instance.
        Vector queryProps = theQ.getSelectProperties();
        utils.DEBUG_PRINT(logfile, "   returned properties\n");

        Vector cimInstVector = new Vector();
        boolean result;
        // enumerate instances
        Vector instances = enumerateInstances(op, true, qualifierClass, false);
        // An unknown class or a missing device or result list yields null, which becomes an empty
        // result instead of an error.
        if (instances == null)
            return cimInstVector;
        CIMInstance inst;
        // for each instance:
        for (int i = 0; i < instances.size(); i++) {
            // A fresh property vector for each instance keeps properties from one match out of the
            // next.
            Vector propVec = new Vector();
            utils.DEBUG_PRINT(logfile, "   testing WHERE clause\n");
            // test for match with WHERE clause
            inst = (CIMInstance) instances.elementAt(i);
            // evaluate decides the match; instances that fail are skipped and produce no output.
            result = theQ.evaluate(inst);

            // if there is a match, add selected properties to cimInst
            if (result) {
                utils.DEBUG_PRINT(logfile, "   matched WHERE clause\n");

                // The output instance starts empty from the class and receives only the selected
                // properties, in select-list order; a query selecting two of ten properties gives
                // instances with just those two.
                CIMInstance cimInst = qualifierClass.newInstance();

                CIMProperty qprop;
                for (int j = 0; j < queryProps.size(); j++) {
                    qprop = (CIMProperty) queryProps.elementAt(j);
                    propVec.addElement(inst.getProperty(qprop.getName()));
                }

                // setProperties takes the whole vector at once, after every selected property has
                // been looked up on the source instance.
                cimInst.setProperties(propVec);

                // add cimInst to a vector of CIMInstances
                cimInstVector.addElement(cimInst);
            }
        }

        // return the vector of CIMInstances
        return cimInstVector;
    }

    /**
     * Fetches one instance by its full key path through the same class dispatch used for
     * enumeration.
     */
    public CIMInstance getInstance(CIMObjectPath op, CIMClass qualifierClass,
            boolean isDeep)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "In DiagProvider.getInstance()\n");
        // A null return means the class was not recognized or a referenced test, result or device
        // was not found.
        return getSingleInstance(op, qualifierClass, isDeep);
    }

    // This may be needed for some providers, but not this one.
    public void setInstance(CIMObjectPath op, CIMInstance settingsInst)
            throws CIMException {
        // The call is logged before it is refused.
        utils.DEBUG_PRINT(logfile, "In DiagProvider.setInstance()\n");
        throw new CIMException("CIM_ERR_NOT_SUPPORTED");


    }

    /**
     * Only the diagnostic-test class supports methods, and its method names are compared without
     * regard to case. Any other class or method name falls through to the fixed return at the end.
     */
    public CIMValue invokeMethod(CIMObjectPath op, String methodName,
            Vector inParams, Vector outParams)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "In invokeMethod for op :" + op + "\n");

        // Unlike the enumeration paths, this class-name test ignores case.
        if (op.getObjectName().equalsIgnoreCase(dtclass)) {
            IBMSG_ScalRXE_RunTests rt = null;
            // A new RunTests object is created on every call, bound to the shared handle and log
            // file.
            rt = new IBMSG_ScalRXE_RunTests(cimomhandle, logfile);
            if (methodName.equalsIgnoreCase("RunTest")) {
                utils.DEBUG_PRINT(logfile, "   In invokeMethod RunTest method\n");
                // runTest receives the setting, result and test class names so it can find the
                // settings for the test and create result instances.
                return rt.runTest(op, settingclass, resultclass, dtclass,
                        inParams, outParams);

            } else if (methodName.equalsIgnoreCase("ClearResults")) {
                utils.DEBUG_PRINT(logfile,
                        "   In invokeMethod ClearResults method\n");
                new IBMSG_DiagResult(resultclass, cimomhandle);

                // Result clearing is done by the RunTests object, which is given the result and
                // test class names.
                return rt.clearResults(op, inParams, outParams, resultclass,
                        dtclass);

            } else if (methodName.equalsIgnoreCase("DiscontinueTest")) {
                utils.DEBUG_PRINT(logfile,
                        "   In invokeMethod DiscontinueTest\n");
                // DiscontinueTest does no work and returns the fixed value 2, the same value as
                // StartService, StopService and the fallback below.
                return new CIMValue(new UnsignedInt32(2L));
            } else if (methodName.equalsIgnoreCase("StartService")) {
                utils.DEBUG_PRINT(logfile,
                        "   In invokeMethod StartService\n");
                return (new CIMValue(new UnsignedInt32(2L)));
            } else if (methodName.equalsIgnoreCase("StopService")) {
                utils.DEBUG_PRINT(logfile,
                        "   In invokeMethod StopService\n");
                return (new CIMValue(new UnsignedInt32(2L)));
            }
        }
        // Reached for an unknown method on the test class or for any method on another class.
        return (new CIMValue(new UnsignedInt32(2L)));
    }

    /**
     * Single-property reads go through getpropval, which supports only the test and
     * test-for-element classes.
     */
    public CIMValue getPropertyValue(CIMObjectPath op, String className,
            String propName)
            throws CIMException {
        return getpropval(op, className, propName);
    }

    /**
     * Single-property writes go through setpropval, which supports only the setting class.
     */
    public CIMValue setPropertyValue(CIMObjectPath op, String className,
            String propName, CIMValue propVal)
            throws CIMException {
        return setpropval(op, className, propName, propVal);
    }

    /**
     * Builds every instance of the requested class. Plain classes come from the test table or the
     * settings helper, and each association class is built as a cross product of its two ends.
     * Returns null when the class is unknown or a required list is null.
     */
    private Vector enumerateInstances(CIMObjectPath op, boolean deep,
            CIMClass qualifierClass, boolean localOnly)
            throws CIMException {
        utils.DEBUG_PRINT(logfile,
                "   In private enumerateInstances(), localOnly is: " + localOnly + "\n");

        Vector insts = new Vector();
        Vector sysinstlist = new Vector();
        CIMInstance sysinst = null;
        int i = 0;
        int j = 0;
        int k = 0;
        CIMObjectPath tmppath;
        // This helper is shared by every branch below and supplies the test path for a given test
        // index.
        IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);

        // The object name alone selects the branch; keys in the path are not read here.
        String myclass = op.getObjectName();

        utils.DEBUG_PRINT(logfile,
                "CIMObjectPath=" + op.toString() + "\n");
        utils.DEBUG_PRINT(logfile,
                "dtclass     =" + dtclass + "\n");

        if (myclass.equals(dtclass)) {   // DiagnosticTest
            utils.DEBUG_PRINT(logfile,
                    "      in enumerateInstances dtclass for index " + i + "\n");
            // One instance per test index, from 0 up to getNumberOfTests minus 1.
            for (i = 0; i < tt.getNumberOfTests(); i++) {
                insts.addElement(dt.getTestInstance(qualifierClass, i));
            }
            return insts;
        } else if (myclass.equals(dtforMSEclass)) { // DiagnosticTestForMSE
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance DiagTestForMSE\n");
            // A null device list makes this branch return null rather than an empty vector.
            Vector devops = tt.enumerateDevicePaths(cimomhandle);

            if (devops != null) {
                IBMSG_DiagTestForMSE dtmse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
                CIMObjectPath devop;
                for (i = 0; i < devops.size(); i++) {
                    devop = (CIMObjectPath) devops.elementAt(i);
                    utils.DEBUG_PRINT(logfile,
                            "      devop is: " + devop + "\n");
                    // Every device is paired with every test, device by device; 2 devices and 3
                    // tests give 6 association instances.
                    for (j = 0; j < tt.getNumberOfTests(); j++) {
                        CIMObjectPath top = dt.getTestPath(j);
                        utils.DEBUG_PRINT(logfile,
                                "      top is: " + top + "\n");
                        insts.addElement(dtmse.dtForMSE(qualifierClass, j, devop, top));
                        utils.DEBUG_PRINT(logfile,
                                "      intances are " + insts + "\n");
                    }
                }
                return insts;
            } else {
                return null;
            }
        } else if (myclass.equals(resultforMSEclass)) { // DiagnosticResultForMSE
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance resforMSE\n");
            IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
            // The stored result paths form one end of each result-for-element association; when
            // there are none, the branch returns null.
            Vector resultpaths = dr.enumResultPaths();
            if (resultpaths != null) {
                Vector devpaths = tt.enumerateDevicePaths(cimomhandle);
                if (devpaths != null) {
                    IBMSG_DiagResultForMSE resmse = new IBMSG_DiagResultForMSE(qualifierClass,
                            cimomhandle);
                    CIMInstance inst = qualifierClass.newInstance();
                    CIMObjectPath respath, devpath;
                    for (i = 0; i < resultpaths.size(); i++) {
                        respath = (CIMObjectPath) resultpaths.elementAt(i);
                        for (j = 0; j < devpaths.size(); j++) {
                            devpath = (CIMObjectPath) devpaths.elementAt(j);

                            // resForMSE may return null for a result and device that do not belong
                            // together, and those pairs are dropped, so the count is at most
                            // results times devices.
                            inst = resmse.resForMSE(devpath, respath, dtclass);
                            if (inst != null) insts.addElement(inst);
                        }
                    }
                    return insts;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else if (myclass.equals(resultfortestclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      2 In private enumerateInstance resfortest\n");
            IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
            Vector resultpaths = dr.enumResultPaths();
            if (resultpaths != null) {
                IBMSG_DiagResultForTest restest = new IBMSG_DiagResultForTest(qualifierClass,
                        cimomhandle);
                CIMInstance inst = qualifierClass.newInstance();
                CIMObjectPath respath, testpath;
                for (i = 0; i < resultpaths.size(); i++) {
                    respath = (CIMObjectPath) resultpaths.elementAt(i);
                    // Each result is tried against every test, and only pairs for which resForTest
                    // returns an instance are kept.
                    for (j = 0; j < tt.getNumberOfTests(); j++) {
                        testpath = dt.getTestPath(j);

                        inst = restest.resForTest(testpath, respath);
                        if (inst != null) insts.addElement(inst);
                    }
                }
                utils.DEBUG_PRINT(logfile,
                        "      instances are: " + insts + "\n");
                return insts;
            } else {
                return null;
            }
        } else if (myclass.equals(testinpkgclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance testinpkg\n");
            IBMSG_DiagTestInPackage tpa = new IBMSG_DiagTestInPackage(qualifierClass, cimomhandle, tt, logfile);
            // The false flag asks for full instances; enumerateNames passes true to the same call
            // to get paths.
            return tpa.enumerateTestInPkg(testinpkgclass, dtclass, false, dt);
        } else if (myclass.equals(resultinpkgclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance resultinpkg\n");
            IBMSG_DiagResultInPackage rpa = new IBMSG_DiagResultInPackage(qualifierClass, cimomhandle, tt, logfile);
            // Same pattern as the test-in-package branch: false for instances here, true in
            // enumerateNames.
            return rpa.enumeratePackages(resultinpkgclass, resultclass, dtclass, false);
        } else if (myclass.equals(testsoftwareassocclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance software\n");
            IBMSG_DiagTestSoftwareAssoc ad = new IBMSG_DiagTestSoftwareAssoc(cimomhandle, qualifierClass, logfile);
            for (j = 0; j < tt.getNumberOfTests(); j++) {
                // Every test is linked to the same test-software path, so there is exactly one
                // association per test.
                CIMObjectPath cop = getTestSoftwarePath();
                insts.addElement(ad.dtSoftwareAssoc(cop, dt.getTestPath(j)));
            }
            return insts;
        } else if (myclass.equals(settingclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance setting\n");
            IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // Setting instances come entirely from the settings helper, built from the shared test
            // table.
            return ds.enumerateSettings(qualifierClass);
        } else if (myclass.equals(settingfortestclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance settingfortest\n");
            IBMSG_DiagSettingForTest sfetest = new IBMSG_DiagSettingForTest(cimomhandle, qualifierClass, logfile);
            IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            utils.DEBUG_PRINT(logfile, "-----past DiagSettings constructor");
            CIMObjectPath testop, setop;
            for (i = 0; i < tt.getNumberOfTests(); i++) {
                // Setting i is paired with test i, which relies on settings and tests sharing the
                // same index order.
                setop = ds.getSettingPath(i);
                testop = dt.getTestPath(i);
                utils.DEBUG_PRINT(logfile,
                        setop + " and " + testop + "\n");
                insts.addElement(sfetest.settingForTest(setop, testop));
            }
            return insts;
        }
        tmppath = null; // force the RC
        return null;
    }

    /**
     * Mirrors enumerateInstances branch for branch but returns CIMObjectPath objects instead of
     * instances. Each association helper is given the requested class name so it can build paths
     * of that class.
     */
    private Vector enumerateNames(CIMObjectPath op, boolean localOnly,
            CIMClass qualifierClass)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "   In private enumerateNames()\n");

        Vector insts = new Vector();
        Vector sysinstlist = new Vector();
        CIMInstance sysinst = null;
        int i = 0;
        int j = 0;
        int k = 0;
        CIMObjectPath tmppath;
        IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);

        String myclass = op.getObjectName();

        // Test paths come straight from the test helper, one for each index.
        if (myclass.equals(dtclass)) {   // DiagnosticTest
            utils.DEBUG_PRINT(logfile,
                    "      in enumerateInstances dtclass for index " + i + "\n");
            for (i = 0; i < tt.getNumberOfTests(); i++) {
                insts.addElement(dt.getTestPath(i));
            }
            return insts;
        } else if (myclass.equals(dtforMSEclass)) { // DiagnosticTestForMSE
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance DiagTestForMSE\n");
            // A null device list again makes the branch return null.
            Vector devops = tt.enumerateDevicePaths(cimomhandle);
            if (devops != null) {
                IBMSG_DiagTestForMSE dtmse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
                CIMObjectPath devop, top, cop;
                for (i = 0; i < devops.size(); i++) {
                    devop = (CIMObjectPath) devops.elementAt(i);
                    utils.DEBUG_PRINT(logfile,
                            "      devop is: " + devop + "\n");
                    for (j = 0; j < tt.getNumberOfTests(); j++) {
                        top = dt.getTestPath(j);
                        utils.DEBUG_PRINT(logfile,
                                "      top is: " + top + "\n");
                        // One association path per device and test pair, carrying the requested
                        // class name.
                        cop = dtmse.dtForMSEPath(myclass, devop, top);
                        insts.addElement(cop);
                        utils.DEBUG_PRINT(logfile,
                                "      cops are: " + insts + "\n");
                    }
                }
                return insts;
            } else {
                return null;
            }
        } else if (myclass.equals(resultforMSEclass)) { // DiagnosticResultForMSE
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance resforMSE\n");
            IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
            Vector resultpaths = dr.enumResultPaths();
            if (resultpaths != null) {
                Vector devpaths = tt.enumerateDevicePaths(cimomhandle);
                if (devpaths != null) {
                    IBMSG_DiagResultForMSE resmse = new IBMSG_DiagResultForMSE(qualifierClass,
                            cimomhandle);
                    CIMObjectPath cop = new CIMObjectPath(resultforMSEclass);
                    CIMObjectPath respath, devpath;
                    for (i = 0; i < resultpaths.size(); i++) {
                        respath = (CIMObjectPath) resultpaths.elementAt(i);
                        for (j = 0; j < devpaths.size(); j++) {
                            devpath = (CIMObjectPath) devpaths.elementAt(j);

                            // Pairs for which resForMSEPath returns null are dropped, as in the
                            // instance version.
                            cop = resmse.resForMSEPath(myclass, devpath, respath);
                            if (cop != null) insts.addElement(cop);
                        }
                    }
                    return insts;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else if (myclass.equals(resultfortestclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance resfortest\n");
            IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
            Vector resultpaths = dr.enumResultPaths();
            if (resultpaths != null) {
                IBMSG_DiagResultForTest restest = new IBMSG_DiagResultForTest(qualifierClass,
                        cimomhandle);
                CIMObjectPath cop = new CIMObjectPath(resultfortestclass);
                CIMObjectPath respath, testpath;
                for (i = 0; i < resultpaths.size(); i++) {
                    respath = (CIMObjectPath) resultpaths.elementAt(i);
                    for (j = 0; j < tt.getNumberOfTests(); j++) {
                        testpath = dt.getTestPath(j);

                        // Only result and test pairs that yield a path are kept.
                        cop = restest.resForTestPath(myclass, testpath, respath);
                        if (cop != null) insts.addElement(cop);
                    }
                }
                return insts;
            } else {
                return null;
            }
        } else if (myclass.equals(testinpkgclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance testinpkg\n");
            IBMSG_DiagTestInPackage tpa = new IBMSG_DiagTestInPackage(qualifierClass, cimomhandle, tt, logfile);
            // true selects path output from the same helper call that enumerateInstances uses with
            // false.
            return tpa.enumerateTestInPkg(myclass, dtclass, true, dt);
        } else if (myclass.equals(resultinpkgclass)) {
            IBMSG_DiagResultInPackage rpa = new IBMSG_DiagResultInPackage(qualifierClass, cimomhandle, tt, logfile);
            // Path output for the result-in-package association, again selected by true.
            return rpa.enumeratePackages(myclass, resultclass, dtclass, true);
        } else if (myclass.equals(testsoftwareassocclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumeratePaths software\n");
            IBMSG_DiagTestSoftwareAssoc ad = new IBMSG_DiagTestSoftwareAssoc(cimomhandle, qualifierClass, logfile);
            utils.DEBUG_PRINT(logfile,
                    "   In dt soft assoc\n");
            for (j = 0; j < tt.getNumberOfTests(); j++) {
                utils.DEBUG_PRINT(logfile,
                        "   i is: " + j + "\n");
                // The software end is rebuilt for each test but always has the same keys.
                CIMObjectPath cop1 = getTestSoftwarePath();
                utils.DEBUG_PRINT(logfile,
                        "   tsop is: " + cop1 + "\n");
                CIMObjectPath cop2 = dt.getTestPath(j);
                utils.DEBUG_PRINT(logfile,
                        "   top is: " + cop2 + "\n");
                insts.addElement(ad.dtSoftwareAssocPath(myclass, cop1, cop2));
            }
            return insts;
        } else if (myclass.equals(settingclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateNames for setting\n");
            IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // The settings helper lists setting paths directly.
            return ds.enumerateSettingPaths();
        } else if (myclass.equals(settingfortestclass)) {
            IBMSG_DiagSettingForTest sftPath = new IBMSG_DiagSettingForTest(cimomhandle, qualifierClass, logfile);
            IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            for (i = 0; i < tt.getNumberOfTests(); i++) {
                // The setting and test paths for the same index form each association path.
                insts.addElement(sftPath.settingForTestPath(myclass,
                        ds.getSettingPath(i),
                        dt.getTestPath(i)));
            }
            return insts;
        }
        tmppath = null; // force the RC
        return null;
    }

    /**
     * Resolves one instance from its key path. For association classes it pulls the endpoint paths
     * out of the reference properties and, where the code checks, confirms that they exist before
     * building the association.
     */
    private CIMInstance getSingleInstance(CIMObjectPath op,
            CIMClass qualifierClass, boolean isDeep)
            throws CIMException {
        CIMInstance inst = null;
        utils.DEBUG_PRINT(logfile,
                "   in private getSingleInstance\n");

        // A blank instance is made first; every branch that matches a class replaces it, and an
        // unknown class returns null instead.
        inst = qualifierClass.newInstance();
        int i = 0;
        int j = 0;
        int k = 0;
        CIMObjectPath tmppath;
        IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);

        String myclass = op.getObjectName();

        if (myclass.equals(dtclass)) {   // DiagnosticTest
            utils.DEBUG_PRINT(logfile,
                    "      in enumerateInstances dtclass for index " + i + "\n");
            // The test index is found from the Name key of the requested path.
            int testnum = tt.getTestIndex(op, "Name");
            utils.DEBUG_PRINT(logfile,
                    "   Returned from tt.getTestIndex\n");
            inst = dt.getTestInstance(qualifierClass, testnum);
            return inst;
        } else if (myclass.equals(dtforMSEclass)) { // DiagnosticTestForMSE
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance DiagTestForMSE\n");
            // The element path is read from the Dependent reference property.
            CIMObjectPath devop = utils.opFromRef(op, "Dependent");
            // The element is fetched from the object manager only to confirm that it exists; a
            // null result ends the lookup with null.
            CIMInstance devinst = cimomhandle.getInstance(devop, false);
            if (devinst != null) {
                CIMObjectPath top = utils.opFromRef(op, "Antecedent");
                int testnum = tt.getTestIndex(top, "Name");
                // An index of 255 from getTestIndex makes this branch return null.
                if (testnum == 255) { //force error
                    return null;
                }
                IBMSG_DiagTestForMSE dtmse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
                inst = dtmse.dtForMSE(qualifierClass, testnum, devop, top);
                return inst;
            } else {
                return null;
            }
        } else if (myclass.equals(resultforMSEclass)) { // DiagnosticResultForMSE
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance resforMSE\n");
            CIMObjectPath respath = utils.opFromRef(op, "Result");
            // Both ends, the result and then the element, are fetched to confirm they exist before
            // the association is built.
            CIMInstance tmpinst = cimomhandle.getInstance(respath, false);
            if (tmpinst != null) {
                CIMObjectPath devpath = utils.opFromRef(op, "SystemElement");
                tmpinst = cimomhandle.getInstance(devpath, false);
                if (tmpinst != null) {
                    IBMSG_DiagResultForMSE resmse = new IBMSG_DiagResultForMSE(qualifierClass,
                            cimomhandle);
                    inst = resmse.resForMSE(devpath, respath, dtclass);
                    return inst;
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } else if (myclass.equals(resultfortestclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      2 In private enumerateInstance resfortest\n");
            // The result end comes from the DiagnosticResult reference and is checked with a
            // fetch; the test end is checked through its index.
            CIMObjectPath respath = utils.opFromRef(op, "DiagnosticResult");
            CIMInstance tmpinst = cimomhandle.getInstance(respath, false);
            if (tmpinst != null) {
                CIMObjectPath testpath = utils.opFromRef(op, "DiagnosticTest");
                int testnum = tt.getTestIndex(testpath, "Name");
                // As in the test-for-element branch, an index of 255 ends the lookup with null.
                if (testnum == 255) {
                    return null;
                }
                IBMSG_DiagResultForTest restest = new IBMSG_DiagResultForTest(qualifierClass,
                        cimomhandle);
                inst = restest.resForTest(testpath, respath);
                return inst;
            } else {
                return null;
            }
        } else if (myclass.equals(testinpkgclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance testinpkg\n");
            CIMObjectPath curop;
            // The package end and the test end are read from two separate reference properties and
            // handed to testInPkg.
            curop = utils.opFromRef(op, "Groupcomponent");
            CIMObjectPath testop = utils.opFromRef(op, "PartComponent");

            IBMSG_DiagTestInPackage tpa = new IBMSG_DiagTestInPackage(qualifierClass, cimomhandle, tt, logfile);
            inst = tpa.testInPkg(curop, testop);
            return inst;
        } else if (myclass.equals(resultinpkgclass)) {
            CIMObjectPath curop;
            // The package-result end and the result end are read separately and handed to
            // resInPkg.
            curop = utils.opFromRef(op, "PackageResult");
            CIMObjectPath resop = utils.opFromRef(op, "Result");

            IBMSG_DiagResultInPackage tpa = new IBMSG_DiagResultInPackage(qualifierClass, cimomhandle, tt, logfile);
            inst = tpa.resInPkg(curop, resop);
            return inst;
        } else if (myclass.equals(testsoftwareassocclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance software\n");
            CIMObjectPath curop;
            // Antecedent holds the software end and Dependent the test end, the same order
            // getTestSoftwarePath and getTestPath are passed in during enumeration.
            curop = utils.opFromRef(op, "Antecedent");
            CIMObjectPath testop = utils.opFromRef(op, "Dependent");

            IBMSG_DiagTestSoftwareAssoc ad = new IBMSG_DiagTestSoftwareAssoc(cimomhandle, qualifierClass, logfile);
            inst = ad.dtSoftwareAssoc(curop, testop);
            return inst;
        } else if (myclass.equals(settingclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance setting\n");
            IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // The settings helper reads the setting keys from the path itself.
            return ds.getSettings(op, qualifierClass);
        } else if (myclass.equals(settingfortestclass)) {
            utils.DEBUG_PRINT(logfile,
                    "      In private enumerateInstance settingfortest\n");
            IBMSG_DiagSettingForTest sft = new IBMSG_DiagSettingForTest(cimomhandle, qualifierClass, logfile);
            IBMSG_DiagSettings ds = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            CIMObjectPath elemop = utils.opFromRef(op, "Element");
            // The test index from the Element reference's Name key selects both the setting path
            // and the test path, so the pair always shares one index.
            int testnum = tt.getTestIndex(elemop, "Name");
            inst = sft.settingForTest(ds.getSettingPath(testnum), dt.getTestPath(testnum));
            return inst;
        }
        tmppath = null; // force the RC
        return null;
    }

    /**
     * Reads one property, routing by the object name in op rather than by className. Test-class
     * properties come mostly from the test table by index; test-for-element properties use the
     * test named in the Antecedent reference.
     */
    private CIMValue getpropval(CIMObjectPath op, String className,
            String propName)
            throws CIMException {

        utils.DEBUG_PRINT(logfile,
                "in getpropval for prop " + propName + "\n");
        CIMValue cval = null;
        String myclass = op.getObjectName();

        if (myclass.equals(dtclass)) {
            utils.DEBUG_PRINT(logfile,
                    "   in class dtclass\n");
            // The index is computed before the property is chosen; Description, StartMode and
            // Status do not use it and are read from the table for the whole class.
            int testnum = tt.getTestIndex(op, "Name");
            if ("SystemCreationClassName".equalsIgnoreCase(propName)) {
                cval = utils.getSystemCreationClassName(dtclass);
            } else if ("SystemName".equalsIgnoreCase(propName)) {
                cval = utils.getSystemName(dtclass);
            } else if ("CreationClassName".equalsIgnoreCase(propName)) {
                cval = utils.getCreationClassName(dtclass);
            } else if ("Name".equalsIgnoreCase(propName)) {
                cval = new CIMValue(tt.getTestName(testnum));
            } else if ("Description".equalsIgnoreCase(propName)) {
                cval = tt.getDescription();
            } else if ("ResourcesUsed".equalsIgnoreCase(propName)) {
                cval = tt.getResourcesUsed(testnum);
            } else if ("StartMode".equalsIgnoreCase(propName)) {
                cval = tt.getStartMode();
            } else if ("Characteristics".equalsIgnoreCase(propName)) {
                cval = tt.getCharacteristics(testnum);
            } else if ("Caption".equalsIgnoreCase(propName)) {
                cval = tt.getCaption(testnum);
            } else if ("InstallDate".equalsIgnoreCase(propName)) {
                // InstallDate always yields null.
                cval = null; // getInstallDate
            } else if ("OtherCharacteristics".equalsIgnoreCase(propName)) {
                cval = tt.getOtherCharacteristicDescription(testnum);
            } else if ("IsInUse".equalsIgnoreCase(propName)) {
                cval = tt.getIsInUse(testnum);
            } else if ("Started".equalsIgnoreCase(propName)) {
                cval = tt.getStarted(testnum);
            } else if ("Status".equalsIgnoreCase(propName)) {
                cval = tt.getStatus();
            } else {
                // An unknown property name on the test class fails with not supported instead of
                // returning null.
                throw new CIMException("CIM_ERR_NOT_SUPPORTED");
            }
            return cval;
        } else if (myclass.equals(dtforMSEclass)) { // DiagnosticTestForMSE
            // The test is found through the Antecedent reference, so these values depend on the
            // test, not on the device.
            CIMObjectPath top = utils.opFromRef(op, "Antecedent");
            int testnum = tt.getTestIndex(top, "Name");
            // An index of 255 returns null before the property name is checked.
            if (testnum == 255) {
                return null;
            }
            if ("isExclusiveForMSE".equalsIgnoreCase(propName)) {
                cval = tt.getIsExclusiveForMSE(testnum);
            } else if ("EstimatedTimeOfPerforming".equalsIgnoreCase(propName)) {
                cval = tt.getEstimatedTimeOfPerforming(testnum);
            } else {
                throw new CIMException("CIM_ERR_NOT_SUPPORTED");
            }
            return cval;
        } else {
            throw new CIMException("CIM_ERR_NOT_SUPPORTED");
        }
    }

    /**
     * Writes one setting property. The test is found from the SettingID key, whose second field,
     * split on the bar character, names the test; the matching setter in the test table stores the
     * value and its return becomes the result.
     */
    private CIMValue setpropval(CIMObjectPath op, String className,
            String propName, CIMValue tmpval)
            throws CIMException {

        String myclass = op.getObjectName();
        utils.DEBUG_PRINT(logfile,
                "in setpropval for prop " + propName + "\n");
        CIMValue cval = null;

        if (myclass.equals(settingclass)) {
            String settingid = utils.keyValFromOp(op, "SettingID");
            // The bar is a delimiter only and is not returned as a token; "A|DiskTest|B" gives the
            // tokens "A", "DiskTest" and "B".
            StringTokenizer strtok = new StringTokenizer(settingid, "|", false);
            strtok.nextToken(); // skip the first token
            // A SettingID with fewer than two fields makes nextToken throw NoSuchElementException.
            String testname = strtok.nextToken();
            // The name is looked up with the string form of getTestIndex, not the path form used
            // elsewhere.
            int testnum = tt.getTestIndex(testname);

            if ("QuickMode".equalsIgnoreCase(propName)) {
                cval = tt.setQuickMode(testnum, tmpval);
            } else if ("HaltOnError".equalsIgnoreCase(propName)) {
                cval = tt.setHaltOnError(testnum, tmpval);
            } else if ("ReportSoftErrors".equalsIgnoreCase(propName)) {
                cval = tt.setReportSoftErrors(testnum, tmpval);
            } else if ("ReportStatusMessages".equalsIgnoreCase(propName)) {
                cval = tt.setReportStatusMessages(testnum, tmpval);
            } else if ("TestWarningLevel".equalsIgnoreCase(propName)) {
                cval = tt.setTestWarningLevel(testnum, tmpval);
            } else if ("PercentOfTestCoverage".equalsIgnoreCase(propName)) {
                cval = tt.setPercentOfTestCoverage(testnum, tmpval);
            } else {
                // Only the six listed setting properties can be written; any other name fails with
                // not supported.
                throw new CIMException("CIM_ERR_NOT_SUPPORTED");
            }
            return cval;
        } else {
            // Writes to any class other than the setting class fail with not supported.
            throw new CIMException("CIM_ERR_NOT_SUPPORTED");
        }
    }

    /**
     * Builds the key path of the test-software instance from the five constants above; every call
     * returns an equal path, and both software association branches use it as the software end.
     */
    public CIMObjectPath getTestSoftwarePath() {
        CIMObjectPath cop = new CIMObjectPath(testsoftwareclass);
        cop.addKey("Name", new CIMValue(testsoftwarename));
        cop.addKey("SoftwareElementID", new CIMValue(testsoftwareelementid));
        cop.addKey("SoftwareElementState", new CIMValue(new UnsignedInt16(testsoftwareelementstate)));
        cop.addKey("TargetOperatingSystem", new CIMValue(new UnsignedInt16(testsoftewaretargetos)));
        cop.addKey("Version", new CIMValue(testsoftwareversion));
        return cop;
    }


    public static void main(String args[]) {
    }
}
