/*
 * Base for the JNI provider rule tests: run() stages a machine description and a device state file
 * in a temporary directory, asks the CIMOM to run one test on the first device of a class and
 * returns the result instance.
 */
package com.ibm.providers;

import com.ibm.sysmgt.cim.cimfac.CIMClientFactory;
import com.ibm.sysmgt.cim.cimfac.CIMOMHandle;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMNameSpace;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** For the rule tests of a JNI provider: runs one of its tests through the CIMOM on a device in a given state. */
public abstract class ProviderRulesTest {

    @TempDir
    public Path machine;

    @AfterEach
    void defaultMachine() {
        System.clearProperty("machine.dir");
    }

    /** Runs the named test on the first device of the class, with devices/<stateFile> holding state; the result instance. */
    protected CIMInstance run(String deviceClass, String testClass, String test, String stateFile, String state) throws Exception {
        // The temporary directory is new for each test, so the MOF copy and property setting
        // happen on its first run() only; later calls just rewrite the state file.
        if (!Files.exists(machine.resolve("devices"))) {
            // These relative paths resolve against the working directory the tests run from.
            Files.copy(Paths.get("../stubs/machine/system.mof"), machine.resolve("system.mof"));
            Files.copy(Paths.get("../stubs/machine/jni-devices.mof"), machine.resolve("jni-devices.mof"));
            Files.createDirectories(machine.resolve("devices"));
            System.setProperty("machine.dir", machine.toString());
        }
        Files.writeString(machine.resolve("devices").resolve(stateFile), state);
        CIMOMHandle cimom = CIMClientFactory.getClient(new CIMNameSpace("localhost", "root/ibmsd"));
        CIMObjectPath device = (CIMObjectPath) cimom.enumerateInstanceNames(new CIMObjectPath(deviceClass, "root/cimv2"), true).nextElement();
        CIMObjectPath testPath = new CIMObjectPath(testClass);
        testPath.addKey("Name", new CIMValue(test));
        Vector out = new Vector();
        // The device path is passed as both in-parameters; the first out-parameter holds the
        // result's object path, which is then fetched.
        cimom.invokeMethod(testPath, "RunTest", new Vector(List.of(new CIMValue(device), new CIMValue(device))), out);
        return cimom.getInstance((CIMObjectPath) ((CIMValue) out.elementAt(0)).getValue(), false, false, false, null);
    }

    protected static Object value(CIMInstance result, String property) {
        // Unwraps the property's CIMValue to its Java value.
        return result.getProperty(property).getValue().getValue();
    }
}
