/*
 * Collects device records in a public Vector, kept in insertion order.
 */
package com.ibm.providers.ScalRXE;

import java.util.Vector;

public class RIOG {

  public  Vector ListOfRIOGDevices;
  public  int statusCode;

  public RIOG() 
  {
      ListOfRIOGDevices = new Vector();
  }

  public void AddRIOGDevice (RIOGDevice d)
  {
     // Accepts null and duplicates unchanged.
     ListOfRIOGDevices.addElement (d);
  }
}
