/*
 * Keeps UsbMassDevice entries in a Vector that starts empty and grows in the order
 * AddUsbMassDevice is called.
 */
package com.ibm.providers.UsbCdrom;

import java.util.Vector;

public class UsbMass {
  public Vector ListOfUsbMassDevices;

  public UsbMass() {
    ListOfUsbMassDevices = new Vector();
  }

  public void AddUsbMassDevice(UsbMassDevice dev) {
    ListOfUsbMassDevices.addElement(dev);
  }
}
