/*
 * Loads the native usbhc_dll library and calls initClass when the class initializes, exposing
 * native USB host controller status and bandwidth queries that return Results.
 */
package com.ibm.providers.Usbhc;

public class RunUsbhcTest {
  private static boolean DllLoaded;

  static {
    loadDll();
    initClass();
    DllLoaded = false;
  }

  public static void main (String[] args) {

  }

    public static native Results statusTest(String s);
    public static native Results getBandwidthUsage(String s);

  public static void loadDll() {
    if (!DllLoaded) {
        System.loadLibrary("usbhc_dll");
        DllLoaded = true;
    }
  }
  public static native void initClass();

}
