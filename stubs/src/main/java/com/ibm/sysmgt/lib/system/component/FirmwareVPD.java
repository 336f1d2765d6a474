/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.system.component.FirmwareVPD
 * (the library cannot be had): the build id, file name and build date of a firmware image.
 */
package com.ibm.sysmgt.lib.system.component;

import java.util.Calendar;

public class FirmwareVPD {
    private final String buildID, filename;
    private final Calendar date;

    public FirmwareVPD(String buildID, String filename, Calendar date) {
        this.buildID = buildID;
        this.filename = filename;
        this.date = date;
    }

    public String buildID() {
        return buildID;
    }

    public String filename() {
        return filename;
    }

    public Calendar date() {
        return date;
    }
}
