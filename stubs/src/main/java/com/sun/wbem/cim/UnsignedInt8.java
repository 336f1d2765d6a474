/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.UnsignedInt8 (the SDK cannot be had).
 * An unsigned 8-bit CIM integer; equal by value.
 */
package com.sun.wbem.cim;

public class UnsignedInt8 extends UnsignedInt {
    public UnsignedInt8(short value) {
        super(value, 0xFFL);
    }
}
