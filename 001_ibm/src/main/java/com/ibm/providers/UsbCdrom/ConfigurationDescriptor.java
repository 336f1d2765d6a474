/*
 * Plain public holder for configuration descriptor values, with no behaviour. Unset fields stay
 * zero, false or null.
 */
package com.ibm.providers.UsbCdrom;

public class ConfigurationDescriptor 
{
    public int 		Length;
    public int 		Type;
    public int 		TotalLength;
    public int 		NumberOfInterfaces;
    public int 		ConfigurationValue;
    public int 		Configuration;
    public boolean 		SelfPowered;
    public boolean 		RemoteWakeup;
    public String 		MaxPower;
}
