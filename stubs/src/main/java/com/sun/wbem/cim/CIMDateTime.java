/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMDateTime (the SDK cannot be had).
 * A DMTF date-time string, yyyymmddhhmmss.mmmmmmsutc; the no-argument form is now.
 */
package com.sun.wbem.cim;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class CIMDateTime implements Serializable {
    private String dateTime;

    public CIMDateTime() {
        Date now = new Date();
        int offset = TimeZone.getDefault().getOffset(now.getTime()) / 60000;
        dateTime = new SimpleDateFormat("yyyyMMddHHmmss.SSS'000'").format(now)
                + (offset < 0 ? "-" : "+") + String.format("%03d", Math.abs(offset));
    }

    public CIMDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public boolean equals(Object o) {
        return o instanceof CIMDateTime && dateTime.equals(((CIMDateTime) o).dateTime);
    }

    public int hashCode() {
        return dateTime.hashCode();
    }

    public String toString() {
        return dateTime;
    }
}
