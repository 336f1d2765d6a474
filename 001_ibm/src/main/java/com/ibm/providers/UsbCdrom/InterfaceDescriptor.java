package com.ibm.providers.UsbCdrom;

public class InterfaceDescriptor {
 /** Length of the descriptor in bytes. */
 public int Length ;
 /** Descriptor type. */
 public int Type;
 /** Interface number (index of a IConfigurationDescriptor) for which the
  * descriptor is. */
 public int InterfaceNumber;
 /**
  * Alternative setting of interface specified in the #interfaceNumber. If
  * interface has more then one alternative settings, each is described by own
  * IDescriptor.
  */
 public  int AlternateSetting;
 /** Number of endpoints supported by the interface. */
 public int NumberOfEndpoints;
 /** Interface class code. */
 public  int InterfaceClass;
 /** Interface sub-class code. */
 public int InterfaceSubClass;
 /** Interface protocol code. */
 public int InterfaceProtocol;
 /** Interface description string, if any. */
 public  String  InterfaceDescription;

}
