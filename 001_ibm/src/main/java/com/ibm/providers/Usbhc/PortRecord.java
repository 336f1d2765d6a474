/*
 * Mutable holder for one port's numeric status and device codes, its text identifiers, and a
 * growing list of UsbInterface entries that AddUsbInterface appends in call order.
 */
package com.ibm.providers.Usbhc;

import java.util.Vector;

public class PortRecord {

  public int HostControllerNumber;
  public int PortNumber;
  public int HubDepth;
  public int PortStatus;
  public int PortConnectionStatus;
  public boolean HubConnected;
  public int HubCount;
  public int DeviceClass;
  public int DeviceSubClass;
  public int DeviceProtocol;
  public String VendorName;
  public String ProductName;
  public String SerialNumber;
  public String VendorID;
  public String ProductID;

  /**
   * Raw Vector, so entries read back as Object and need a cast to UsbInterface.
   */
  public Vector ListOfUsbInterfaces = new Vector( );

  public void AddUsbInterface(UsbInterface ui) {
  ListOfUsbInterfaces.addElement(ui);
  }

}
