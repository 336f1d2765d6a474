/*
 * Stand-in for IBM Director's management processor assistant com.ibm.sysmgt.app.mpa.common.MPACommException
 * (cannot be had): no connection to a managed object's service processor.
 */
package com.ibm.sysmgt.app.mpa.common;

public class MPACommException extends Exception {
    public MPACommException(String message) {
        super(message);
    }
}
