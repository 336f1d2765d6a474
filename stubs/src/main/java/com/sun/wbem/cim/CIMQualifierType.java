/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMQualifierType (the SDK cannot be had).
 * Its only caller tests objects against it with instanceof.
 */
package com.sun.wbem.cim;

public class CIMQualifierType {
}
