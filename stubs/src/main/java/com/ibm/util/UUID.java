/*
 * Stand-in for IBM's utility class com.ibm.util.UUID (the library cannot be had): a 16-byte UUID as a
 * CLSID string, {XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX} in the bytes' order.
 */
package com.ibm.util;

public class UUID {
    public static String toCLSIDString(byte[] uuid) {
        if (uuid == null || uuid.length != 16) throw new IllegalArgumentException("a UUID has 16 bytes");
        StringBuffer s = new StringBuffer("{");
        for (int i = 0; i < 16; i++) {
            if (i == 4 || i == 6 || i == 8 || i == 10) s.append('-');
            s.append(Integer.toHexString(0x100 | (uuid[i] & 0xFF)).substring(1).toUpperCase());
        }
        return s.append('}').toString();
    }
}
