/*
 * Serves the CIM diagnostic classes and associations for the LightPath tests to a WBEM object
 * manager: a test class, its settings and results, and association classes that link tests to
 * managed devices, results, packages, settings and test software. Most public entry points
 * (enumeration, single get, WQL query, property get and set, method call) wrap a private worker,
 * rethrow CIMExceptions unchanged and turn any other exception into CIM_ERR_FAILED. The workers
 * dispatch on the class name in the request path and delegate to per-class helper objects created
 * fresh on each call, many of which receive the shared IBMSG_LightPath object that supplies the
 * test count, test indexes and per-test values. initialize must run before any other request,
 * because it sets the debug logger, the CIMOM handle and that shared test object.
 */
package com.ibm.providers.LightPath;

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
 *  This class handles the CIM diagnostic classes and associations for the LightPath.
 *  It implements the InstanceProvider and MethodProvider interfaces
 *  and overrides all of the methods required for the associations.
 *
 */

public class IBMSG_LightPath_DiagProvider
        implements InstanceProvider, MethodProvider {
    private static final String providername = "IBMSG_LightPath_DiagProvider";
    private static final String testinfoclass = "IBMSG_LightPath_Tests";
    /**
     * CIM class name of the diagnostic test itself. The private workers compare the request's
     * object name against this and the following class names, case-sensitively, to pick a branch,
     * and it is handed to helpers that need to build test paths.
     */
    private static final String dtclass = "IBMSG_LightPath_DiagTest";
    private static final String settingclass = "IBMSG_LightPath_DiagSetting";
    /**
     * Result class name. It has no branch of its own in the workers, but it is passed to
     * IBMSG_DiagResult to list stored results and to the RunTest and ClearResults calls.
     */
    private static final String resultclass = "IBMSG_LightPath_DiagResult";
    /**
     * Association class names from here down to settingfortestclass; each one has a matching
     * branch in enumerateInstances, enumerateNames and getSingleInstance.
     */
    private static final String dtforMSEclass = "IBMSG_LightPath_DiagTestForMSE";
    private static final String resultforMSEclass = "IBMSG_LightPath_DiagResultForMSE";
    private static final String resultfortestclass = "IBMSG_LightPath_DiagResultForTest";
    private static final String testinpkgclass = "IBMSG_LightPath_DiagTestInPkg";
    private static final String resultinpkgclass = "IBMSG_LightPath_DiagResultInPkg";
    private static final String testsoftwareassocclass = "IBMSG_LightPath_DiagTestSoftwareAssoc";
    private static final String settingfortestclass = "IBMSG_LightPath_DiagSettingForTest";
    /**
     * Key values for the single test-software object path built by getTestSoftwarePath; the two
     * int constants are wrapped as UnsignedInt16 there.
     */
    private static final String testsoftwareclass = "IBMSG_LightPath_TestSoftware";
    private static final String testsoftwarename = "IBMSG_LightPath_Diagnostics";
    private static final String testsoftwareelementid = "lightpath_prov";
    private static final int testsoftwareelementstate = 3;
    private static final int testsoftewaretargetos = 19;
    private static final String testsoftwareversion = "1.0.0.0";
    /**
     * Log file name passed to every DEBUG_PRINT call and to the helpers that take a log file.
     */
    private static final String logfile = "ServeRAID Provider.log";
    /**
     * Shared test model created in initialize. It supplies the number of tests, maps a test name
     * or reference to its index (255 when not found), and holds per-test property values and
     * settings.
     */
    private IBMSG_LightPath tt;
    /**
     * Debug logger that is also used to read keys and references out of object paths (opFromRef,
     * keyValFromOp) and to supply the system naming properties. It is set in initialize, so every
     * method that logs depends on initialize having run first.
     */
    private IBMSG_DiagUtils utils;
    /**
     * Passed to every helper so they can reach the CIMOM, and used directly in getSingleInstance
     * to check that referenced objects exist.
     */
    private CIMOMHandle cimomhandle;   //save the handle in initialize...


    // Provider constructor. Creates a DiagUtils object with the (not yet set) CIMOM handle;
    // the handle itself is saved in the initialize call.
    public IBMSG_LightPath_DiagProvider()
            throws CIMException {
        try {
            new IBMSG_DiagUtils(cimomhandle);
            utils.DEBUG_PRINT(logfile, "\n\nIn Provider constructor \n");
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * Called by the CIMOM before other requests. utils is created first so the entry line can be
     * logged, then the handle and the test model are stored. A failure in any step other than a
     * CIMException is reported as CIM_ERR_FAILED.
     */
    public void initialize(CIMOMHandle cimomhandle)
            throws CIMException {
        try {
            // Create IBMSG_DiagUtils object to log debug info. Save the CIMOM
            // handle and initialize IBMSG_LightPath object.
            utils = new IBMSG_DiagUtils(cimomhandle);
            utils.DEBUG_PRINT(logfile, "\n\nIn DiagProvider.initialize\n");
            this.cimomhandle = cimomhandle;
            // The test model is built after the handle is saved. The private workers and the
            // property get and set paths read it on every request.
            this.tt = new IBMSG_LightPath();
            utils.DEBUG_PRINT(logfile, "Leaving DiagProvider.initialize\n");
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * Only writes a log line; nothing the provider holds, such as the handle or the test model, is
     * released here.
     */
    public void cleanup()
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "In DiagProvider.cleanup\n");
    }

    // createInstance() and deleteInstance() are not supported for these
    // classes. They just throw an exception when a user tries to execute
    // these operations.
    public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance cimClass)
            throws CIMException {
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }

    public void deleteInstance(CIMObjectPath cop)
            throws CIMException {
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }

    /**
     * Full-instance enumeration. The result of enumerateInstances is passed back as-is, so a class
     * with no branch there, or a missing device or result list, gives the caller null rather than
     * an empty Vector.
     */
    public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cc, boolean localOnly)
            throws CIMException {
        try {
            utils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances localonly()\n");
            Vector instances = enumerateInstances(op, deep, cc, localOnly);
            return (instances);
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }


    /**
     * Base interface method to return all instances of this class not using
     * local only.  This calls the private enumerateNames() method whose
     * returned Vector of CIMObjectPaths is returned.
     */
    public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cc)
            throws CIMException {
        try {
            utils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances() op: " + op + "\n");
            // As with the instance form, an unhandled class name or a missing device or result
            // list comes back as null.
            Vector names = enumerateNames(op, deep, cc);
            return (names);
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }


    /**
     * execQuery() overrides the parent's execQuery() method. It returns the instances
     * matching the WHERE clause of the query, holding only the selected properties.
     */
    public Vector execQuery(CIMObjectPath op, java.lang.String query, int queryLanguage, CIMClass cc)
            throws CIMException {
        try {
            utils.DEBUG_PRINT(logfile, "In DiagProvider.execQuery()\n");
            Vector cvs = null;
            // Only query language 0 is accepted; any other value is refused before the query text
            // is parsed.
            if (queryLanguage != 0) {
                throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
            }
            //parse the query string
            WQLQuery wql = new WQLQuery(query, cc);
            utils.DEBUG_PRINT(logfile, "   WQLQuery parsed\n");

            //get list of selected properties
            Vector keys = wql.getSelectProperties();
            utils.DEBUG_PRINT(logfile, "   returned properties\n");

            //initialize vector containing result instances
            Vector insts = new Vector();

            // enumerate the instances of the requested class
            Vector cops = enumerateInstances(op, true, cc, false);
            // enumerateInstances returns null for an unhandled class or when no devices or results
            // are listed; the query turns that into an empty result.
            if (cops == null)
                return (insts);

            for (int i = 0; i < cops.size(); i++) {
                // A fresh property list is made for each instance, so the selected properties of
                // one match never carry over into the next.
                Vector pv = new Vector();
                utils.DEBUG_PRINT(logfile, "   testing WHERE clause\n");
                //get the instance
                CIMInstance inst = (CIMInstance) cops.elementAt(i);


                //filter the instance with the Where clause
                if (wql.evaluate(inst)) {
                    utils.DEBUG_PRINT(logfile, "   matched WHERE clause\n");
                    // Projection step: a new blank instance of the class receives only the
                    // properties named in the SELECT list. For example, SELECT Name, Caption
                    // yields instances that carry just those two properties.
                    CIMInstance selectInst = cc.newInstance();

                    //copy the selected properties to the new instance
                    for (int j = 0; j < keys.size(); j++) {
                        // Each selected property is looked up by name on the full matched
                        // instance, so the copy carries that instance's values rather than the
                        // defaults of the new one.
                        String key = ((CIMProperty) keys.elementAt(j)).getName();
                        CIMProperty cp = inst.getProperty(key);
                        pv.addElement(cp);
                    }

                    selectInst.setProperties(pv);
                    insts.addElement(selectInst);
                }
            }

            cvs = insts;
            return (cvs);
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * May return null when getSingleInstance finds that a referenced object does not exist, or
     * when it does not handle the class.
     */
    public CIMInstance getInstance(CIMObjectPath op, CIMClass cc, boolean localOnly)
            throws CIMException {
        try {
            utils.DEBUG_PRINT(logfile, "In DiagProvider.getInstance()\n");
            CIMInstance inst = getSingleInstance(op, cc, localOnly);
            return (inst);
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * Whole-instance updates are refused; setting values are changed one property at a time
     * through setPropertyValue.
     */
    public void setInstance(CIMObjectPath op, CIMInstance cc)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "In DiagProvider.setInstance()\n");
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }


    /**
     * implement the invoke() method with respect to the CIMOM Handle passed in
     * to the Provider and the method request referenced by method. </br>
     * Currently implemented RunTest() and ClearResults() methods here
     */
    public CIMValue invokeMethod(CIMObjectPath op, String methodName, Vector inparams, Vector outparams)
            throws CIMException {
        try {
            utils.DEBUG_PRINT(logfile, "In invokeMethod for op :" + op + "\n");
            // Methods are served only on the test class, matched here case-insensitively, whereas
            // the enumeration workers compare class names case-sensitively. Requests on any other
            // class fall through to the final return.
            if (op.getObjectName().equalsIgnoreCase("IBMSG_LightPath_DiagTest")) {
                // A new runner is created on each call, bound to the saved CIMOM handle and the
                // log file.
                IBMSG_LightPath_RunTests diagtest = new IBMSG_LightPath_RunTests(cimomhandle, logfile);

                if (methodName.equalsIgnoreCase("RunTest")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod RunTest method\n");
                    // The runner receives the setting, result and test class names together with
                    // the caller's in and out parameters, and its return value becomes the
                    // method's return value.
                    return (diagtest.runTest(op, settingclass, resultclass, dtclass, inparams, outparams));
                } else if (methodName.equalsIgnoreCase("ClearResults")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod ClearResults method\n");
                    IBMSG_DiagResult res = new IBMSG_DiagResult(resultclass, cimomhandle);
                    // ClearResults also goes to the runner, which gets the result and test class
                    // names; its return value is passed straight back.
                    return (diagtest.clearResults(op, inparams, outparams, resultclass, dtclass));
                } else if (methodName.equalsIgnoreCase("DiscontinueTest")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod DiscontinueTest\n");
                    // DiscontinueTest, StartService and StopService do no work. Like an unknown
                    // method name, or any request on another class, they return the value 2 as an
                    // UnsignedInt32.
                    return (new CIMValue(new UnsignedInt32(2)));
                } else if (methodName.equalsIgnoreCase("StartService")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod StartService\n");
                    return (new CIMValue(new UnsignedInt32(2)));
                } else if (methodName.equalsIgnoreCase("StopService")) {
                    utils.DEBUG_PRINT(logfile, "   In invokeMethod StopService\n");
                    return (new CIMValue(new UnsignedInt32(2)));
                }
            }
            // Reached for an unrecognised method name on the test class and for every request on
            // any other class.
            return (new CIMValue(new UnsignedInt32(2)));
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * implement the GetPropertyValue() method with respect to the CIMOM Handle
     * passed in to the Provider and the property value request referenced by op.
     * GetPropertyValue() is called by the CIMOM to get a specific
     * getpropertyvalue from this Provider
     */
    public CIMValue getPropertyValue(CIMObjectPath cop, String originClass, String propName)
            throws CIMException
    {
        try {
            // getpropval throws CIM_ERR_NOT_SUPPORTED for properties it does not serve, and that
            // CIMException reaches the caller unchanged; runtime errors become CIM_ERR_FAILED
            // instead.
            return (getpropval(cop, originClass, propName));
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }

    /**
     * implement the SetPropertyValue() method with respect to the CIMOM Handle
     * passed in to the Provider and the property value request referenced by op.
     * SetPropertyValue() is called by the CIMOM to set a specific
     * propertyvalue from this Provider
     */
    public CIMValue setPropertyValue(CIMObjectPath cop, String originClass, String propName, CIMValue cv)
            throws CIMException {
        try {
            // Same wrapping as getPropertyValue. A runtime error in setpropval, such as a
            // SettingID with fewer than two '|'-separated tokens, reaches the caller as
            // CIM_ERR_FAILED.
            return (setpropval(cop, originClass, propName, cv));
        } catch (CIMException ce) {
            throw ce;
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }


    /**
     * Internal helper that builds the instances of the class referenced by op.
     */
    private Vector enumerateInstances(CIMObjectPath op, boolean deep, CIMClass cc, boolean localOnly)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "   In private enumerateInstances(), localOnly is: " + localOnly + "\n");
        Vector instances = new Vector();
        Vector devops = new Vector();
        int i = 0;
        int j = 0;

        // The test helper is created up front because several branches need the test instance or
        // test path for a given index.
        IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
        // Dispatch on the exact class name taken from op. Each branch returns as soon as its list
        // is built, and the final return null covers any class not served here.
        String scn = op.getObjectName();
        if (scn.equals(dtclass)) {
            utils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + i + "\n");
            // One test instance per index from 0 to getNumberOfTests()-1; with 3 tests this yields
            // 3 instances, for indexes 0, 1 and 2.
            for (int k = 0; k < tt.getNumberOfTests(); k++) {
                CIMInstance inst = dt.getTestInstance(cc, k);
                instances.addElement(inst);
            }
            return (instances);
        }


        else if (scn.equals(dtforMSEclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
            // Managed device paths come from the test model. A null list makes the whole
            // enumeration null, while an empty list gives an empty Vector.
            devops = tt.enumerateDevicePaths(cimomhandle);
            if (devops == null)
                return null;

            IBMSG_DiagTestForMSE dtForMSE = new IBMSG_DiagTestForMSE(cimomhandle, tt);

            // Cross product of devices and tests, ordered device first. With 2 devices and 3 tests
            // the Vector holds 6 associations: all 3 tests for device 0, then all 3 for device 1.
            for (int l = 0; l < devops.size(); l++) {
                CIMObjectPath devop = (CIMObjectPath) devops.elementAt(l);
                utils.DEBUG_PRINT(logfile, "      devop is: " + devop + "\n");


                for (int k = 0; k < tt.getNumberOfTests(); k++) {
                    CIMObjectPath top = dt.getTestPath(k);
                    utils.DEBUG_PRINT(logfile, "      top is: " + top + "\n");
                    instances.addElement(dtForMSE.dtForMSE(cc, k, devop, top));
                    utils.DEBUG_PRINT(logfile, "      intances are " + instances + "\n");

                }

            }
            return (instances);
        }


        else if (scn.equals(resultforMSEclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
            IBMSG_DiagResult res = new IBMSG_DiagResult(resultclass, cimomhandle);
            // Stored result paths are listed through the result class. A null list ends the
            // enumeration with null before any devices are looked up.
            Vector resultops = res.enumResultPaths();

            if (resultops == null)
                return null;

            devops = tt.enumerateDevicePaths(cimomhandle);

            if (devops == null)
                return null;


            IBMSG_DiagResultForMSE rMSE = new IBMSG_DiagResultForMSE(cc, cimomhandle);
            CIMInstance inst = cc.newInstance();


            // Every result is paired with every device, and resForMSE decides whether a pair forms
            // an association. Null answers are dropped, so 4 results and 2 devices give at most 8
            // instances.
            for (i = 0; i < resultops.size(); i++) {
                CIMObjectPath op1 = (CIMObjectPath) resultops.elementAt(i);
                for (int l = 0; l < devops.size(); l++) {
                    CIMObjectPath devop = (CIMObjectPath) devops.elementAt(l);
                    inst = rMSE.resForMSE(devop, op1, dtclass);

                    if (inst != null)
                        instances.addElement(inst);
                }
            }
            return (instances);
        }

        else if (scn.equals(resultfortestclass)) {
            utils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
            IBMSG_DiagResult res = new IBMSG_DiagResult(resultclass, cimomhandle);
            Vector resultops = res.enumResultPaths();
            if (resultops == null)
                return null;

            IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest(cc, cimomhandle);
            CIMInstance inst = cc.newInstance();

            // Each result is tried against every test path, and only pairs for which resForTest
            // returns an instance are kept. The count is therefore at most the number of results
            // times the number of tests.
            for (i = 0; i < resultops.size(); i++) {
                CIMObjectPath op1 = (CIMObjectPath) resultops.elementAt(i);
                for (int k = 0; k < tt.getNumberOfTests(); k++) {
                    inst = resfortest.resForTest(dt.getTestPath(k), op1);

                    if (inst != null)
                        instances.addElement(inst);
                }
            }
            return (instances);
        } else if (scn.equals(testinpkgclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
            IBMSG_DiagTestInPackage testInPkg = new IBMSG_DiagTestInPackage(cc, cimomhandle, tt, logfile);
            // Package membership is built entirely by the helper. enumerateNames makes the same
            // call with the boolean flag set to true, and the result-package branch below follows
            // the same pattern.
            return (testInPkg.enumerateTestInPkg(testinpkgclass, dtclass, false, dt));
        } else if (scn.equals(resultinpkgclass)) {
            IBMSG_DiagResultInPackage resInPkg = new IBMSG_DiagResultInPackage(cc, cimomhandle, tt, logfile);
            return (resInPkg.enumeratePackages(resultinpkgclass, resultclass, dtclass, false));
        } else if (scn.equals(testsoftwareassocclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
            IBMSG_DiagTestSoftwareAssoc tAssoc = new IBMSG_DiagTestSoftwareAssoc(cimomhandle, cc, logfile);

            // One association per test, each one tying that test's path to the same test-software
            // path from getTestSoftwarePath.
            for (int k = 0; k < tt.getNumberOfTests(); k++) {
                CIMInstance cop = tAssoc.dtSoftwareAssoc(getTestSoftwarePath(), dt.getTestPath(k));
                instances.addElement(cop);
            }
            return (instances);
        } else if (scn.equals(settingclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
            IBMSG_DiagSettings settings = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // Settings instances come straight from the settings helper.
            return (settings.enumerateSettings(cc));
        } else if (scn.equals(settingfortestclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
            IBMSG_DiagSettingForTest settingsfortest = new IBMSG_DiagSettingForTest(cimomhandle, cc, logfile);
            IBMSG_DiagSettings settings = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // Setting k is linked to test k, so this depends on the settings helper numbering
            // settings in the same order that the test model numbers tests.
            for (int k = 0; k < tt.getNumberOfTests(); k++) {
                CIMInstance cop = settingsfortest.settingForTest(settings.getSettingPath(k), dt.getTestPath(k));
                instances.addElement(cop);
            }
            return (instances);
        }
        // No branch matched, so the class is not one of those this provider serves.
        return null;
    }


    /**
     * Internal helper that builds the object paths of the class referenced by op.
     */
    private Vector enumerateNames(CIMObjectPath op, boolean deep, CIMClass cc)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "   In private enumerateNames()\n");
        Vector instops = new Vector();
        Vector devops = new Vector();
        int i = 0;
        int j = 0;

        IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
        // Same branches and the same pairing rules as enumerateInstances, but each branch builds
        // object paths instead of full instances. The two methods must be changed together when a
        // class is added or when its pairing changes.
        String scn = op.getObjectName();
        if (scn.equals(dtclass)) {
            utils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + i + "\n");
            // Test paths are listed by index, in the same order enumerateInstances uses.
            for (int k = 0; k < tt.getNumberOfTests(); k++) {
                CIMObjectPath temp = dt.getTestPath(k);
                instops.addElement(temp);
            }
            return (instops);
        } else if (scn.equals(dtforMSEclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
            devops = tt.enumerateDevicePaths(cimomhandle);

            if (devops == null)
                return null;

            IBMSG_DiagTestForMSE dtForMSE = new IBMSG_DiagTestForMSE(cimomhandle, tt);


            for (int l = 0; l < devops.size(); l++) {

                CIMObjectPath devop = (CIMObjectPath) devops.elementAt(l);
                utils.DEBUG_PRINT(logfile, "      devop is: " + devop + "\n");

                for (int k = 0; k < tt.getNumberOfTests(); k++) {
                    CIMObjectPath top = dt.getTestPath(k);
                    utils.DEBUG_PRINT(logfile, "      top is: " + top + "\n");
                    // Each association path is built from the class name plus the device and test
                    // references; 2 devices and 3 tests give 6 paths.
                    CIMObjectPath cop = dtForMSE.dtForMSEPath(dtforMSEclass, devop, top);
                    instops.addElement(cop);
                    utils.DEBUG_PRINT(logfile, "      cops are: " + instops + "\n");


                }
            }
            return (instops);

        }


        else if (scn.equals(resultforMSEclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
            IBMSG_DiagResult res = new IBMSG_DiagResult(resultclass, cimomhandle);
            Vector resultops = res.enumResultPaths();

            if (resultops == null)
                return null;

            devops = tt.enumerateDevicePaths(cimomhandle);

            if (devops == null)
                return null;


            IBMSG_DiagResultForMSE rMSE = new IBMSG_DiagResultForMSE(cc, cimomhandle);
            CIMObjectPath ciop = new CIMObjectPath(resultforMSEclass);


            // Results times devices. resForMSEPath returns null for pairs that are not associated,
            // and those are skipped.
            for (i = 0; i < resultops.size(); i++) {
                CIMObjectPath op1 = (CIMObjectPath) resultops.elementAt(i);
                for (int l = 0; l < devops.size(); l++) {
                    CIMObjectPath devop = (CIMObjectPath) devops.elementAt(l);
                    ciop = rMSE.resForMSEPath(resultforMSEclass, devop, op1);
                    if (ciop != null)
                        instops.addElement(ciop);
                }
            }
            return (instops);
        } else if (scn.equals(resultfortestclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resfortest\n");
            IBMSG_DiagResult res = new IBMSG_DiagResult(resultclass, cimomhandle);
            Vector resultops = res.enumResultPaths();
            if (resultops == null)
                return null;

            IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest(cc, cimomhandle);
            CIMObjectPath ciop = new CIMObjectPath(resultfortestclass);

            // Each result is paired with each test path; a null from resForTestPath means there is
            // no association, and it is left out.
            for (i = 0; i < resultops.size(); i++) {
                CIMObjectPath op1 = (CIMObjectPath) resultops.elementAt(i);
                for (int k = 0; k < tt.getNumberOfTests(); k++) {
                    ciop = resfortest.resForTestPath(resultfortestclass, dt.getTestPath(k), op1);
                    if (ciop != null)
                        instops.addElement(ciop);
                }
            }
            return (instops);
        } else if (scn.equals(testinpkgclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
            IBMSG_DiagTestInPackage testInPkg = new IBMSG_DiagTestInPackage(cc, cimomhandle, tt, logfile);
            return (testInPkg.enumerateTestInPkg(testinpkgclass, dtclass, true, dt));
        } else if (scn.equals(resultinpkgclass)) {
            IBMSG_DiagResultInPackage resInPkg = new IBMSG_DiagResultInPackage(cc, cimomhandle, tt, logfile);
            return (resInPkg.enumeratePackages(resultinpkgclass, resultclass, dtclass, true));
        } else if (scn.equals(testsoftwareassocclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumeratePaths software\n");
            IBMSG_DiagTestSoftwareAssoc tSoftAssoc = new IBMSG_DiagTestSoftwareAssoc(cimomhandle, cc, logfile);
            CIMObjectPath cop;
            CIMObjectPath tsop;
            CIMObjectPath top;
            utils.DEBUG_PRINT(logfile, "   In dt soft assoc\n");
            // The software path is rebuilt for each test, but its keys are all constants, so every
            // association points at the same test-software object.
            for (i = 0; i < tt.getNumberOfTests(); i++) {
                utils.DEBUG_PRINT(logfile, "   i is: " + i + "\n");
                tsop = getTestSoftwarePath();
                utils.DEBUG_PRINT(logfile, "   tsop is: " + tsop + "\n");
                top = dt.getTestPath(i);
                utils.DEBUG_PRINT(logfile, "   top is: " + top + "\n");
                cop = tSoftAssoc.dtSoftwareAssocPath(testsoftwareassocclass, tsop, top);
                instops.addElement(cop);
            }
            return (instops);
        } else if (scn.equals(settingclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateNames for setting\n");
            IBMSG_DiagSettings settings = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // Setting paths come straight from the settings helper.
            return (settings.enumerateSettingPaths());
        } else if (scn.equals(settingfortestclass)) {
            IBMSG_DiagSettingForTest settingsfortest = new IBMSG_DiagSettingForTest(cimomhandle, cc, logfile);
            IBMSG_DiagSettings settings = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            CIMObjectPath cop;
            // Setting path k is paired with test path k, matching the pairing used in the instance
            // branch.
            for (int k = 0; k < tt.getNumberOfTests(); k++) {
                cop = settingsfortest.settingForTestPath(settingfortestclass, settings.getSettingPath(k), dt.getTestPath(k));
                instops.addElement(cop);
            }
            return (instops);
        }
        // Unhandled class name. Callers of the three-argument enumInstances receive this null
        // directly.
        return null;
    }

    /**
     * Internal helper that builds the single instance referenced by op.
     */
    private CIMInstance getSingleInstance(CIMObjectPath op, CIMClass cc, boolean localOnly)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "   in private getSingleInstance\n");
        String logfile = "ServeRAID Provider.log";
        CIMInstance inst = cc.newInstance();
        int i = 0;
        int j = 0;

        IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
        // Uses the same class-name dispatch as the enumeration workers, but resolves one object
        // from the keys and references carried in op.
        String scn = op.getObjectName();
        if (scn.equals(dtclass)) {
            utils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + i + "\n");
            // The test's index is found from op's Name key, and that index picks which test's
            // values fill the instance.
            i = tt.getTestIndex(op, "Name");
            inst = dt.getTestInstance(cc, i);
            return (inst);
        }


        else if (scn.equals(dtforMSEclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
            // Dependent names the managed device. If the CIMOM returns no instance for it, null is
            // returned in place of an association.
            CIMObjectPath devop = utils.opFromRef(op, "Dependent");
            if (cimomhandle.getInstance(devop, false) == null)
                return (null);

            // Antecedent names the test, which is resolved to its index through its Name key.
            CIMObjectPath top = utils.opFromRef(op, "Antecedent");
            int k = tt.getTestIndex(top, "Name");
            // 255 means the test was not found
            if (k == 255)
                return (null);

            IBMSG_DiagTestForMSE dtForMSE = new IBMSG_DiagTestForMSE(cimomhandle, tt);
            inst = dtForMSE.dtForMSE(cc, k, devop, top);
            return (inst);
        }


        else if (scn.equals(resultforMSEclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
            // Both ends, Result and SystemElement, must be returned by the CIMOM before resForMSE
            // is asked to build the association; otherwise the method returns null.
            CIMObjectPath resopath = utils.opFromRef(op, "Result");
            if (cimomhandle.getInstance(resopath, false) == null)
                return (null);

            CIMObjectPath sop = utils.opFromRef(op, "SystemElement");
            if (cimomhandle.getInstance(sop, false) == null)
                return (null);

            IBMSG_DiagResultForMSE rMSE = new IBMSG_DiagResultForMSE(cc, cimomhandle);
            inst = rMSE.resForMSE(sop, resopath, dtclass);
            return (inst);
        }

        else if (scn.equals(resultfortestclass)) {
            utils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
            // The result end must exist and the test end must resolve to a known index (not 255)
            // before the association is built from the two paths as given.
            CIMObjectPath resopath = utils.opFromRef(op, "DiagnosticResult");
            if (cimomhandle.getInstance(resopath, false) == null)
                return (null);

            CIMObjectPath top = utils.opFromRef(op, "DiagnosticTest");
            i = tt.getTestIndex(top, "Name");
            if (i == 255)
                return (null);

            IBMSG_DiagResultForTest resfortest = new IBMSG_DiagResultForTest(cc, cimomhandle);
            inst = resfortest.resForTest(top, resopath);
            return (inst);
        } else if (scn.equals(testinpkgclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
            IBMSG_DiagTestInPackage testInPkg = new IBMSG_DiagTestInPackage(cc, cimomhandle, tt, logfile);
            // The group and part references are read from op and handed straight to the helper,
            // which builds the instance.
            inst = testInPkg.testInPkg(utils.opFromRef(op, "Groupcomponent"), utils.opFromRef(op, "PartComponent"));
            return (inst);
        } else if (scn.equals(resultinpkgclass)) {
            IBMSG_DiagResultInPackage resInPkg = new IBMSG_DiagResultInPackage(cc, cimomhandle, tt, logfile);
            inst = resInPkg.resInPkg(utils.opFromRef(op, "PackageResult"), utils.opFromRef(op, "Result"));
            return (inst);
        } else if (scn.equals(testsoftwareassocclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
            IBMSG_DiagTestSoftwareAssoc tSoftAssoc = new IBMSG_DiagTestSoftwareAssoc(cimomhandle, cc, logfile);
            // Antecedent goes in the position where enumeration passes the test-software path, and
            // Dependent goes where it passes the test path.
            inst = tSoftAssoc.dtSoftwareAssoc(utils.opFromRef(op, "Antecedent"), utils.opFromRef(op, "Dependent"));
            return (inst);
        } else if (scn.equals(settingclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
            IBMSG_DiagSettings settings = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // The settings helper resolves the setting from op itself.
            return (settings.getSettings(op, cc));
        } else if (scn.equals(settingfortestclass)) {
            utils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
            IBMSG_DiagSettingForTest settingsfortest = new IBMSG_DiagSettingForTest(cimomhandle, cc, logfile);
            IBMSG_DiagSettings settings = new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
            // Element names the test, and its index selects both the setting path and the test
            // path, the same index pairing used during enumeration.
            CIMObjectPath elem = utils.opFromRef(op, "Element");
            i = tt.getTestIndex(elem, "Name");
            inst = settingsfortest.settingForTest(settings.getSettingPath(i), dt.getTestPath(i));
            return (inst);
        }
        return null;

    }


    // Property Value processes
    private CIMValue getpropval(CIMObjectPath op, String originClass, String propName)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "in getpropval for prop " + propName + "\n");
        String value = null;
        // Only the test class and the test-to-device association serve single properties. Every
        // other class, and any unmatched property name, falls through to the NOT_SUPPORTED throw
        // at the end.
        String scn = op.getObjectName();
        if (scn.equals(dtclass)) {
            utils.DEBUG_PRINT(logfile, "   in class dtclass\n");
            // Index of the test named by op's Name key. Only the per-test properties below use it;
            // the naming properties, Description, StartMode and Status do not depend on it.
            int i = tt.getTestIndex(op, "Name");

            // Property names are matched case-insensitively and each known name returns at once.
            // InstallDate is answered with a null value rather than an error.
            if ("SystemCreationClassName".equalsIgnoreCase(propName))
                return (utils.getSystemCreationClassName(dtclass));
            else if ("SystemName".equalsIgnoreCase(propName))
                return (utils.getSystemName(dtclass));
            else if ("CreationClassName".equalsIgnoreCase(propName))
                return (utils.getCreationClassName(dtclass));
            else if ("Name".equalsIgnoreCase(propName))
                return (new CIMValue(tt.getTestName(i)));
            else if ("Description".equalsIgnoreCase(propName))
                return (tt.getDescription());
            else if ("ResourcesUsed".equalsIgnoreCase(propName))
                return (tt.getResourcesUsed(i));
            else if ("StartMode".equalsIgnoreCase(propName))
                return (tt.getStartMode());
            else if ("Characteristics".equalsIgnoreCase(propName))
                return (tt.getCharacteristics(i));
            else if ("Caption".equalsIgnoreCase(propName))
                return (tt.getCaption(i));
            else if ("InstallDate".equalsIgnoreCase(propName))
                return (null);
            else if ("OtherCharacteristics".equalsIgnoreCase(propName))
                return (tt.getOtherCharacteristicDescription(i));
            else if ("IsInUse".equalsIgnoreCase(propName))
                return (tt.getIsInUse(i));
            else if ("Started".equalsIgnoreCase(propName))
                return (tt.getStarted(i));
            else if ("Status".equalsIgnoreCase(propName))
                return (tt.getStatus());
        } else if (scn.equals(dtforMSEclass)) {
            // The test end of the association comes from the Antecedent reference. A 255 from
            // getTestIndex marks an unknown test and yields null.
            CIMObjectPath top = utils.opFromRef(op, "Antecedent");
            int i = tt.getTestIndex(top, "Name");
            if (i == 255)
                return (null);

            // Only these two per-test properties are served on the association, and both are
            // looked up by the test's index.
            if ("isExclusiveForMSE".equalsIgnoreCase(propName)) {
                return (tt.getIsExclusiveForMSE(i));
            } else if ("EstimatedTimeOfPerforming".equalsIgnoreCase(propName))
                return (tt.getEstimatedTimeOfPerforming(i));
        }
        // Reached for any other class, and for any property name not matched above, including
        // unmatched properties of the two handled classes.
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }

    private CIMValue setpropval(CIMObjectPath op, String originClass, String propName, CIMValue cv)
            throws CIMException {
        utils.DEBUG_PRINT(logfile, "in setpropval for prop " + propName + "\n");
        // Only settings can be changed, one property at a time, and each setter is given the index
        // of the test the setting belongs to.
        String scn = op.getObjectName();
        if (scn.equals(settingclass)) {
            String settingID = utils.keyValFromOp(op, "SettingID");
            // The SettingID key is split on '|': the first token is skipped and the second is
            // taken as the test name, so an ID of the form A|B|C gives B. StringTokenizer skips
            // empty tokens, so A||B also gives B. An ID with fewer than two tokens makes nextToken
            // throw NoSuchElementException, which setPropertyValue reports as CIM_ERR_FAILED.
            StringTokenizer strtok = new StringTokenizer(settingID, "|", false);
            strtok.nextToken();
            String name = strtok.nextToken();

            // The index is looked up here by plain test name rather than from an object path. Each
            // setter below receives it together with the new value, and the setter's return value
            // is passed back.
            int i = tt.getTestIndex(name);
            if ("QuickMode".equalsIgnoreCase(propName)) {
                return (tt.setQuickMode(i, cv));
            } else if ("HaltOnError".equalsIgnoreCase(propName))
                return (tt.setHaltOnError(i, cv));
            else if ("ReportSoftErrors".equalsIgnoreCase(propName))
                return (tt.setReportSoftErrors(i, cv));
            else if ("ReportStatusMessages".equalsIgnoreCase(propName))
                return (tt.setReportStatusMessages(i, cv));
            else if ("TestWarningLevel".equalsIgnoreCase(propName))
                return (tt.setTestWarningLevel(i, cv));
            else if ("PercentOfTestCoverage".equalsIgnoreCase(propName))
                return (tt.setPercentOfTestCoverage(i, cv));
        }
        // Any other class, or a setting property not in the list above, is refused.
        throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }


    // build an Object path for the test software
    public CIMObjectPath getTestSoftwarePath() throws CIMException {
        try {
            // Path to the test-software object: five keys, all taken from the constants above,
            // with the two numeric ones wrapped as UnsignedInt16. The path is the same on every
            // call.
            CIMObjectPath op = new CIMObjectPath(testsoftwareclass);
            op.addKey("Name", new CIMValue(testsoftwarename));
            op.addKey("SoftwareElementID", new CIMValue(testsoftwareelementid));
            op.addKey("SoftwareElementState", new CIMValue(new UnsignedInt16(testsoftwareelementstate)));
            op.addKey("TargetOperatingSystem", new CIMValue(new UnsignedInt16(testsoftewaretargetos)));
            op.addKey("Version", new CIMValue(testsoftwareversion));
            return (op);
        } catch (Exception e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED);
        }
    }


    public static void main(String args[]) {
    }


}
