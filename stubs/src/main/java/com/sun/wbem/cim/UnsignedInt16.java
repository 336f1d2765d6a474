/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.UnsignedInt16 (the SDK cannot be had).
 * An unsigned 16-bit CIM integer; equal by value.
 */
package com.sun.wbem.cim;

public class UnsignedInt16 extends UnsignedInt {
    public UnsignedInt16(int value) {
        super(value, 0xFFFFL);
    }
}
