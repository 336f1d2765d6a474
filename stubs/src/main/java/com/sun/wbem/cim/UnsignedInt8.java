/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.UnsignedInt8 (the SDK cannot be had).
 * An unsigned 8-bit CIM integer; equal by value.
 */
package com.sun.wbem.cim;

public class UnsignedInt8 extends Number {
    private short value;

    public UnsignedInt8(short value) {
        this.value = (short) (value & 0xFF);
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
        return o instanceof UnsignedInt8 && ((UnsignedInt8) o).value == value;
    }

    public int hashCode() {
        return (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
