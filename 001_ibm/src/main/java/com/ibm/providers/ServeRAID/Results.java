/*
 * Mutable result record: an int status drawn from the RESULT_ constants, three descriptive
 * strings, and two untyped lists that callers fill in directly.
 */
package com.ibm.providers.ServeRAID;

import java.util.Vector;

public class Results 
{
    public static int RESULT_UNKNOWN = 0;
    public static int RESULT_OTHER = 1;
    public static int RESULT_PASSED = 2;
    public static int RESULT_FAILED = 3;
    public static int RESULT_INPROGRESS = 4;
    public static int RESULT_STOPPED = 5;
    
    /**
     * Starts as RESULT_UNKNOWN (0) until a caller assigns one of the codes above.
     */
    public int statusCode = RESULT_UNKNOWN;
    public String errorCode = new String();
    public String deviceLocation = new String();
    public String firmwareLevel = new String();
	/**
	 * Raw Vectors hold plain Objects, so readers must cast each element.
	 */
	public Vector details = new Vector();
	public Vector actionOnFailure = new Vector();
}
