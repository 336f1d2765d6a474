/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMValue (the SDK cannot be had).
 * Holds the very object it is given (callers compare Boolean values by identity); arrays are
 * java.util.Vectors. toString of a string value is the bare string.
 */
package com.sun.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMValue implements Serializable {
    private Object value;
    private CIMDataType type;

    public CIMValue(Object value) {
        this(value, CIMDataType.typeOf(value));
    }

    public CIMValue(Object value, CIMDataType type) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public CIMDataType getType() {
        return type;
    }

    public boolean isEmpty() {
        return value == null || (value instanceof Vector && ((Vector) value).isEmpty());
    }

    public int size() {
        if (value == null) return 0;
        return value instanceof Vector ? ((Vector) value).size() : 1;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMValue)) return false;
        Object v = ((CIMValue) o).value;
        return value == null ? v == null : value.equals(v);
    }

    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    public String toString() {
        return String.valueOf(value);
    }
}
