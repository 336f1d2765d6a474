/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.UnsignedInt32 (the SDK cannot be had).
 * An unsigned 32-bit CIM integer; equal by value.
 */
package com.sun.wbem.cim;

public class UnsignedInt32 extends UnsignedInt {
    public UnsignedInt32(long value) {
        super(value, 0xFFFFFFFFL);
    }
}
