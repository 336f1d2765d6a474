/*
 * Plain data holder: a public int code and two raw Vectors, each starting empty.
 */
package com.ibm.providers.ProcessorStatus;

import java.util.Vector;

public class Results {

	public Results() {
		super();
	}
	public int statusCode;
	public Vector details = new Vector();
	public Vector actionOnFailure = new Vector();
}
