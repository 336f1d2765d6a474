/*
 * Part of the stand-in for the Sun WBEM SDK's unsigned CIM integers (the SDK cannot be had): what
 * UnsignedInt8, UnsignedInt16 and UnsignedInt32 share -- a value kept in a long, equal by class and value.
 */
package com.sun.wbem.cim;

abstract class UnsignedInt extends Number {
    private final long value;

    UnsignedInt(long value, long mask) {
        this.value = value & mask;
    }

    public int intValue() {
        return (int) value;
    }

    public long longValue() {
        return value;
    }

    public float floatValue() {
        return value;
    }

    public double doubleValue() {
        return value;
    }

    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((UnsignedInt) o).value == value;
    }

    public int hashCode() {
        return (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
