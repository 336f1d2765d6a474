/*
 * Runs tape-drive diagnostics through the scsiTapeTest native library: each test takes a device
 * handle string and returns a Results object. The static initializer loads the library before
 * calling initClass, so the natives are bound before any test runs.
 */
package com.ibm.providers.SCSITape;

public class RunTapeTest
{
    static private boolean DllLoaded;

  static {
    loadDll();
    initClass();
    DllLoaded = false;
  }

  static public native Results presenceTest( String devHandle);

  static public native Results loadTapeTest( String devHandle);

  static public native Results driveSelfTest( String devHandle);

  static public native Results driveRWSelfTest( String devHandle);

  static public native Results ejectTapeTest( String devHandle);

  static public native Results tapeAlertCheck( String devHandle);

  /**
   * The DllLoaded check lets repeated calls load the library only once.
   */
  static public void loadDll() {
    if (!DllLoaded) {
      System.loadLibrary("scsiTapeTest");
      DllLoaded = true;
    }
  }
  static public native void initClass();

  static public void main(String [] argv) {
  }
}
