/*
 * Holds status and error codes, a test result list and a 40-by-40 character grid.
 */
package com.ibm.providers.ScalRXE;

import java.util.Vector;

public class Results {

  public int    statusCode;
  public int    IBMerrorCode;
  public Vector testResult;
  public char   tab[][];

  public Results() {
    testResult = new Vector();
    tab = new char[40][40];
  }
}
