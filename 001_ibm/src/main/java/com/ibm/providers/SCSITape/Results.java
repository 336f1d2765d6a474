/*
 * Holds five public int fields; callers read and write them directly.
 */
package com.ibm.providers.SCSITape;

public class Results {

    public int    statusCode;
    public int    senseKey;
    public int    tapeAlertFlag;
    public int    IBMerrorCode;
    public int    scsiId;

}
