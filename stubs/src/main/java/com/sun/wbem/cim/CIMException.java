/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMException (the SDK cannot be had).
 * Each id constant is its own name, as callers also pass the names as literals.
 */
package com.sun.wbem.cim;

public class CIMException extends Exception {
    public static final String CIM_ERR_FAILED = "CIM_ERR_FAILED";
    public static final String CIM_ERR_NOT_SUPPORTED = "CIM_ERR_NOT_SUPPORTED";
    public static final String CIM_ERR_INVALID_PARAMETER = "CIM_ERR_INVALID_PARAMETER";
    public static final String CIM_ERR_INVALID_CLASS = "CIM_ERR_INVALID_CLASS";
    public static final String CIM_ERR_NOT_FOUND = "CIM_ERR_NOT_FOUND";

    private String id;

    public CIMException(String id) {
        super(id);
        this.id = id;
    }

    public CIMException(String id, Object detail) {
        super(id + ": " + detail);
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
