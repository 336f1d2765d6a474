/*
 * Links to the native usbmass library: the static block loads it and calls initClass, and then
 * usbMassTests runs a device test natively.
 */
package com.ibm.providers.UsbCdrom;

public class RunUsbMassTests {
	static { loadDll(); initClass(); }
    private static boolean DllLoaded = false;
	public static void main(String args[]) { }


	public static void loadDll() {
      if(DllLoaded == false) {
        System.loadLibrary("usbmass");
      	DllLoaded =true;
      }
    }

	public static native void initClass();

	public static native UsbMass getInstances();

	public static native Results usbMassTests(String dut, int testID);
}
