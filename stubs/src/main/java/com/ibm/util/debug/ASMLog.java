/*
 * Stand-in for IBM's ASM library logger com.ibm.util.debug.ASMLog (the library cannot be had).
 * Four print streams: info to standard output, warning and error to standard error, verbose only
 * when the system property ASMLog.verbose is true (then, after init, to ../log/ASMLib.log where
 * that folder exists, else to standard output).
 */
package com.ibm.util.debug;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public class ASMLog {
    public static final String DEFAULT_FILENAME = "ASMLib.log";

    public static PrintStream info = System.out;
    public static PrintStream warning = System.err;
    public static PrintStream error = System.err;
    public static PrintStream verbose = getVerboseEnabled() ? System.out : new PrintStream(new OutputStream() {
        public void write(int b) {
        }
    });

    public static boolean getVerboseEnabled() {
        return Boolean.getBoolean("ASMLog.verbose");
    }

    public static void init() {
        File dir = new File(".." + File.separator + "log");
        if (!getVerboseEnabled() || !dir.isDirectory()) return;
        try {
            verbose = new PrintStream(new FileOutputStream(new File(dir, DEFAULT_FILENAME), true), true);
        } catch (IOException e) {
            error.println("ASMLog: " + e);
        }
    }
}
