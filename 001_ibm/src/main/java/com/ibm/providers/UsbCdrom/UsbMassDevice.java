/*
 * Plain holder of eleven public string fields, all null until a caller assigns them, with no
 * behaviour of its own.
 */
package com.ibm.providers.UsbCdrom;

public class UsbMassDevice {
    public String DeviceDesc;
    public String FriendlyName;
    public String VendorName;
    public String SymbolicName;
    public String Driver;
    public String ClassGUID;
    public String Service;
    public String SerialNumber;
    public String ParentIdPrefix;
    public String DeviceId;
    public String DriveLetter;
}
