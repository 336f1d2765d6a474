/*
 * Holds a status code plus details and actions to take on failure.
 */
package com.ibm.providers.LightPath;

import java.util.Vector;

public class Results {

    public int statusCode; 
    public Vector details = new Vector();
    public Vector actionOnFailure = new Vector();
}
