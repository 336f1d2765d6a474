/*
 * Plain public holder for endpoint descriptor values. Direction is two independent booleans that
 * this class does not keep consistent.
 */
package com.ibm.providers.UsbCdrom;

public class EndpointDescriptor 
{
    public int 		Length;
    public int 		Type;    
    public int 		EndpointNumber;
    public boolean 		IN;
    public boolean 		OUT;
    public int 		ConfigurationValue;
    public int 		MaxPacketSize;
    public int 		PollingInterval;
}
