/*
 * Serves CIM instance, name, query, property and method requests for a set of ServeRAID diagnostic
 * classes by branching on the class name of the incoming object path. The CIMOM calls initialize
 * first, which sets up the debug logger utils, the CIMOM handle and the test catalogue tt; most
 * other entry points rely on all three. Each public entry point logs, forwards to a private worker
 * that branches per class, and turns any non-CIM exception into CIM_ERR_FAILED. Instances and
 * paths are built by helper classes from the CDMProvider package, fed with test indexes from tt,
 * device paths listed by tt and stored diagnostic result paths. RunTest and ClearResults are
 * handed to a new IBMSG_ServeRAID_RunTests made for each call.
 */
package com.ibm.providers.ServeRAID;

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

public class IBMSG_ServeRAID_DiagProvider implements
		InstanceProvider, MethodProvider {

	//
	// constants
	//
	private CIMOMHandle cimomhandle = null;
	private static final String providername = "IBMSG_ServeRAID_DiagProvider";
	/**
	 * CIM class names this provider answers for. The private workers compare op.getObjectName()
	 * against these with case-sensitive equals, so a request whose class name differs only in case
	 * falls through to the unsupported branch.
	 */
	private static final String testinfoclass = "IBMSG_ServeRAID_Tests";
	private static final String dtclass = "IBMSG_ServeRAID_DiagTest";
	private static final String settingclass = "IBMSG_ServeRAID_DiagSetting";
	private static final String resultclass = "IBMSG_ServeRAID_DiagResult";
	private static final String dtforMSEclass = "IBMSG_ServeRAID_DiagTestForMSE";
	private static final String resultforMSEclass = "IBMSG_ServeRAID_DiagResultForMSE";
	private static final String resultfortestclass = "IBMSG_ServeRAID_DiagResultForTest";
	private static final String testinpkgclass = "IBMSG_ServeRAID_DiagTestInPkg";
	private static final String resultinpkgclass = "IBMSG_ServeRAID_DiagResultInPkg";
	private static final String testsoftwareassocclass = "IBMSG_ServeRAID_DiagTestSoftwareAssoc";
	private static final String settingfortestclass = "IBMSG_ServeRAID_DiagSettingForTest";
	/**
	 * Key values of the one test-software path built by getTestSoftwarePath. Every software
	 * association made here points at that path, so changing any of these values changes all of
	 * them.
	 */
	private static final String testsoftwarename = "IBMSG_ServeRAID_Diagnostics";
	private static final String testsoftwareelementid = "raid_prov";
	private static final int testsoftwareelementstate = 3;
	private static final int testsoftewaretargetos = 19;
	private static final String testsoftwareversion = "1.0.0.0";
	/**
	 * Test catalogue shared by every request. It gives the number of tests, maps a path or key to
	 * a test index, reports per-test properties and holds the settings changed through setpropval.
	 * It stays null until initialize runs.
	 */
	private IBMSG_ServeRAIDTest tt=null;
	/**
	 * Log file name passed to every DEBUG_PRINT call and to several helper constructors.
	 */
	private static final String logfile = "ServeRAID Provider.log";
	private static final String testsoftwareclass = "IBMSG_ServeRAID_TestSoftware";
	/**
	 * Debug and key helper. It is null until initialize, so any entry point that logs needs
	 * initialize to have run first.
	 */
	private IBMSG_DiagUtils utils = null;

	//
	// constructors
	//
	public IBMSG_ServeRAID_DiagProvider() throws CIMException {
		// The CIMOM handle is still null at this point. Any non-CIM exception raised during
		// construction is rethrown as CIM_ERR_FAILED, so the CIMOM only ever sees a CIM error.
		try {
			new IBMSG_DiagUtils(this.cimomhandle);
			utils.DEBUG_PRINT(logfile,
					"\n\nIn Provider constructor \n");
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

	}

	//
	// methods auto-called by CIMoM follow
	//
	public void initialize(CIMOMHandle cimomhandle) throws CIMException {
		try {
			// utils is created first because every later step, including the log lines, goes
			// through it.
			utils = new IBMSG_DiagUtils(cimomhandle);
			utils.DEBUG_PRINT(logfile,
					"\n\nIn DiagProvider.initialize\n");
			// keep the handle the CIMOM passes in for later calls back into it
			this.cimomhandle = cimomhandle;
			// One test catalogue is built here and reused for the provider's whole lifetime.
			tt = new IBMSG_ServeRAIDTest();
			utils.DEBUG_PRINT(logfile,
					"Leaving DiagProvider.initialize\n");
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

	}

	/**
	 * Only logs; nothing is released. It still needs utils from initialize.
	 */
	public void cleanup() throws CIMException {
		utils.DEBUG_PRINT(logfile, "In DiagProvider.cleanup\n");
	}

	/**
	 * Every instance is built on demand from the test catalogue and the devices, so explicit
	 * create and delete requests are refused.
	 */
	public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance ci)
			throws CIMException {
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}

	public void deleteInstance(CIMObjectPath op) throws CIMException {
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}

	// enumerate instances of a class

	public Vector enumInstances(CIMObjectPath op, boolean deep,
			CIMClass cc, boolean localonly) throws CIMException {
		try {
			utils.DEBUG_PRINT(logfile,
					"In DiagProvider.enumInstances localonly()\n");
			// This four-argument overload returns full instances. The three-argument overload
			// below returns object paths only.
			return enumerateInstances(op, deep, cc, localonly);
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

	}

	// enumerate instance names for a class;

	public Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cc)
			throws CIMException {

		try {
			utils.DEBUG_PRINT(logfile,
					"In DiagProvider.enumInstances() op: " + op + "\n");
			// Returns object paths, built without reading whole instances.
			return enumerateNames(op, deep, cc);
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
	}

	/**
	 * Runs a WQL query by listing every instance of the requested class, keeping those that match
	 * the WHERE clause, and copying only the selected properties into a fresh instance of cc.
	 */
	public Vector execQuery(CIMObjectPath op, String query, int type,
			CIMClass cc) throws CIMException {
		// type == 0 == WQL;
		try {
			utils.DEBUG_PRINT(logfile,
					"In DiagProvider.execQuery()\n");
			// Only query type 0, which the code treats as WQL, is accepted. Any other type gets
			// CIM_ERR_NOT_SUPPORTED.
			if (type != 0) { // we only support WQL type queries
				throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
			} else {
				WQLQuery wql = new WQLQuery(query, cc);
				utils.DEBUG_PRINT(logfile, "   WQLQuery parsed\n");
				Vector p = wql.getSelectProperties();
				utils.DEBUG_PRINT(logfile,
						"   returned properties\n");
				Vector results = new Vector();

				Vector cinstances = enumerateInstances(op, true, cc, false);
				// A class this provider does not handle makes enumerateInstances return null, and
				// the query then answers with an empty vector.
				if (cinstances == null)
					return results;
				for (int j = 0; j < cinstances.size(); j++) {
					Vector rprops = new Vector();
					utils.DEBUG_PRINT(logfile,
							"   testing WHERE clause\n");
					CIMInstance ci = (CIMInstance) cinstances
							.elementAt(j);
					if (wql.evaluate(ci) == true) {
						utils.DEBUG_PRINT(logfile,
								"   matched WHERE clause\n");
						// Each match gets a new instance, so properties that were not selected are
						// absent. For example, a query selecting only Name yields instances that
						// each carry just the Name property of the matching instance.
						CIMInstance rinst = cc.newInstance();
						for (int k = 0; k < p.size(); k++) {
							CIMProperty rprop = ci
									.getProperty(((CIMProperty) p
											.elementAt(k)).getName());
							rprops.addElement(rprop);
						}
						rinst.setProperties(rprops);
						results.addElement(rinst);
					}
				}
				return results;
			}
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
	}

	// == getInstance == //

	public CIMInstance getInstance(CIMObjectPath op, CIMClass cc,
			boolean localonly) throws CIMException {
		try {
			utils.DEBUG_PRINT(logfile,
					"In DiagProvider.getInstance()\n");
			return getSingleInstance(op, cc, localonly);
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

	}
	// == END getInstance == //

	public void setInstance(CIMObjectPath op, CIMInstance ci)
			throws CIMException {
		utils.DEBUG_PRINT(logfile,
				"In DiagProvider.setInstance()\n");
		// Not implemented; setting properties are changed through
		// setPropertyValue instead.

		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);

	}

	/**
	 * Only methods on the diagnostic test class do any work. Method names are matched without
	 * regard to case, and a new runner is built for each call with the CIMOM handle and the log
	 * file.
	 */
	public CIMValue invokeMethod(CIMObjectPath op, String methodName,
			Vector in, Vector out) throws CIMException {
		try {
			utils
					.DEBUG_PRINT
					(
							logfile,
							"In invokeMethod for op :"
									+ op + "\n");
			if (op.getObjectName().equalsIgnoreCase(dtclass)) {
				IBMSG_ServeRAID_RunTests tests = new IBMSG_ServeRAID_RunTests(cimomhandle,logfile);
				if (methodName.equalsIgnoreCase("RunTest") == true) {
					utils.DEBUG_PRINT(logfile,
							"   In invokeMethod RunTest method\n");
					// RunTest hands the runner the setting, result and test class names, together
					// with the caller's in and out vectors, and returns the runner's value as it
					// is.
					return tests
							.runTest(op,
									settingclass,
									resultclass,
									dtclass,
									in,
									out);
				} else if (methodName
						.equalsIgnoreCase("ClearResults") == true) {
					utils.DEBUG_PRINT(logfile,
							"   In invokeMethod ClearResults method\n");
					IBMSG_DiagResult dd = new IBMSG_DiagResult(
							resultclass, cimomhandle);
					// ClearResults passes the result and test class names to the runner and
					// returns its value.
					return tests.clearResults(op, in, out,
							resultclass, dtclass);
				} else if (methodName
						.equalsIgnoreCase("DiscontinueTest") == true) {
					utils.DEBUG_PRINT(logfile,
							"   In invokeMethod DiscontinueTest\n");
					// DiscontinueTest, StartService and StopService do no work. Each returns 2,
					// the same value returned below for an unknown class or method.
					return new CIMValue(new UnsignedInt32(
							2));

				} else if (methodName
						.equalsIgnoreCase("StartService") == true) {
					utils.DEBUG_PRINT(logfile,
							"   In invokeMethod StartService\n");
					return new CIMValue(new UnsignedInt32(
							2));

				} else if (methodName
						.equalsIgnoreCase("StopService") == true) {
					utils.DEBUG_PRINT(logfile,
							"   In invokeMethod StopService\n");
					return new CIMValue(new UnsignedInt32(
							2));

				}
			}
			// unknown class or method
			return new CIMValue(new UnsignedInt32(2));
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

	}

	/**
	 * Reads a single property through getpropval, with the same exception handling as the other
	 * entry points.
	 */
	public CIMValue getPropertyValue(CIMObjectPath op, String className,
			String propName) throws CIMException {
		try {
			return getpropval(op, className, propName);
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
	}

	/**
	 * Writes a single property through setpropval. Only properties of the settings class can be
	 * written.
	 */
	public CIMValue setPropertyValue(CIMObjectPath op, String className,
			String propName, CIMValue value) throws CIMException {
		try {
			return setpropval(op, className, propName, value);
		} catch (CIMException ce) {
			throw ce;
		}
		catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}
	}

	// private methods follow

	private Vector enumerateInstances(CIMObjectPath op, boolean deep,
			CIMClass cc, boolean localonly) throws CIMException {
		utils
				.DEBUG_PRINT
				(
						logfile,
						"   In private enumerateInstances(), localOnly is: "
								+ localonly + "\n");
		CIMValue cv = null;
		Vector vi = new Vector();
		Vector localproperties = new Vector();
		CIMInstance ci = null;
		CIMInstance i = null;
		int index = 0;
		int localindex = 0;
		// One test helper per call supplies both full test instances and test paths by index to
		// the branches below.
		IBMSG_DiagTest test = new IBMSG_DiagTest(cimomhandle, tt,
				dtclass);
		// Dispatch is on the requested class name. A class not listed here reaches the final
		// branch and gets null.
		String s = op.getObjectName();
		
		if (s.equals(dtclass)) {
			utils.DEBUG_PRINT(logfile,
					"      in enumerateInstances dtclass for index "
							+ index + "\n");
			// Builds one instance per test index, from 0 up to getNumberOfTests() - 1, so 4 tests
			// give 4 instances.
			for (int i1 = 0; i1 < tt.getNumberOfTests(); i1++) {

				vi.addElement(test.getTestInstance(cc, i1));
			}
			return vi;
		} else if (s.equals(dtforMSEclass)) {
			utils
					.DEBUG_PRINT
					(
							logfile,
							"      In private enumerateInstance DiagTestForMSE\n");

			// A null device list ends the listing with null, not with an empty vector.
			Vector vdev = tt.enumerateDevicePaths(cimomhandle);
			if (vdev == null)
				return null;
			IBMSG_DiagTestForMSE ImseForTest = new IBMSG_DiagTestForMSE(
					cimomhandle, tt);
			for (int k1 = 0; k1 < vdev.size(); k1++) {
				// op is reused to hold the current device path. The requested path is no longer
				// needed because its class name is already in s.
				op = (CIMObjectPath) vdev.elementAt(k1);
				utils.DEBUG_PRINT(logfile,
						"      devop is: " + op + "\n");
				// The device's Caption, read from the CIMOM and trimmed below, decides whether the
				// device is paired with tests.
				cv = cimomhandle.getInstance(op,false).getProperty("Caption").getValue();
				String ts = cv.toString();
				utils.DEBUG_PRINT(logfile,
						"Caption Size" + cv.size());
				ts = ts.trim();
				utils.DEBUG_PRINT(logfile,
						"\n\n\n\n\n\n Caption is" + ts);
				
				// Only a device whose caption contains ServeRAID and not Virtual is paired with
				// every test. A caption such as "ServeRAID Controller" qualifies, while one that
				// also contains "Virtual" is skipped. A NullPointerException inside this block
				// keeps the pairs already added, drops the rest for that device and moves on to
				// the next device.
				try {
				// only real ServeRAID devices, not virtual ones
				if ((ts.lastIndexOf("ServeRAID") >= 0) && (ts.lastIndexOf("Virtual") <0)) {

					utils.DEBUG_PRINT(logfile, "Inside of if caption.lastIndexOf ServeRAID clause");
					for (int dd = 0; dd < tt.getNumberOfTests(); dd++) {
						CIMObjectPath top = test.getTestPath(dd);
						utils.DEBUG_PRINT(logfile, "      top is: "
								+ top + "\n");
						ci = ImseForTest.dtForMSE(cc, dd, op, top);
						vi.addElement(ci);
						utils.DEBUG_PRINT(logfile, "      intances are "+ vi +"\n");
					} // for dd
				} // if
				} catch (NullPointerException e) { // do nothing
				}
			} // for k1

			return vi;
		} else if (s.equals(resultforMSEclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance resforMSE\n");
			// Stored result paths come from the result class. A null list here, or a null device
			// list below, ends the listing with null.
			IBMSG_DiagResult resultOrig = new IBMSG_DiagResult(
					resultclass, cimomhandle);
			Vector vpath = resultOrig.enumResultPaths();
			if (vpath == null)
				return null;
			Vector vdev = tt.enumerateDevicePaths(cimomhandle);
			if (vdev == null)
				return null;
			IBMSG_DiagResultForMSE ImseForResult = new IBMSG_DiagResultForMSE(
					cc, cimomhandle);
			ci = cc.newInstance();
			// Every result is tried against every device, and only the non-null instances returned
			// by resForMSE are kept. With 3 results and 2 devices, at most 6 instances come back.
			for (int k1 = 0; k1 < vpath.size(); k1++) {
				op = (CIMObjectPath) vpath.elementAt(k1);

				for (int k = 0; k < vdev.size(); k++) {
					CIMObjectPath opdev = (CIMObjectPath) vdev
							.elementAt(k);

					i = ImseForResult.resForMSE(opdev, op, dtclass);
					if (i != null)
						vi.addElement(i);
				} // for k
			} // for k1

			return vi;
		} else if (s.equals(resultfortestclass)) {
			utils.DEBUG_PRINT(logfile,
					"      2 In private enumerateInstance resfortest\n");
			IBMSG_DiagResult resultOrig = new IBMSG_DiagResult(
					resultclass, cimomhandle);
			Vector vpath = resultOrig.enumResultPaths();
			if (vpath == null)
				return null;

			IBMSG_DiagResultForTest ImseForResult = new IBMSG_DiagResultForTest(
					cc, cimomhandle);
			ci = cc.newInstance();
			// Every result is tried against every test index in the same way, keeping only
			// non-null instances. With 3 results and 4 tests, at most 12 come back.
			for (int k1 = 0; k1 < vpath.size(); k1++) {
				op = (CIMObjectPath) vpath.elementAt(k1);

				for (int i1 = 0; i1 < tt.getNumberOfTests(); i1++) {
					i = ImseForResult.resForTest(test
							.getTestPath(i1), op);
					if (i != null)
						vi.addElement(i);
				} // for i1
			} // for k1

			return vi;

		} else if (s.equals(testinpkgclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance testinpkg\n");

			IBMSG_DiagTestInPackage Ipkg = new IBMSG_DiagTestInPackage(
					cc, cimomhandle, tt, logfile);
			// false asks the helper for instances. enumerateNames makes the same call with true to
			// get paths.
			return Ipkg.enumerateTestInPkg(testinpkgclass,
					dtclass, false, test);
		} else if (s.equals(resultinpkgclass)) {
			IBMSG_DiagResultInPackage Rpkg = new IBMSG_DiagResultInPackage(
					cc, cimomhandle, tt, logfile);
			// false asks for instances here too, and enumerateNames passes true for paths.
			return Rpkg.enumeratePackages(resultinpkgclass,
					resultclass, dtclass, false);
		} else if (s.equals(testsoftwareassocclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance software\n");
			IBMSG_DiagTestSoftwareAssoc ImseForSoftware = new IBMSG_DiagTestSoftwareAssoc(
					cimomhandle, cc, logfile);
			// The software path is the same fixed path for every test, so this yields one
			// association per test, all pointing at one software element.
			for (int i1 = 0; i1 < tt.getNumberOfTests(); i1++) {
				op = getTestSoftwarePath();
				CIMObjectPath top = test.getTestPath(i1);
				i = ImseForSoftware.dtSoftwareAssoc(op, top);
				vi.addElement(i);
			}
			return vi;
		} else if (s.equals(settingclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance setting\n");
			IBMSG_DiagSettings isetting = new IBMSG_DiagSettings(
					settingclass, cimomhandle, tt);
			// Setting instances come entirely from the settings helper, built over the shared test
			// catalogue.
			return isetting.enumerateSettings(cc);
		} else if (s.equals(settingfortestclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance settingfortest\n");
			IBMSG_DiagSettingForTest isftest = new IBMSG_DiagSettingForTest(
					cimomhandle, cc, logfile);
			IBMSG_DiagSettings isetting = new IBMSG_DiagSettings(
					settingclass, cimomhandle, tt);
			// Setting i is paired with test i, so settings and tests must share the same index
			// order.
			for (int i1 = 0; i1 < tt.getNumberOfTests(); i1++) {
				CIMObjectPath top = isetting.getSettingPath(i1);
				CIMObjectPath tpath = test.getTestPath(i1);
				i = isftest.settingForTest(top, tpath);
				vi.addElement(i);
			}
		   return vi;
		}else {
			ci= null;
			// Any other class gets null. The public caller passes that null back as it is.
			return null;
		}
	}

	/**
	 * Mirrors enumerateInstances branch for branch but returns object paths, using the
	 * path-building variant of each helper.
	 */
	private Vector enumerateNames(CIMObjectPath op, boolean deep,
			CIMClass cc) throws CIMException {
		utils.DEBUG_PRINT(logfile,
				"   In private enumerateNames()\n");
		CIMObjectPath cop = null;
		CIMValue cv = null;
		Vector vi = new Vector();
		Vector localproperties = new Vector();
		CIMInstance ci = null;
		int index = 0;
		int localindex = 0;
		IBMSG_DiagTest test = new IBMSG_DiagTest(cimomhandle, tt,
				dtclass);
		
		String s = op.getObjectName();
		if (s.equals(dtclass)) {
			utils.DEBUG_PRINT(logfile,
					"      in enumerateInstances dtclass for index "
							+ index + "\n");
			for (int i = 0; i < tt.getNumberOfTests(); i++) {
				vi.addElement(test.getTestPath(i));
			}
			return vi;
		} else if (s.equals(dtforMSEclass)) {
			utils
					.DEBUG_PRINT
					(
							logfile,
							"      In private enumerateInstance DiagTestForMSE\n");

			Vector vdev = tt.enumerateDevicePaths(cimomhandle);
			if (vdev == null)
				return null;
			IBMSG_DiagTestForMSE ImseForTest = new IBMSG_DiagTestForMSE(
					cimomhandle, tt);
			// Here every device path is paired with every test without reading the device's
			// Caption. With 2 devices and 4 tests this gives 8 paths.
			for (int k1 = 0; k1 < vdev.size(); k1++) {
				op = (CIMObjectPath) vdev.elementAt(k1);
				utils.DEBUG_PRINT(logfile,
						"      devop is: " + op + "\n");
				for (int dd = 0; dd < tt.getNumberOfTests(); dd++) {
					CIMObjectPath top = test.getTestPath(dd);
					utils.DEBUG_PRINT(logfile, "      top is: "
							+ top + "\n");
					cop = ImseForTest.dtForMSEPath(dtforMSEclass, op,
							top);
					vi.addElement(cop);
					utils.DEBUG_PRINT(logfile,
							"      cops are: " + vi + "\n");
				} // for dd
			} // for k1

			return vi;
		} else if (s.equals(resultforMSEclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance resforMSE\n");
			IBMSG_DiagResult resultOrig = new IBMSG_DiagResult(
					resultclass, cimomhandle);
			Vector vpath = resultOrig.enumResultPaths();
			if (vpath == null)
				return null;
			Vector vdev = tt.enumerateDevicePaths(cimomhandle);
			if (vdev == null)
				return null;
			IBMSG_DiagResultForMSE ImseForResult = new IBMSG_DiagResultForMSE(
					cc, cimomhandle);
			cop = new CIMObjectPath(resultforMSEclass);
			for (int k1 = 0; k1 < vpath.size(); k1++) {
				op = (CIMObjectPath) vpath.elementAt(k1);

				for (int k = 0; k < vdev.size(); k++) {
					CIMObjectPath opdev = (CIMObjectPath) vdev
							.elementAt(k);

					// Each result is paired with each device, and only non-null paths are kept.
					cop = ImseForResult.resForMSEPath(
							resultforMSEclass, opdev, op);
					if (cop != null)
						vi.addElement(cop);
				} // for k
			} // for k1

			return vi;
		} else if (s.equals(resultfortestclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance resfortest\n");
			IBMSG_DiagResult resultOrig = new IBMSG_DiagResult(
					resultclass, cimomhandle);
			Vector vpath = resultOrig.enumResultPaths();
			if (vpath == null)
				return null;

			IBMSG_DiagResultForTest ImseForResult = new IBMSG_DiagResultForTest(
					cc, cimomhandle);
			cop = new CIMObjectPath(resultfortestclass);
			for (int k1 = 0; k1 < vpath.size(); k1++) {
				op = (CIMObjectPath) vpath.elementAt(k1);

				for (int i = 0; i < tt.getNumberOfTests(); i++) {
					// Each result is paired with each test index, and only non-null paths are
					// kept.
					cop = ImseForResult.resForTestPath(
							resultfortestclass, test
									.getTestPath(i), op);
					if (cop != null)
						vi.addElement(cop);
				} // for i
			} // for k1

			return vi;

		} else if (s.equals(testinpkgclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance testinpkg\n");

			IBMSG_DiagTestInPackage Ipkg = new IBMSG_DiagTestInPackage(
					cc, cimomhandle, tt, logfile);
			// true asks the helper for paths instead of instances.
			return Ipkg.enumerateTestInPkg(testinpkgclass,
					dtclass, true, test);
		} else if (s.equals(resultinpkgclass)) {
			IBMSG_DiagResultInPackage Rpkg = new IBMSG_DiagResultInPackage(
					cc, cimomhandle, tt, logfile);
			return Rpkg.enumeratePackages(resultinpkgclass,
					resultclass, dtclass, true);
		} else if (s.equals(testsoftwareassocclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumeratePaths software\n");
			IBMSG_DiagTestSoftwareAssoc ImseForSoftware = new IBMSG_DiagTestSoftwareAssoc(
					cimomhandle, cc, logfile);
			utils.DEBUG_PRINT(logfile,
					"   In dt soft assoc\n");
			for (int i = 0; i < tt.getNumberOfTests(); i++) {
				utils
						.DEBUG_PRINT(logfile,
								"   i is: " + i + "\n");
				// The same fixed software path is used for each test, giving one association path
				// per test.
				CIMObjectPath tsop = getTestSoftwarePath();
				utils.DEBUG_PRINT(logfile,
						"   tsop is: " + tsop + "\n");

				CIMObjectPath top = test.getTestPath(i);
				utils.DEBUG_PRINT(logfile, "   top is: " + top
						+ "\n");
				cop = ImseForSoftware.dtSoftwareAssocPath(
						testsoftwareassocclass, tsop, top);
				vi.addElement(cop);
			}
			return vi;
		} else if (s.equals(settingclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateNames for setting\n");
			IBMSG_DiagSettings isetting = new IBMSG_DiagSettings(
					settingclass, cimomhandle, tt);
			return isetting.enumerateSettingPaths();
		} else if (s.equals(settingfortestclass)) {
			IBMSG_DiagSettingForTest isftest = new IBMSG_DiagSettingForTest(
					cimomhandle, cc, logfile);
			IBMSG_DiagSettings isetting = new IBMSG_DiagSettings(
					settingclass, cimomhandle, tt);
			// As in enumerateInstances, setting i and test i share an index.
			for (int i = 0; i < tt.getNumberOfTests(); i++) {
				CIMObjectPath top = isetting.getSettingPath(i);
				CIMObjectPath tpath = test.getTestPath(i);
				cop = isftest.settingForTestPath(
						settingfortestclass, top, tpath);
				vi.addElement(cop);
			}
			return vi;
		}
		// A class not handled here gets null.
		return null;
	}

	// called by getInstance

	private CIMInstance getSingleInstance(CIMObjectPath op, CIMClass cc,
			boolean localonly) throws CIMException {
		utils.DEBUG_PRINT(logfile,
				"   in private getSingleInstance/n");
		CIMInstance ci = cc.newInstance();
		int index = 0;
		int localindex = 0;
		IBMSG_DiagTest test = new IBMSG_DiagTest(cimomhandle, tt,
				dtclass);
		// Each branch rebuilds one instance from the keys in op. The association branches first
		// pull the referenced paths out of op with opFromRef.
		String s = op.getObjectName();
		CIMInstance i = null;
		if (s.equals(dtclass)) {
			utils.DEBUG_PRINT(logfile,
					"      in enumerateInstances dtclass for index "
							+ index + "\n");
			// The test index comes from the Name key of op. It is used here without the not-found
			// check that the association branches make.
			index = tt.getTestIndex(op, "Name");
			i = test.getTestInstance(cc, index);
			return i;
		} else if (s.equals(dtforMSEclass)) {
			utils
					.DEBUG_PRINT
					(
							logfile,
							"      In private enumerateInstance DiagTestForMSE\n");
			// The Dependent reference is the device. If the CIMOM returns no instance for it, the
			// result is null.
			CIMObjectPath devop = utils.opFromRef(op, "Dependent");
			i = cimomhandle.getInstance(devop, false);
			if (i == null)
				return null;
			CIMObjectPath dtop = utils.opFromRef(op, "Antecedent");
			int i1 = tt.getTestIndex(dtop, "Name");
			// 255 means the Antecedent reference names no known test, so no instance is returned.
			if (i1 == 255)
				return null;
			IBMSG_DiagTestForMSE ftest = new IBMSG_DiagTestForMSE(
					cimomhandle, tt);
			i = ftest.dtForMSE(cc, i1, devop, dtop);
			return i;
		} else if (s.equals(resultforMSEclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance resforMSE\n");
			// Both ends must resolve: the Result reference and the SystemElement device must each
			// have an instance, or null is returned.
			CIMObjectPath rop = utils.opFromRef(op, "Result");
			i = cimomhandle.getInstance(rop, false);
			if (i == null)
				return null;
			CIMObjectPath devop = utils.opFromRef(op, "SystemElement");
			i = cimomhandle.getInstance(devop, false);
			if (i == null)
				return null;
			IBMSG_DiagResultForMSE ftest = new IBMSG_DiagResultForMSE(
					cc, cimomhandle);
			i = ftest.resForMSE(devop, rop,
					dtclass);
			return i;

		} else if (s.equals(resultfortestclass)) {
			utils.DEBUG_PRINT(logfile,
					"      2 In private enumerateInstance resfortest\n");
			// The result reference must resolve and the DiagnosticTest reference must map to a
			// known test index, not 255. Only then is the association built.
			CIMObjectPath rop = utils.opFromRef(op, "DiagnosticResult");
			i = cimomhandle.getInstance(rop, false);
			if (i == null)
				return null;
			CIMObjectPath dtop = utils.opFromRef(op, "DiagnosticTest");
			int i1 = tt.getTestIndex(dtop,
					"Name");
			if (i1 == 255)
				return null;
			IBMSG_DiagResultForTest ftest = new IBMSG_DiagResultForTest(
					cc, cimomhandle);
			i = ftest.resForTest(dtop,
					rop);
			return i;

		} else if (s.equals(testinpkgclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance testinpkg\n");
			// The group and part references are passed straight to the helper, with no existence
			// check made here.
			CIMObjectPath gcop = utils.opFromRef(op, "Groupcomponent");
			CIMObjectPath tcop = utils.opFromRef(op, "PartComponent");
			IBMSG_DiagTestInPackage Ipkg = new IBMSG_DiagTestInPackage(
					cc, cimomhandle, tt, logfile);
			i = Ipkg.testInPkg(gcop, tcop);
			return i;
		} else if (s.equals(resultinpkgclass)) {
			CIMObjectPath gcop = utils.opFromRef(op, "PackageResult");
			CIMObjectPath rcop = utils.opFromRef(op, "Result");
			IBMSG_DiagResultInPackage Rpkg = new IBMSG_DiagResultInPackage(
					cc, cimomhandle, tt, logfile);
			i = Rpkg.resInPkg(gcop, rcop);
			return i;
		} else if (s.equals(testsoftwareassocclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance software\n");
			// Antecedent is the software path and Dependent is the test path. The helper builds
			// the association from the two without further checks here.
			CIMObjectPath tsop = utils.opFromRef(op, "Antecedent");
			CIMObjectPath dtop = utils.opFromRef(op, "Dependent");
			IBMSG_DiagTestSoftwareAssoc ImseForSoftware = new IBMSG_DiagTestSoftwareAssoc(
					cimomhandle, cc, logfile);
			i = ImseForSoftware.dtSoftwareAssoc(tsop, dtop);
			return i;
		} else if (s.equals(settingclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance setting\n");
			IBMSG_DiagSettings isetting = new IBMSG_DiagSettings(
					settingclass, cimomhandle, tt);
			i = isetting.getSettings(op, cc);
			return i;
		} else if (s.equals(settingfortestclass)) {
			utils.DEBUG_PRINT(logfile,
					"      In private enumerateInstance settingfortest\n");
			IBMSG_DiagSettingForTest isftest = new IBMSG_DiagSettingForTest(
					cimomhandle, cc, logfile);
			IBMSG_DiagSettings isetting = new IBMSG_DiagSettings(
					settingclass, cimomhandle, tt);
			// assume setting has already been created for test
			CIMObjectPath dtop = utils.opFromRef(op, "Element");
			// The test index from the Element reference picks both the setting path and the test
			// path, which relies again on settings and tests sharing an index.
			index = tt.getTestIndex(dtop, "Name");
			i = isftest
					.settingForTest(isetting
							.getSettingPath(index),
							test.getTestPath(index));
			return i;
		} else {
			ci = null;
			return null;
		}

	}

	// test index is 255 if the test is not found
	private CIMValue getpropval(CIMObjectPath op, String className,
			String property) throws CIMException {
		utils.DEBUG_PRINT(logfile,
				"in getpropval for prop " + property + "\n");
		// Only the test class and the test-for-device association expose properties here. Any
		// other class, or any property not listed, gets CIM_ERR_NOT_SUPPORTED.
		String s = op.getObjectName();
		if (s.equals(dtclass)) {
			utils.DEBUG_PRINT(logfile,
					"   in class dtclass\n");
			// The index comes from the Name key of op. The three naming properties below come from
			// utils and do not use it.
			int index = tt.getTestIndex(op, "Name");
			if ("SystemCreationClassName"
					.equalsIgnoreCase(property)) {

				return utils.getSystemCreationClassName(dtclass);
			}

			else if ("SystemName"
					.equalsIgnoreCase(property)) {
				return utils.getSystemName(dtclass);
			}

			else if ("CreationClassName"
					.equalsIgnoreCase(property)) {
				return utils.getCreationClassName(dtclass);
			} else if ("Name"
					.equalsIgnoreCase(property)) {
				// Name is the only value wrapped in a new CIMValue here. The other properties are
				// returned just as tt gives them.
				return new CIMValue(tt.getTestName(index));
			} else if ("Description"
					.equalsIgnoreCase(property)) {
				// Description takes no index, so every test reports the same value. The same holds
				// for StartMode and Status below.
				return tt.getDescription();
			} else if ("ResourcesUsed"
					.equalsIgnoreCase(property)) {
				return tt.getResourcesUsed(index);
			} else if ("StartMode"
					.equalsIgnoreCase(property)) {
				return tt.getStartMode();
			} else if ("Characteristics"
					.equalsIgnoreCase(property)) {
				return tt.getCharacteristics(index);
			} else if ("Caption"
					.equalsIgnoreCase(property)) {
				return tt.getCaption(index);
			} else if ("InstallDate"
					.equalsIgnoreCase(property)) {
				// BUGBUG return Datetime type
				return null;
			} else if ("OtherCharacteristics"
					.equalsIgnoreCase(property)) {
				return tt
						.getOtherCharacteristicDescription(index);
			} else if ("IsInUse"
					.equalsIgnoreCase(property)) {
				return tt.getIsInUse(index);
			} else if ("Started"
					.equalsIgnoreCase(property)) {
				return tt.getStarted(index);
			} else if ("Status"
					.equalsIgnoreCase(property)) {
				return tt.getStatus();
			} else {
				throw new CIMException(
						CIMException.CIM_ERR_NOT_SUPPORTED);
			}

		} else if (s.equals(dtforMSEclass)) {
			// The association is keyed by its Antecedent test reference.
			op = utils.opFromRef(op, "Antecedent");
			int index = tt.getTestIndex(op, "Name");
			// An unknown test yields a null value rather than an error.
			if (index == 255)
				return null;
			if ("isExclusiveForMSE"
					.equalsIgnoreCase(property)) {
				return tt.getIsExclusiveForMSE(index);
			} else if ("EstimatedTimeOfPerforming"
					.equalsIgnoreCase(property)) {
				return tt.getEstimatedTimeOfPerforming(index);
			} else {
				throw new CIMException(
						CIMException.CIM_ERR_NOT_SUPPORTED);
			}
		}else 
			throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}

	/**
	 * Only the settings class is writable. The test is found from the SettingID key, which is
	 * split on "|" with the separators themselves not returned as tokens.
	 */
	private CIMValue setpropval(CIMObjectPath op, String className,
			String property, CIMValue value) throws CIMException {
		StringTokenizer st = null; // used to get keyval
		String keyval = null;
		utils.DEBUG_PRINT(logfile,
				"in setpropval for prop " + property + "\n");
		int i = 0;
		boolean bool = false;
		String s = op.getObjectName();
		// The second "|"-separated part of the key names the test. For example, "model|Disk"
		// yields "Disk", which tt maps to an index. A key with fewer than two parts makes
		// nextToken throw, and setPropertyValue reports that as CIM_ERR_FAILED.
		if (s.equals(settingclass)) {
			// need to get only idetifer of the object path
			// assuming there is only one
			keyval = utils.keyValFromOp(op, "SettingID");

			// get the test component from the key (2nd part)
			st = new StringTokenizer(keyval, "|", bool);
			// test model
			st.nextToken();
			// test component
			keyval = st.nextToken();
			i = tt.getTestIndex(keyval);

			// Each setter receives the test index and the new value, and its return value is
			// passed back to the caller.
			if ("QuickMode"
					.equalsIgnoreCase(property)) {
				return tt.setQuickMode(i, value);
			} else if ("HaltOnError"
					.equalsIgnoreCase(property)) {
				return tt.setHaltOnError(i, value);
			} else if ("ReportSoftErrors"
					.equalsIgnoreCase(property)) {
				return tt.setReportSoftErrors(i, value);
			} else if ("ReportStatusMessages"
					.equalsIgnoreCase(property)) {
				return tt.setReportStatusMessages(i, value);
			} else if ("TestWarningLevel"
					.equalsIgnoreCase(property)) {
				return tt.setTestWarningLevel(i, value);
			} else if ("PercentOfTestCoverage"
					.equalsIgnoreCase(property)) {
				return tt.setPercentOfTestCoverage(i, value);
			}
		}
		// Any other class, or any property of the settings class not listed above, gets
		// CIM_ERR_NOT_SUPPORTED.
		throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED);
	}

	// used also by testsoftwareassoc class
	public CIMObjectPath getTestSoftwarePath() throws CIMException {
		// Builds a key-only path from the constants above, with the state and target OS keys
		// wrapped as UnsignedInt16. Any failure while adding keys becomes CIM_ERR_FAILED.
		try {
			CIMObjectPath cop = new CIMObjectPath(testsoftwareclass);
			cop.addKey("Name", new CIMValue(testsoftwarename));
			cop.addKey("SoftwareElementID", new CIMValue(
					testsoftwareelementid));
			cop.addKey("SoftwareElementState", new CIMValue(
					new UnsignedInt16(testsoftwareelementstate)));
			cop.addKey("TargetOperatingSystem", new CIMValue(
					new UnsignedInt16(testsoftewaretargetos)));
			cop.addKey("Version", new CIMValue(testsoftwareversion));
			return cop;
		} catch (Exception e) {
			throw new CIMException(CIMException.CIM_ERR_FAILED);
		}

	}

	/**
	 * Empty entry point; running this class directly does nothing.
	 */
	public static void main(String args[]) {
	}// main
};
