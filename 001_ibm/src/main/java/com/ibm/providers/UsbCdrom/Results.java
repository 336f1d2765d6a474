/*
 * Carries integer status, action and media-type codes plus a Vector of port records, which starts
 * empty and takes any object through AddDescriptor in call order.
 */
package com.ibm.providers.UsbCdrom;

import java.util.Vector;

public class Results {
  public int statusCode;
  public int actionCode;
  public Vector ListOfPortRecords;
  public int mediaType;

  public Results() {
    ListOfPortRecords = new Vector();
  }

  public void AddDescriptor(Object descriptor) {
    ListOfPortRecords.addElement(descriptor);
  }
}
