/*
 * Runs fileVersion.main on a file listed in a version state file under a temporary directory and
 * compares what it prints.
 */
package com.ibm.utils.toolbox;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** fileVersion.main prints the version of the file named, from its fixed block or its version string. */
class FileVersionMainTest {

    @AfterEach
    void defaultMachine() {
        System.clearProperty("machine.dir");
    }

    private String main(String file) {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured here and System.out restored in finally even if main throws.
        System.setOut(new PrintStream(printed, true));
        try {
            fileVersion.main(new String[] {file});
        } finally {
            System.setOut(out);
        }
        // Carriage returns are dropped so the checks hold for either line ending.
        return printed.toString().replace("\r", "");
    }

    @Test
    void printsTheFixedBlockOrTheVersionString(@TempDir Path machine) throws Exception {
        Files.createDirectories(machine.resolve("files"));
        Files.writeString(machine.resolve("files/versions.state"), "C:\\a.exe = 4.20.0.1033\nC:\\b.dll = 5.1 beta\n");
        System.setProperty("machine.dir", machine.toString());

        // The lookup ignores case, so C:\A.EXE finds C:\a.exe; a four-part numeric version goes
        // through the fixed block, while "5.1 beta" is printed only as its version string.
        assertEquals(" bUsedFixedRootBlock\n ints:   4.20.0.1033\n version:4.20.0.1033\n", main("C:\\A.EXE"));
        assertEquals(" !bUsedFixedRootBlock\n version:5.1 beta\n", main("C:\\b.dll"));
    }
}
