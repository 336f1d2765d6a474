/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMProperty (the SDK cannot be had).
 * A named, typed value; a key flag marks the key properties of a class or an object path.
 */
package com.sun.wbem.cim;

public class CIMProperty extends CIMElement {
    private CIMValue value;
    private CIMDataType type;
    private boolean key;

    public CIMProperty(String name, CIMValue value) {
        this(name, value, value == null ? null : value.getType(), false);
    }

    public CIMProperty(String name, CIMValue value, CIMDataType type, boolean key) {
        super(name);
        this.value = value;
        this.type = type;
        this.key = key;
    }

    public CIMValue getValue() {
        return value;
    }

    public void setValue(CIMValue value) {
        this.value = value;
    }

    public CIMDataType getType() {
        return type;
    }

    public boolean isKey() {
        return key;
    }

    public String toString() {
        return name + " = " + value;
    }
}
