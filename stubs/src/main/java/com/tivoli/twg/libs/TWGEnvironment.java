/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.TWGEnvironment (the Director server cannot be had):
 * where the server keeps its files. The log folder is <Director home>/log (standin.director.Home),
 * made on first use.
 */
package com.tivoli.twg.libs;

import java.io.File;

import standin.director.Home;

public class TWGEnvironment {
    public static String getLogDirectory() {
        File log = new File(Home.dir(), "log");
        log.mkdirs();
        return log.getAbsolutePath();
    }
}
