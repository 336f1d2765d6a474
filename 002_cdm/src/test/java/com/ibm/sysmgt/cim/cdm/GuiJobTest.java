package com.ibm.sysmgt.cim.cdm;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.wbem.cim.UnsignedInt16;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.io.TempDir;

/** What the GUI does with a machine's tests, for the job tests: list a device's tests, run one, read its result. */
abstract class GuiJobTest {

    @TempDir
    Path machine;

    DiagsClient client;

    @AfterEach
    void defaultMachine() {
        System.clearProperty("machine.dir");
    }

    /** Connects to a machine of the default computer system and these files of the default machine. */
    void machine(String... files) throws Exception {
        // system.mof always comes first. Files.copy does not overwrite, so machine runs once per
        // test. machine.dir is set before DiagsClient is built, which then sees these files.
        Files.copy(Paths.get("../stubs/machine/system.mof"), machine.resolve("system.mof"));
        for (String f : files)
            Files.copy(Paths.get("../stubs/machine", f), machine.resolve(f));
        System.setProperty("machine.dir", machine.toString());
        client = new DiagsClient();
    }

    /** The device of that caption, after checking it lists exactly these tests. */
    CdmDevice device(String caption, String... tests) throws Exception {
        // Matched on the exact caption. The tests must be listed in exactly the given order.
        for (Enumeration e = client.GetTestableDevices().elements(); e.hasMoreElements();) {
            CdmDevice d = (CdmDevice) e.nextElement();
            if (!d.getCaption().equals(caption)) continue;
            Vector listed = new Vector();
            for (Enumeration t = d.getTests(); t.hasMoreElements();)
                listed.add(t.nextElement().toString());
            assertEquals(Arrays.asList(tests), listed);
            return d;
        }
        // fail throws, so nothing is returned. The return only satisfies the compiler.
        return fail("not listed: " + caption);
    }

    CdmTest run(CdmDevice d, String caption) throws Exception {
        for (Enumeration t = d.getTests(); t.hasMoreElements();) {
            CdmTest test = (CdmTest) t.nextElement();
            if (test.getCaption().equals(caption)) {
                // The test is returned so its result can be read through the client.
                client.RunTest(test, d);
                return test;
            }
        }
        return fail("no test " + caption);
    }

    void assertResult(CdmTest test, int state, List results, List actions) throws Exception {
        // TestState arrives as an UnsignedInt16 and is compared as an int.
        assertEquals(state, ((UnsignedInt16) client.getResultProperty(test, "TestState")).intValue());
        assertEquals(results, client.getResultProperty(test, "TestResults"));
        assertEquals(actions, client.getResultProperty(test, "ActionOnFailure"));
    }
}
