/*
 * Serves the management layer's instance, query, property and method requests for USB CD-ROM
 * diagnostic tests and for the associations around them: tests to devices, results to tests and
 * devices, tests and results to packages, tests to test software, and settings to tests. Each
 * request is routed by the exact class name in the object path to a helper from the shared
 * diagnostic package. The helper gets the CIMOM handle and the test table `tt`. Both are set in
 * `initialize`, which must run before any other entry point. Paths and instances are rebuilt from
 * the test table and the CIMOM on each call, so nothing is cached between requests.
 */
package com.ibm.providers.UsbCdrom;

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
 * One provider object covers both the instance and the method interfaces for the whole family of
 * UsbCdrom diagnostic classes. It tells those classes apart only by comparing the object path's
 * class name with the string constants below.
 */
public class IBMSG_UsbCdrom_DiagProvider implements InstanceProvider, MethodProvider {

  /**
   * Stored by `initialize` and handed to every helper, so the helpers reach the CIMOM through the
   * same handle.
   */
  private CIMOMHandle cimomhandle;
  private static final String providername = "IBMSG_UsbCdrom_DiagProvider";
  private static final String testinfoclass =
      "IBMSG_UsbCdrom_Tests";
  /**
   * Used as the dispatch key for test instances and as the only class whose methods `invokeMethod`
   * acts on. It is also passed to result and package helpers as the test class name.
   */
  private static final String dtclass = "IBMSG_UsbCdrom_DiagTest";
  private static final String settingclass = "IBMSG_UsbCdrom_DiagSetting";
  private static final String resultclass = "IBMSG_UsbCdrom_DiagResult";
  private static final String dtforMSEclass = "IBMSG_UsbCdrom_DiagTestForMSE";
  private static final String resultforMSEclass = "IBMSG_UsbCdrom_DiagResultForMSE";
  private static final String resultfortestclass = "IBMSG_UsbCdrom_DiagResultForTest";
  private static final String testinpkgclass = "IBMSG_UsbCdrom_DiagTestInPkg";
  private static final String resultinpkgclass = "IBMSG_UsbCdrom_DiagResultInPkg";
  private static final String testsoftwareassocclass = "IBMSG_UsbCdrom_DiagTestSoftwareAssoc";
  private static final String settingfortestclass = "IBMSG_UsbCdrom_DiagSettingForTest";
  /**
   * This constant and the five after it are combined only in `getTestSoftwarePath` to form the key
   * of the single test software element. The two integers are wrapped as `UnsignedInt16` key
   * values there.
   */
  private static final String testsoftwareclass = "IBMSG_UsbCdrom_TestSoftware";
  private static final String testsoftwarename = "IBMSG_UsbCdrom_Diagnostics";
  private static final String testsoftwareelementid = "usbcdrom_prov";
  private static final int testsoftwareelementstate = 3;
  private static final int testsoftewaretargetos = 19;
  private static final String testsoftwareversion = "1.0.0.0";
  /**
   * The test table, created once in `initialize`. It supplies the number of tests, looks up
   * indexes by name and holds per-test values and settings. Every enumeration loops from zero to
   * `getNumberOfTests()` on it.
   */
  private IBMSG_UsbCdromTests tt;
  private static final String logfile = "UsbCdrom_Diags.log";

  /**
   * Debug logger and reference helper. It is assigned in `initialize` and written to at the start
   * of almost every entry point.
   */
  private IBMSG_DiagUtils utils;

  public IBMSG_UsbCdrom_DiagProvider() throws CIMException {
    new IBMSG_DiagUtils(cimomhandle);  //for printing to debug file
    utils.DEBUG_PRINT(logfile, "\n\nIn Provider constructor \n");
  }

  /**
   * `utils` is assigned first because the very next line logs through it. `tt` is created last,
   * and every enumeration and lookup afterwards reads that same object.
   */
  public void initialize(CIMOMHandle cimomhandle) throws CIMException {
    utils = new IBMSG_DiagUtils(cimomhandle);
    utils.DEBUG_PRINT(logfile, "\n\nIn DiagProvider.initialize\n");
    this.cimomhandle = cimomhandle;
    tt = new IBMSG_UsbCdromTests();
    utils.DEBUG_PRINT(logfile, "Leaving DiagProvider.initialize\n");
  }

  public void cleanup() throws CIMException {
    utils.DEBUG_PRINT(logfile, "In DiagProvider.cleanup\n");
  }

