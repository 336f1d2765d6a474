/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMNameSpace (the SDK cannot be had).
 * A namespace name (of the CIMOM on the host named; the CIMOM stand-in is in the client's JVM).
 */
package com.sun.wbem.cim;

import java.io.Serializable;

public class CIMNameSpace implements Serializable {
    private String nameSpace;

    public CIMNameSpace(String host, String nameSpace) {
        this.nameSpace = nameSpace;
    }

    public String getNameSpace() {
        return nameSpace;
    }
}
