/*
 * Plain public holder for hub descriptor values. RemoveAndPowerMask is stored as a string rather
 * than a number.
 */
package com.ibm.providers.UsbCdrom;

public class HubDescriptor 
{
    public int 		Length;
    public int 		Type;
    public int 		NumberOfPorts;
    public int 		HubCharacteristics;
    public int 		PowerOnToPowerGood;
    public int 		HubControlCurrent;
    public String 		RemoveAndPowerMask;
}