  /**
   * Creation and deletion are refused with `CIM_ERR_NOT_SUPPORTED`, because every instance here is
   * computed from the test table and the CIMOM rather than stored.
   */
  public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance cci) throws CIMException {
    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
  }

  public void deleteInstance(CIMObjectPath op) throws CIMException {
    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
  }

  /**
   * The four-argument form returns full `CIMInstance` objects. It delegates to
   * `enumerateInstances`, so an unknown class name makes it return null rather than an empty
   * vector.
   */
  public Vector enumInstances(CIMObjectPath op, boolean localonly, CIMClass cc, boolean deep)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances localonly()\n");
    return(enumerateInstances(op, localonly, cc, deep));
  }

  /**
   * The three-argument form returns `CIMObjectPath` values, not instances. It delegates to
   * `enumerateNames`, which builds the same sets as `enumerateInstances` but as paths.
   */
  public Vector enumInstances(CIMObjectPath op, boolean localonly, CIMClass cc)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "In DiagProvider.enumInstances() op: " + op + "\n");
    return enumerateNames(op, localonly, cc);
  }

  /**
   * Answers a WQL query by enumerating every instance of the class, keeping those that pass the
   * WHERE clause, and copying only the selected properties into fresh instances of `cc`.
   */
  public Vector execQuery(CIMObjectPath op, String query, int ql, CIMClass cc)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "In DiagProvider.execQuery()\n");
    // Only query language 0 is accepted. Any other value fails before the query string is parsed.
    if (ql != 0) {
      throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
    }

    // Parsing happens before any enumeration, so a malformed query fails without touching the test
    // table or the CIMOM.
    WQLQuery wqlq = new WQLQuery(query, cc);
    utils.DEBUG_PRINT(logfile, "   WQLQuery parsed\n");
    Vector desiredPlist = wqlq.getSelectProperties();
    utils.DEBUG_PRINT(logfile, "   returned properties\n");

