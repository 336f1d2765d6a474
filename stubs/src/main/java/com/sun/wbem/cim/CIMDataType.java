/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMDataType (the SDK cannot be had).
 * The numbering is the one the callers pass as literals: STRING = 8, UINT16_ARRAY = 16,
 * STRING_ARRAY = 22, REFERENCE = 28.
 */
package com.sun.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMDataType implements Serializable {
    public static final int UINT8 = 0;
    public static final int UINT16 = 2;
    public static final int UINT32 = 4;
    public static final int STRING = 8;
    public static final int BOOLEAN = 9;
    public static final int DATETIME = 12;
    public static final int STRING_ARRAY = 22;
    public static final int REFERENCE = 28;

    private int type;

    /** A reference to the named class. */
    public CIMDataType(String refClassName) {
        this.type = REFERENCE;
    }

    private CIMDataType(int type) {
        this.type = type;
    }

    public static CIMDataType getPredefinedType(int type) {
        return new CIMDataType(type);
    }

    public int getType() {
        return type;
    }

    /** The type of a Java value, as the callers map CIM types to Java types. */
    static CIMDataType typeOf(Object v) {
        if (v instanceof UnsignedInt8) return new CIMDataType(UINT8);
        if (v instanceof UnsignedInt16) return new CIMDataType(UINT16);
        if (v instanceof UnsignedInt32) return new CIMDataType(UINT32);
        if (v instanceof Boolean) return new CIMDataType(BOOLEAN);
        if (v instanceof CIMDateTime) return new CIMDataType(DATETIME);
        if (v instanceof CIMObjectPath) return new CIMDataType(((CIMObjectPath) v).getObjectName());
        if (v instanceof Vector) return new CIMDataType(STRING_ARRAY);
        return new CIMDataType(STRING);
    }

    public boolean equals(Object o) {
        return o instanceof CIMDataType && ((CIMDataType) o).type == type;
    }

    public int hashCode() {
        return type;
    }
}
