/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.UnsignedInt32 (the SDK cannot be had).
 * An unsigned 32-bit CIM integer; equal by value.
 */
package com.sun.wbem.cim;

public class UnsignedInt32 extends Number {
    private long value;

    public UnsignedInt32(long value) {
        this.value = (long) (value & 0xFFFFFFFFL);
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
        return o instanceof UnsignedInt32 && ((UnsignedInt32) o).value == value;
    }

    public int hashCode() {
        return (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
