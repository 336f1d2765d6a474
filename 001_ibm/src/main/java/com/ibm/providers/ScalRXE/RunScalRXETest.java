/*
 * Binds the diagnostic tests to a native library. Loading the class first loads the library and
 * then calls initClass, so the runner's calls to CheckScalRXE or DrawScalRXE with a device ID go
 * to native code that returns Results.
 */
package com.ibm.providers.ScalRXE;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

public class RunScalRXETest {

  public static native void initClass();

  public static native Results getInstances();
  public static native Results CheckScalRXE(String deviceId);

  public static native Results DrawScalRXE(String deviceId);

  private static File dbgFile;
  private static FileOutputStream dbgOutStream;
  private static PrintStream debugOut;

  static {
    loadDll();
    initClass();
  }

  // initialized after the static block above, so it is reset to false once loading is done
  private static boolean DllLoaded = false;

  public static void loadDll() {
    if (!DllLoaded) {
      try {
         dbgFile = new File("scalrxe_debug.log");
         dbgOutStream = new FileOutputStream(dbgFile);
       } catch (FileNotFoundException ignore) {;}
       // If the log file cannot be opened, dbgOutStream stays null and debug output goes to
       // System.err.
       debugOut = (dbgOutStream != null) ? new PrintStream(dbgOutStream) : System.err;
      // The library must load before initClass runs, which is why the static block calls this
      // method first.
      System.loadLibrary("scalrxe");
      debugOut.print("test debug message");
      DllLoaded = true;
    }
  }

  public static void main(String argv[])
    {
    }

}
