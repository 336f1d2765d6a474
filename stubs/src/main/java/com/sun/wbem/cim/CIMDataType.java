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
    public static final int SINT8 = 1;
    public static final int UINT16 = 2;
    public static final int SINT16 = 3;
    public static final int UINT32 = 4;
    public static final int SINT32 = 5;
    public static final int UINT64 = 6;
    public static final int SINT64 = 7;
    public static final int STRING = 8;
    public static final int BOOLEAN = 9;
    public static final int REAL32 = 10;
    public static final int REAL64 = 11;
    public static final int DATETIME = 12;
    public static final int CHAR16 = 13;
    public static final int UINT8_ARRAY = 14;
    public static final int UINT16_ARRAY = 16;
    public static final int UINT32_ARRAY = 18;
    public static final int STRING_ARRAY = 22;
    public static final int BOOLEAN_ARRAY = 23;
    public static final int DATETIME_ARRAY = 26;
    public static final int REFERENCE = 28;

    private int type;
    private String refClassName;

    /** A reference to the named class. */
    public CIMDataType(String refClassName) {
        this.type = REFERENCE;
        this.refClassName = refClassName;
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

    public String getRefClassName() {
        return refClassName;
    }

    public boolean isArray() {
        return type >= UINT8_ARRAY && type < REFERENCE;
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