/**
 * Enumerate the candidates, filter them on the WHERE clause, and build
 * new instances holding only the properties of the select statement.
 */
    Vector rv = new Vector();
    // Candidates are full instances, because the WHERE clause may test properties that are not in
    // the SELECT list.
    Vector iv = enumerateInstances(op, true, cc, true);
    // `enumerateInstances` returns null for an unknown class or a failed device or result lookup.
    // The query then yields an empty vector instead of null.
    if (iv == null) {
      return rv;
    }

    for (int i = 0; i < iv.size(); i++) {
      Vector nv = new Vector();
      //get select properties from the candidate instance
      utils.DEBUG_PRINT(logfile, "   testing WHERE clause\n");
      CIMInstance cii = (CIMInstance) iv.elementAt(i);

      // Candidates that fail the WHERE clause are skipped. With 4 candidates of which 1 matches,
      // `rv` ends with exactly one instance.
      if (!wqlq.evaluate(cii)) {
        continue;
      }
      utils.DEBUG_PRINT(logfile, "   matched WHERE clause\n");
      // Each match gets a new instance from the class definition. Its properties are then replaced
      // wholesale by the selected ones, copied in SELECT-list order.
      CIMInstance retCI = cc.newInstance();
      for (int j = 0; j < desiredPlist.size(); j++) {
        //get the candidate's property with the selected property's name
        CIMProperty cp = cii.getProperty(((CIMProperty) desiredPlist.elementAt(j)).getName());
        nv.addElement(cp);
      }
      // `nv` is recreated on each outer pass, so one result's selected properties never leak into
      // the next.
      retCI.setProperties(nv);
      rv.addElement(retCI);
    }

    return rv;
  }

  /**
   * Single-instance reads go through `getSingleInstance`. It returns null when a referenced object
   * is absent or a test name is not found.
   */
  public CIMInstance getInstance(CIMObjectPath op, CIMClass cc, boolean localonly)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "In DiagProvider.getInstance()\n");
    return getSingleInstance(op, cc, localonly);
  }

  /**
   * Instances cannot be modified as a whole. Individual settings can still be changed through
   * `setPropertyValue`.
   */
  public void setInstance(CIMObjectPath cop, CIMInstance ci) throws CIMException {
    utils.DEBUG_PRINT(logfile, "In DiagProvider.setInstance()\n");
    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
  }

  /**
   * Only methods on the diagnostic test class are handled. `RunTest` and `ClearResults` go to a
   * run-tests helper that shares the same log file. All other cases, including paths of other
   * classes, return the constant 2.
   */
  public CIMValue invokeMethod(CIMObjectPath path, String name, Vector in, Vector out)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "In invokeMethod for op :" + path + "\n");

    // We check that the MethodProvider is doing this class...
    if (path.getObjectName().equalsIgnoreCase(dtclass)) {
      // A fresh helper is built on every call, so no run state carries over from one invocation to
      // the next.
      IBMSG_UsbCdrom_RunTests runtests = new IBMSG_UsbCdrom_RunTests(cimomhandle, logfile);
      if (name.equalsIgnoreCase("RunTest")) {
        utils.DEBUG_PRINT(logfile, "   In invokeMethod RunTest method\n");
        // The setting, result and test class names are passed through, so the helper can find this
        // test's settings and record its results under the UsbCdrom classes.
        return runtests.runTest(path, settingclass, resultclass, dtclass, in, out);
      }
      if (name.equalsIgnoreCase("ClearResults")) {
        utils.DEBUG_PRINT(logfile, "   In invokeMethod ClearResults method\n");
        IBMSG_DiagResult diagResult = new IBMSG_DiagResult(resultclass, cimomhandle);
        // The result-clearing work is done by `runtests.clearResults`. Its return value is passed
        // straight back.
        return runtests.clearResults(path, in, out, resultclass, dtclass);
      }

      if (name.equalsIgnoreCase("DiscontinueTest")) {
        utils.DEBUG_PRINT(logfile, "   In invokeMethod DiscontinueTest\n");
        // `DiscontinueTest`, `StartService` and `StopService` do no work and answer with the same
        // value 2 as an unknown method name.
        return new CIMValue(new UnsignedInt32(2));
      }

      if (name.equalsIgnoreCase("StartService")) {
        utils.DEBUG_PRINT(logfile, "   In invokeMethod StartService\n");
        return new CIMValue(new UnsignedInt32(2));
      }
      if (name.equalsIgnoreCase("StopService")) {
        utils.DEBUG_PRINT(logfile, "   In invokeMethod StopService\n");
        return new CIMValue(new UnsignedInt32(2));
      }
    }
    // Reached for an unrecognised method name, or when the path's class is not the diagnostic test
    // class.
    return new CIMValue(new UnsignedInt32(2));
  }

  /**
   * Single property reads and writes are forwarded to `getpropval` and `setpropval`, which support
   * only a fixed set of classes and properties.
   */
  public CIMValue getPropertyValue(CIMObjectPath op, String cname, String pname)
      throws CIMException {
    return getpropval(op, cname, pname);
  }

  public CIMValue setPropertyValue(CIMObjectPath op, String cname, String pname, CIMValue cv)
      throws CIMException {
    return setpropval(op, cname, pname, cv);
  }

  /**
   * Builds full instances for every supported class by exact class-name comparison. Each branch
   * returns as soon as it matches. Classes with no branch, and branches whose device or result
   * lookup gives null, return null.
   */
  private Vector enumerateInstances(CIMObjectPath op, boolean localonly, CIMClass cc, boolean deep)
      throws CIMException {

    utils.DEBUG_PRINT(logfile, "   In private enumerateInstances(), localOnly is: " + deep + "\n");
    Vector rc = new Vector();
    Vector resultPaths = new Vector();
    Object co = null;
    int rv = 0;
    int err = 0;
    // This helper supplies test instances and test paths by index. Nearly every association branch
    // uses its `getTestPath(i)` as the test end.
    IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
    //rc is a vector of CIMInstances, for each operation, created so.

    String cts = op.getObjectName();

    // Produces one test instance per index in the test table, in index order.
    if (cts.equals(dtclass)) {
      utils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + err + "\n");
      for (int i = 0; i < tt.getNumberOfTests(); i++) {
        rc.addElement(dt.getTestInstance(cc, i));
      }
      return rc;
    }

    // Pairs every device path from the test table with every test. For 2 devices and 3 tests that
    // gives 6 instances, ordered device by device and each holding tests 0, 1, 2.
    if (cts.equals(dtforMSEclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
      // A null device list aborts with null. An empty list instead gives an empty vector, because
      // the loops simply do not run.
      Vector devop = tt.enumerateDevicePaths(cimomhandle);
      if (devop == null) {
        return null;
      }

      IBMSG_DiagTestForMSE dmse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
      for (int i = 0; i < devop.size(); i++) {
        CIMObjectPath cop1 = (CIMObjectPath) devop.elementAt(i);
        utils.DEBUG_PRINT(logfile, "      devop is: " + cop1 + "\n");
        for (int j = 0; j < tt.getNumberOfTests(); j++) {
          CIMObjectPath top = dt.getTestPath(j);
          utils.DEBUG_PRINT(logfile, "      top is: " + top + "\n");
          rc.addElement(dmse.dtForMSE(cc, j, cop1, top));
          utils.DEBUG_PRINT(logfile, "      intances are " + rc + "\n");
        }
      }
      return rc;
    }

    // Result-to-device associations are formed for every stored result against every device. Pairs
    // for which the helper returns null are dropped, so the count can be less than results ×
    // devices.
    if (cts.equals(resultforMSEclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
      IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
      // Result paths come from the CIMOM through the result class. A null here ends the
      // enumeration before devices are looked up.
      resultPaths = dr.enumResultPaths();
      if (resultPaths == null) {
        return null;
      }

      Vector devop = tt.enumerateDevicePaths(cimomhandle);
      if (devop == null) {
        return null;
      }
      // `cii` is overwritten on each pair. The instance created just below only serves as an
      // initial value.
      IBMSG_DiagResultForMSE drmse = new IBMSG_DiagResultForMSE(cc, cimomhandle);
      CIMInstance cii = cc.newInstance();
      for (int i = 0; i < resultPaths.size(); i++) {
        CIMObjectPath rop = (CIMObjectPath) resultPaths.elementAt(i);
        for (int j = 0; j < devop.size(); j++) {
          cii = drmse.resForMSE((CIMObjectPath) devop.elementAt(j), rop, dtclass);
          if (cii != null) {
            rc.addElement(cii);
          }
        }
      }
      return rc;
    }

    // Same pattern as the device association, but pairing each stored result with each test path.
    // Null pairings are left out.
    if (cts.equals(resultfortestclass)) {
      utils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");
      IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
      resultPaths = dr.enumResultPaths();
      if (resultPaths == null) {
        return null;
      }

      IBMSG_DiagResultForTest drt = new IBMSG_DiagResultForTest(cc, cimomhandle);
      CIMInstance cii = cc.newInstance();
      for (int i = 0; i < resultPaths.size(); i++) {
        CIMObjectPath rop = (CIMObjectPath) resultPaths.elementAt(i);
        for (int j = 0; j < tt.getNumberOfTests(); j++) {
          cii = drt.resForTest(dt.getTestPath(j), rop);
          if (cii != null) {
            rc.addElement(cii);
          }
        }
      }
      utils.DEBUG_PRINT(logfile, "      instances are: " + rc + "\n");
      return rc;
    }
    // The package helper takes `false` so that it returns instances. The matching branch in
    // `enumerateNames` passes `true` to get paths.
    if (cts.equals(testinpkgclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
      //pathflag is false, as we want instances and not paths
      IBMSG_DiagTestInPackage dtip =
          new IBMSG_DiagTestInPackage(cc, cimomhandle, tt, logfile);
      return dtip.enumerateTestInPkg(testinpkgclass, dtclass, false, dt);
    }
    if (cts.equals(resultinpkgclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resultinpkg\n");
      //pathflag is false, as we want instances and not paths
      IBMSG_DiagResultInPackage drip =
          new IBMSG_DiagResultInPackage(cc, cimomhandle, tt, logfile);
      return drip.enumeratePackages(resultinpkgclass, resultclass, dtclass, false);
    }
    // One association per test, all pointing to the single test software element built by
    // `getTestSoftwarePath`. With 3 tests, the result holds 3 instances with the same software
    // end.
    if (cts.equals(testsoftwareassocclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");
      IBMSG_DiagTestSoftwareAssoc scom =
          new IBMSG_DiagTestSoftwareAssoc(cimomhandle, cc, logfile);

      for (int i = 0; i < tt.getNumberOfTests(); i++) {
        //one association per test, all to the same test software
        CIMObjectPath top1 = getTestSoftwarePath();
        CIMObjectPath cop1 = dt.getTestPath(i);
        rc.addElement(scom.dtSoftwareAssoc(top1, cop1));
      }
      return rc;
    }

    // Setting instances come entirely from the settings helper, which derives them from the same
    // test table.
    if (cts.equals(settingclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
      IBMSG_DiagSettings dsc =
          new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
      return dsc.enumerateSettings(cc);
    }

    // Setting i is paired with test i. This relies on the settings helper and the test table using
    // the same index order.
    if (cts.equals(settingfortestclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
      IBMSG_DiagSettingForTest sftc =
          new IBMSG_DiagSettingForTest(cimomhandle, cc, logfile);
      IBMSG_DiagSettings dsc =
          new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
      CIMObjectPath dscop = null;
      CIMObjectPath dtop = null;
      utils.DEBUG_PRINT(logfile, "-----past DiagSettings constructor");
      for (int i = 0; i < tt.getNumberOfTests(); i++) {
        dscop = dsc.getSettingPath(i);
        dtop = dt.getTestPath(i);
        utils.DEBUG_PRINT(logfile, dscop + " and " + dtop + "\n");

        rc.addElement(sftc.settingForTest(dscop, dtop));
      }
      return rc;
    }

    co = null;
    // No branch matched the class name. The caller receives null, not an empty vector.
    return null;
  }

  /**
   * Mirrors `enumerateInstances` branch for branch, but collects object paths, using each helper's
   * `...Path` variant together with this provider's own association class name. Unknown classes
   * also return null here.
   */
  private Vector enumerateNames(CIMObjectPath op, boolean localonly, CIMClass cc)
      throws CIMException {

    utils.DEBUG_PRINT(logfile, "   In private enumerateNames()\n");
    Vector rc = new Vector();
    Vector resultPaths = new Vector();
    Object co = null;
    int rv = 0;
    int err = 0;
    IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);
    //rc is a vector of CIMObjectPaths, for each operation, created so.

    String cts = op.getObjectName();

    if (cts.equals(dtclass)) {
      utils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + err + "\n");
      for (int i = 0; i < tt.getNumberOfTests(); i++) {
        rc.addElement(dt.getTestPath(i));
      }
      return rc;
    }
    if (cts.equals(dtforMSEclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
      Vector devop = tt.enumerateDevicePaths(cimomhandle);
      if (devop == null) {
        return null;
      }

      IBMSG_DiagTestForMSE dmse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
      for (int i = 0; i < devop.size(); i++) {
        CIMObjectPath cop1 = (CIMObjectPath) devop.elementAt(i);
        utils.DEBUG_PRINT(logfile, "      devop is: " + cop1 + "\n");
        for (int j = 0; j < tt.getNumberOfTests(); j++) {
          CIMObjectPath top = dt.getTestPath(j);
          utils.DEBUG_PRINT(logfile, "      top is: " + top + "\n");
          // Pairs are built in device-major order, matching the instance enumeration. The class
          // name is passed explicitly because a path, unlike an instance, carries no class
          // definition.
          rc.addElement(dmse.dtForMSEPath(dtforMSEclass, cop1, top));
          utils.DEBUG_PRINT(logfile, "      cops are: " + rc + "\n");
        }
      }
      return rc;
    }

    if (cts.equals(resultforMSEclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
      IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
      resultPaths = dr.enumResultPaths();
      if (resultPaths == null) {
        return null;
      }

      Vector devop = tt.enumerateDevicePaths(cimomhandle);
      if (devop == null) {
        return null;
      }
      IBMSG_DiagResultForMSE drmse = new IBMSG_DiagResultForMSE(cc, cimomhandle);
      // The initial path is only a placeholder. It is replaced on every pair, and pairs for which
      // the helper returns null are skipped.
      CIMObjectPath dop = new CIMObjectPath(resultforMSEclass);
      for (int i = 0; i < resultPaths.size(); i++) {
        CIMObjectPath rop = (CIMObjectPath) resultPaths.elementAt(i);
        for (int j = 0; j < devop.size(); j++) {
          dop = drmse.resForMSEPath(resultforMSEclass, (CIMObjectPath) devop.elementAt(j), rop);
          if (dop != null) {
            rc.addElement(dop);
          }
        }
      }
      return rc;
    }

    if (cts.equals(resultfortestclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resfortest\n");
      IBMSG_DiagResult dr = new IBMSG_DiagResult(resultclass, cimomhandle);
      resultPaths = dr.enumResultPaths();
      if (resultPaths == null) {
        return null;
      }

      IBMSG_DiagResultForTest drt = new IBMSG_DiagResultForTest(cc, cimomhandle);
      CIMObjectPath dop = new CIMObjectPath(resultfortestclass);
      for (int i = 0; i < resultPaths.size(); i++) {
        CIMObjectPath rop = (CIMObjectPath) resultPaths.elementAt(i);
        for (int j = 0; j < tt.getNumberOfTests(); j++) {
          dop = drt.resForTestPath(resultfortestclass, dt.getTestPath(j), rop);
          if (dop != null) {
            rc.addElement(dop);
          }
        }
      }
      return rc;
    }
    // `true` asks the package helper for paths. The same helper with `false` builds instances.
    if (cts.equals(testinpkgclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
      //pathflag is true, as we want paths and not instances
      IBMSG_DiagTestInPackage dtip =
          new IBMSG_DiagTestInPackage(cc, cimomhandle, tt, logfile);
      return dtip.enumerateTestInPkg(testinpkgclass, dtclass, true, dt);
    }

    if (cts.equals(resultinpkgclass)) {
      //pathflag is true, as we want paths and not instances
      IBMSG_DiagResultInPackage drip =
          new IBMSG_DiagResultInPackage(cc, cimomhandle, tt, logfile);
      return drip.enumeratePackages(resultinpkgclass, resultclass, dtclass, true);
    }

    if (cts.equals(testsoftwareassocclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumeratePaths software\n");
      IBMSG_DiagTestSoftwareAssoc scom =
          new IBMSG_DiagTestSoftwareAssoc(cimomhandle, cc, logfile);

      utils.DEBUG_PRINT(logfile, "   In dt soft assoc\n");
      for (int i = 0; i < tt.getNumberOfTests(); i++) {
        utils.DEBUG_PRINT(logfile, "   i is: " + i + "\n");
        CIMObjectPath top1 = getTestSoftwarePath();
        utils.DEBUG_PRINT(logfile, "   tsop is: " + top1 + "\n");

        CIMObjectPath cop1 = dt.getTestPath(i);
        utils.DEBUG_PRINT(logfile, "   top is: " + cop1 + "\n");
        rc.addElement(scom.dtSoftwareAssocPath(testsoftwareassocclass, top1, cop1));
      }

      return rc;
    }

    if (cts.equals(settingclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateNames for setting\n");
      IBMSG_DiagSettings dsc =
          new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
      // Setting paths come straight from the settings helper, with no loop over tests here.
      return dsc.enumerateSettingPaths();
    }
    if (cts.equals(settingfortestclass)) {
      IBMSG_DiagSettingForTest sftc =
          new IBMSG_DiagSettingForTest(cimomhandle, cc, logfile);
      IBMSG_DiagSettings dsc =
          new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
      // The index pairing is the same as in the instance branch: setting path i with test path i.
      for (int i = 0; i < tt.getNumberOfTests(); i++) {
        rc.addElement(sftc.settingForTestPath(settingfortestclass,
                                              dsc.getSettingPath(i), dt.getTestPath(i)));
      }
      return rc;
    }

    co = null;
    return null;
  }

  /**
   * Resolves one object path to one instance. Reference keys are unpacked with `utils.opFromRef`,
   * tests are resolved to a table index, and the instance is built by the matching helper. Unknown
   * class names return null.
   */
  private CIMInstance getSingleInstance(CIMObjectPath op, CIMClass cc, boolean localonly)
      throws CIMException {

    utils.DEBUG_PRINT(logfile, "   in private getSingleInstance\n");
    int err = 0;

    Object co = null;
    // Acts as a default value only. Every branch that builds an instance replaces it.
    CIMInstance cii = cc.newInstance();
    int rv = 0;
    IBMSG_DiagTest dt = new IBMSG_DiagTest(cimomhandle, tt, dtclass);

    String cts = op.getObjectName();
    if (cts.equals(dtclass)) {
      utils.DEBUG_PRINT(logfile, "      in enumerateInstances dtclass for index " + err + "\n");
      // The test's index is found from the path's `Name` key. The instance is built for that
      // index.
      int idx = tt.getTestIndex(op, "Name");
      utils.DEBUG_PRINT(logfile, "   Returned from tt.getTestIndex\n");
      cii = dt.getTestInstance(cc, idx);
      co = null;
      return cii;
    }

    if (cts.equals(dtforMSEclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance DiagTestForMSE\n");
      // The device end must exist in the CIMOM. If `getInstance` yields null for it, no
      // association instance is built.
      CIMObjectPath dop = utils.opFromRef(op, "Dependent");
      if ( (CIMInstance) cimomhandle.getInstance(dop, false) == null) {
        return null;
      }
      CIMObjectPath dtop = utils.opFromRef(op, "Antecedent");
      int idx = tt.getTestIndex(dtop, "Name");
      // `getTestIndex` returning 0xff is taken as "no such test", and the lookup gives null
      // instead of building an instance.
      if (idx == 0xff) {
        return null;
      }

      IBMSG_DiagTestForMSE dmse = new IBMSG_DiagTestForMSE(cimomhandle, tt);
      cii = dmse.dtForMSE(cc, idx, dop, dtop);
      co = null;
      return cii;
    }

    if (cts.equals(resultforMSEclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance resforMSE\n");
      // Both ends of a result-to-device association are checked against the CIMOM before the
      // helper builds the instance. A missing result or device gives null.
      CIMObjectPath rop = utils.opFromRef(op, "Result");
      if ( (CIMInstance) cimomhandle.getInstance(rop, false) == null) {
        return null;
      }

      CIMObjectPath dop = utils.opFromRef(op, "SystemElement");
      if ( (CIMInstance) cimomhandle.getInstance(dop, false) == null) {
        return null;
      }

      IBMSG_DiagResultForMSE drmse = new IBMSG_DiagResultForMSE(cc, cimomhandle);
      cii = drmse.resForMSE(dop, rop, dtclass);
      co = null;
      return cii;
    }

    if (cts.equals(resultfortestclass)) {
      utils.DEBUG_PRINT(logfile, "      2 In private enumerateInstance resfortest\n");

      // The result end is checked in the CIMOM. The test end is checked against the test table,
      // using the same 0xff test as above.
      CIMObjectPath rop = utils.opFromRef(op, "DiagnosticResult");
      if ( (CIMInstance) cimomhandle.getInstance(rop, false) == null) {
        return null;
      }
      CIMObjectPath dop = utils.opFromRef(op, "DiagnosticTest");
      int idx = tt.getTestIndex(dop, "Name");
      if (idx == 0xff) {
        return null;
      }

      IBMSG_DiagResultForTest drt = new IBMSG_DiagResultForTest(cc, cimomhandle);
      cii = drt.resForTest(dop, rop);
      co = null;
      return cii;
    }
    if (cts.equals(testinpkgclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance testinpkg\n");
      //what we are supposed to return is the instance of testinpkgclass, identified by the ref1
      //and ref2.
      CIMObjectPath ref1 = utils.opFromRef(op, "Groupcomponent");
      // Both references are handed unchecked to the package helper, which decides what to return
      // for them.
      CIMObjectPath ref2 = utils.opFromRef(op, "PartComponent");

      IBMSG_DiagTestInPackage dtip =
          new IBMSG_DiagTestInPackage(cc, cimomhandle, tt, logfile);
      cii = dtip.testInPkg(ref1, ref2);
      co = null;
      return cii;
    }
    if (cts.equals(resultinpkgclass)) {
      // The two references are handed to the result-package helper, whose result is returned as
      // is.
      CIMObjectPath ref1 = utils.opFromRef(op, "PackageResult");

      CIMObjectPath ref2 = utils.opFromRef(op, "Result");

      IBMSG_DiagResultInPackage drip =
          new IBMSG_DiagResultInPackage(cc, cimomhandle, tt, logfile);
      cii = drip.resInPkg(ref1, ref2);
      return cii;
    }
    if (cts.equals(testsoftwareassocclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance software\n");

      // Built from the two reference ends as given. Unlike the device associations, neither end is
      // checked in the CIMOM first.
      CIMObjectPath op1 = utils.opFromRef(op, "Antecedent");
      CIMObjectPath op2 = utils.opFromRef(op, "Dependent");
      IBMSG_DiagTestSoftwareAssoc scom =
          new IBMSG_DiagTestSoftwareAssoc(cimomhandle, cc, logfile);
      cii = scom.dtSoftwareAssoc(op1, op2);
      return cii;
    }

    if (cts.equals(settingclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance setting\n");
      IBMSG_DiagSettings dsc =
          new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
      // Settings are resolved by the settings helper straight from the requested path.
      return dsc.getSettings(op, cc);
    }

    if (cts.equals(settingfortestclass)) {
      utils.DEBUG_PRINT(logfile, "      In private enumerateInstance settingfortest\n");
      IBMSG_DiagSettingForTest sftc =
          new IBMSG_DiagSettingForTest(cimomhandle, cc, logfile);
      IBMSG_DiagSettings dsc =
          new IBMSG_DiagSettings(settingclass, cimomhandle, tt);
      // The test is found through the `Element` reference. That index selects both the setting
      // path and the test path, so they refer to the same test.
      CIMObjectPath dop = utils.opFromRef(op, "Element");
      int idx = tt.getTestIndex(dop, "Name");
      cii = sftc.settingForTest(dsc.getSettingPath(idx), dt.getTestPath(idx));
      return cii;
    }
    co = null;
    // Reached only when no class name matched.
    return null;
  }

  /**
   * Reads one property for the test class or the test-to-device class. Any other class, or any
   * unlisted property, raises `CIM_ERR_NOT_SUPPORTED`.
   */
  private CIMValue getpropval(CIMObjectPath op, String cname, String pname)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "in getpropval for prop " + pname + "\n");
    Object co = null;
    String cts = op.getObjectName();

    // Property names are matched without regard to case. The first match returns, so the order of
    // the checks does not change the result.
    if (cts.equals(dtclass)) {
      utils.DEBUG_PRINT(logfile, "   in class dtclass\n");
      // The index is computed before the property name is checked. It is needed only by the
      // per-test properties, such as `Name`, `ResourcesUsed` and `Caption`.
      int idx = tt.getTestIndex(op, "Name");
      if ("SystemCreationClassName".equalsIgnoreCase(pname)) {
        return utils.getSystemCreationClassName(dtclass);
      }

      if ("SystemName".equalsIgnoreCase(pname)) {
        return utils.getSystemName(dtclass);
      }

      if ("CreationClassName".equalsIgnoreCase(pname)) {
        return utils.getCreationClassName(dtclass);
      }

      if ("Name".equalsIgnoreCase(pname)) {
        return new CIMValue(tt.getTestName(idx));
      }
      if ("Description".equalsIgnoreCase(pname)) {
        return tt.getDescription();
      }
      if ("ResourcesUsed".equalsIgnoreCase(pname)) {
        return tt.getResourcesUsed(idx);
      }

      if ("StartMode".equalsIgnoreCase(pname)) {
        return tt.getStartMode();
      }

      if ("Characteristics".equalsIgnoreCase(pname)) {
        return tt.getCharacteristics(idx);
      }

      if ("Caption".equalsIgnoreCase(pname)) {
        return tt.getCaption(idx);
      }

      // `InstallDate` is answered with a null value instead of an error.
      if ("InstallDate".equalsIgnoreCase(pname)) {
        return null;
      }

      if ("OtherCharacteristics".equalsIgnoreCase(pname)) {
        return tt.getOtherCharacteristicDescription(idx);
      }

      if ("IsInUse".equalsIgnoreCase(pname)) {
        return tt.getIsInUse(idx);
      }

      if ("Started".equalsIgnoreCase(pname)) {
        return tt.getStarted(idx);
      }

      if ("Status".equalsIgnoreCase(pname)) {
         return tt.getStatus();
       }

      // Reached for any test-class property not listed above.
      throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);

    }
    if (cts.equals(dtforMSEclass)) {
      CIMObjectPath dop = utils.opFromRef(op, "Antecedent");
      // The test is found through the association's `Antecedent` end. The index check runs before
      // the property name is examined.
      int idx = tt.getTestIndex(dop, "Name");
      // An unknown test yields null for any property name, even one that would otherwise be
      // rejected.
      if (idx == 0xff) {
        return null;
      }

      if ("isExclusiveForMSE".equalsIgnoreCase(pname)) {
        return tt.getIsExclusiveForMSE(idx);
      }

      if ("EstimatedTimeOfPerforming".equalsIgnoreCase(pname)) {
        return tt.getEstimatedTimeOfPerforming(idx);
      }
      throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);

    }
    // Every class other than the two handled above is rejected here.
    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
  }

  /**
   * Writes one setting for one test. The test is identified through the setting path's `SettingID`
   * key, and the write is delegated to `tt`, which returns the value sent back to the caller.
   */
  private CIMValue setpropval(CIMObjectPath op, String cname, String pname, CIMValue cv)
      throws CIMException {
    utils.DEBUG_PRINT(logfile, "in setpropval for prop " + pname + "\n");

    String cts = op.getObjectName();

    // Only the setting class is writable. Any other class, or an unlisted property, falls through
    // to the final throw.
    if (cts.equals(settingclass)) {
      String settingid = utils.keyValFromOp(op, "SettingID");
      // `StringTokenizer` merges consecutive `|` characters and does not return the delimiters. So
      // `"a||b|c"` gives the tokens `a`, `b`, `c`, and the test name is `b`.
      StringTokenizer st = new StringTokenizer(settingid, "|", false);
      //skip the first token; the second one is the test name

      st.nextToken();
      // If `SettingID` has fewer than two tokens, `nextToken` throws `NoSuchElementException`
      // before any property is matched.
      String name = st.nextToken();
      // Here the index is looked up from a bare test name, unlike the path-based `getTestIndex(op,
      // "Name")` calls elsewhere.
      int idx = tt.getTestIndex(name);

      if ("QuickMode".equalsIgnoreCase(pname)) {
        return tt.setQuickMode(idx, cv);
      }
      if ("HaltOnError".equalsIgnoreCase(pname)) {
        return tt.setHaltOnError(idx, cv);
      }
      if ("ReportSoftErrors".equalsIgnoreCase(pname)) {
        return tt.setReportSoftErrors(idx, cv);
      }
      if ("ReportStatusMessages".equalsIgnoreCase(pname)) {
        return tt.setReportStatusMessages(idx, cv);
      }
      if ("TestWarningLevel".equalsIgnoreCase(pname)) {
        return tt.setTestWarningLevel(idx, cv);
      }
      if ("PercentOfTestCoverage".equalsIgnoreCase(pname)) {
        return tt.setPercentOfTestCoverage(idx, cv);
      }
    }

    // Also reached when the class is the setting class but the property name matches none of the
    // six settings.
    throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);

  }

  //Path of the test software element the tests are associated with.
  public CIMObjectPath getTestSoftwarePath() {
    // Creates a new path on each call, keyed by name, element ID, state, target OS and version, so
    // every association that uses it points to the same test software element.
    CIMObjectPath rc1 = new CIMObjectPath(testsoftwareclass);
    rc1.addKey("Name", new CIMValue(testsoftwarename));
    rc1.addKey("SoftwareElementID", new CIMValue(testsoftwareelementid));
    rc1.addKey("SoftwareElementState", new CIMValue(new UnsignedInt16(testsoftwareelementstate)));
    rc1.addKey("TargetOperatingSystem", new CIMValue(new UnsignedInt16(testsoftewaretargetos)));
    rc1.addKey("Version", new CIMValue(testsoftwareversion));

    return rc1;
  }

  public static void main(String argv[]) {
  }
}
