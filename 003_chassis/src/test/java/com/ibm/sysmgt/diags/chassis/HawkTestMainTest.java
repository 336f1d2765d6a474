/*
 * Runs HawkTest.main on its own against the local service-processor file and checks the lines it
 * prints, in order.
 */
package com.ibm.sysmgt.diags.chassis;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.sysmgt.diags.chassis.SelfTest.HawkTest;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

/** HawkTest.main against the machine's local Hawk service processor. */
class HawkTestMainTest {
    @Test
    void mainPrintsTheSelfTestRevisionAndBuildName() throws Exception {
        Director.chassis();
        // sp.state goes in the folder Director.chassis has just set as machine.dir, so chassis
        // must run first.
        Files.write(Paths.get(System.getProperty("machine.dir"), "sp.state"),
                "[sp 0]\nfamily = hawk\nhawk.selftest = 04\nhawk.revision = 42\nhawk.build = BRMK0042\n".getBytes());
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            HawkTest.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The leading newline lets the first printed line match the newline-bounded patterns;
        // indexOf then checks the failed self test, revision and build name in that order.
        String lines = "\n" + printed;
        int selfTest = lines.indexOf("\nSelfTest failed\n"), revision = lines.indexOf("\nFW rev #  = 42\n");
        assertTrue(selfTest >= 0 && revision > selfTest && lines.indexOf("\nBuildName = BRMK0042\n") > revision, lines);
    }
}
