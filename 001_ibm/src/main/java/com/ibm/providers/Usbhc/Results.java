/*
 * Collects status, action and bandwidth counts with a list of PortRecord entries that
 * AddPortRecord appends in call order.
 */
package com.ibm.providers.Usbhc;

import java.util.Vector;

public class Results {

  public int statusCode;
  public int actionCode;
  public int totalBandwidth;
  public int consumedBandwidth;

  public Vector ListOfPortRecords = new Vector( );

  public void AddPortRecord(PortRecord pr) {
  ListOfPortRecords.addElement(pr);
  }

}
