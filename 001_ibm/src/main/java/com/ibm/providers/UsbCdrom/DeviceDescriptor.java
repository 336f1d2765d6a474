/*
 * Plain public holder for device descriptor values, with no behaviour. Version, identifier and
 * name fields are strings, while lengths, class codes and counts are ints.
 */
package com.ibm.providers.UsbCdrom;

public class DeviceDescriptor 
{
    public int 		Length;
    public int 		Type;
    public String 		USBSpecificationReleaseNumber;
    public int 		DeviceClass;
    public int 		DeviceSubClass;
    public int 		DeviceProtocol;
    public int 		MaxPacketSize;
    public String 		VendorID;
    public String 		ProductID;
    public String 		DeviceVersion;
    public String 		ManufacturerName;
    public String 		ProductName;
    public String 		SerialNumber;
    public int 		NumberOfConfigurations;
}
