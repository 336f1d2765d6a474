/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.UnsignedInt16 (the SDK cannot be had).
 * An unsigned 16-bit CIM integer; equal by value.
 */
package com.sun.wbem.cim;

public class UnsignedInt16 extends Number {
    private int value;

    public UnsignedInt16(int value) {
        this.value = (int) (value & 0xFFFF);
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
        return o instanceof UnsignedInt16 && ((UnsignedInt16) o).value == value;
    }

    public int hashCode() {
        return (int) value;
    }

    public String toString() {
        return String.valueOf(value);
    }
}
