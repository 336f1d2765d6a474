/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMElement (the SDK cannot be had).
 * Written from its callers: a named CIM element; names compare without case, as CIM names do.
 */
package com.sun.wbem.cim;

import java.io.Serializable;

public class CIMElement implements Serializable {
    protected String name;

    public CIMElement(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
