package com.ibm.providers.MemoryPFA;

import java.util.Vector;

/** Class that is a return object for each individual test
*/
public class Results
{
    public Vector   actionOnFailure     = new Vector();
    public String   deviceLocation      = new String("");
    public int      testState           = 0;
    public String   errorCode           = new String("");
    public String   firmwareLevel       = new String("");
    public Vector   testResults         = new Vector();
}
