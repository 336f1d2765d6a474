/*
 * Stand-in for IBM Director's trace facility com.tivoli.twg.log.TWGRas (the Director server cannot
 * be had). A call is traced when its component mask shares a bit with the mask given by the system
 * property TWGRas.mask (decimal or 0x hex; none by default); traced lines are appended to
 * TWGRas.log in Director's log folder.
 */
package com.tivoli.twg.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

import com.tivoli.twg.libs.TWGEnvironment;

public class TWGRas {
    public static void entry(long mask, String text) {
        trace(mask, "ENTRY", text);
    }

    public static void exit(long mask, String text) {
        trace(mask, "EXIT ", text);
    }

    public static void error(long mask, String text) {
        trace(mask, "ERROR", text);
    }

    public static void entryExit(long mask, String text) {
        trace(mask, "TRACE", text);
    }

    private static synchronized void trace(long mask, String kind, String text) {
        String enabled = System.getProperty("TWGRas.mask");
        if (enabled == null || (Long.decode(enabled.trim()).longValue() & mask) == 0) return;
        try (FileWriter w = new FileWriter(new File(TWGEnvironment.getLogDirectory(), "TWGRas.log"), true)) {
            w.write(new Date() + " " + kind + " [" + Thread.currentThread().getName() + "] " + text
                    + System.lineSeparator());
        } catch (IOException e) {
            System.err.println("TWGRas: " + e);
        }
    }
}
