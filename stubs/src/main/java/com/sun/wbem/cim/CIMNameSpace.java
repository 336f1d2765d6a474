/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMNameSpace (the SDK cannot be had).
 * A host and a namespace name.
 */
package com.sun.wbem.cim;

import java.io.Serializable;

public class CIMNameSpace implements Serializable {
    private String host;
    private String nameSpace;

    public CIMNameSpace(String host, String nameSpace) {
        this.host = host;
        this.nameSpace = nameSpace;
    }

    public String getHost() {
        return host;
    }

    public String getNameSpace() {
        return nameSpace;
    }
}
