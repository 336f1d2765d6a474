/*
 * Plain holder of one interface's name and its class, subclass and protocol codes.
 */
package com.ibm.providers.Usbhc;

public class UsbInterface {

  public String InterfaceName;
 public int InterfaceClass;
 public int InterfaceSubClass;
 public int InterfaceProtocol;
}
