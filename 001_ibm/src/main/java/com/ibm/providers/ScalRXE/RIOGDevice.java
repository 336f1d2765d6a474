/*
 * Plain holder of string properties describing one device; every field starts null since the
 * constructor sets nothing.
 */
package com.ibm.providers.ScalRXE;

public class RIOGDevice {

	public String DriveLetter;
	public String DeviceId;
	public String SerialNumber;
	public String ClassGUID;
	public String ParentIdPrefix;
	public String SymbolicName;
	public String FriendlyName;
	public String Service;
	public String Driver;
	public String DeviceDesc;
	public String VendorName;

  public  RIOGDevice () 
  {
  }
}
