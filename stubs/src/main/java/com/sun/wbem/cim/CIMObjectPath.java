/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMObjectPath (the SDK cannot be had).
 * Class name, namespace and the keys in the order they were added. Namespaces written with
 * '\' or '/' are the same; two paths are equal when class and keys agree and, where both name
 * one, the namespace too.
 */
package com.sun.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

/**
 * Holds a class name, an optional namespace stored with each backslash turned to a slash, and key
 * properties in the order added. equals ignores case in class and namespace, skips the namespace
 * when either is null, and looks up each key of this path by name in the other. toString gives
 * namespace:Class.key="value",key=value, quoting only string and path values.
 */
public class CIMObjectPath implements Serializable {
    private String objectName;
    private String nameSpace;
    private Vector keys = new Vector();

    public CIMObjectPath() {
    }

    public CIMObjectPath(String objectName) {
        this.objectName = objectName;
    }

    public CIMObjectPath(String objectName, String nameSpace) {
        this.objectName = objectName;
        setNameSpace(nameSpace);
    }

    public String getObjectName() {
        return objectName;
    }

    public String getNameSpace() {
        return nameSpace;
    }

    public void setNameSpace(String ns) {
        nameSpace = ns == null ? null : ns.replace('\\', '/');
    }

    public void addKey(String name, CIMValue value) {
        keys.addElement(new CIMProperty(name, value, value == null ? null : value.getType(), true));
    }

    public Vector getKeys() {
        return keys;
    }

    public Object getKeyValue(String name) {
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty p = (CIMProperty) keys.elementAt(i);
            if (p.getName().equalsIgnoreCase(name)) return p.getValue() == null ? null : p.getValue().getValue();
        }
        return null;
    }

    public boolean equals(Object o) {
        if (!(o instanceof CIMObjectPath)) return false;
        CIMObjectPath op = (CIMObjectPath) o;
        if (objectName == null ? op.objectName != null : !objectName.equalsIgnoreCase(op.objectName)) return false;
        if (nameSpace != null && op.nameSpace != null && !nameSpace.equalsIgnoreCase(op.nameSpace)) return false;
        if (keys.size() != op.keys.size()) return false;
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty p = (CIMProperty) keys.elementAt(i);
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            Object w = op.getKeyValue(p.getName());
            if (v == null ? w != null : !v.equals(w)) return false;
        }
        return true;
    }

    public int hashCode() {
        int h = objectName == null ? 0 : objectName.toLowerCase().hashCode();
        for (int i = 0; i < keys.size(); i++)
            h += ((CIMProperty) keys.elementAt(i)).getName().toLowerCase().hashCode();
        return h;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        if (nameSpace != null) sb.append(nameSpace).append(':');
        sb.append(objectName);
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty p = (CIMProperty) keys.elementAt(i);
            Object v = p.getValue() == null ? null : p.getValue().getValue();
            sb.append(i == 0 ? '.' : ',').append(p.getName()).append('=');
            if (v instanceof String || v instanceof CIMObjectPath) sb.append('"').append(v).append('"');
            else sb.append(v);
        }
        return sb.toString();
    }
}
