/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMInstance (the SDK cannot be had).
 * An instance of a named class with its properties; property names are looked up without case,
 * setProperty adds the property or replaces its value.
 */
package com.sun.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMInstance implements Serializable {
    private String className;
    private Vector properties = new Vector();

    public CIMInstance() {
    }

    public CIMInstance(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public CIMProperty getProperty(String name) {
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.elementAt(i);
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public void setProperty(String name, CIMValue value) {
        CIMProperty p = getProperty(name);
        if (p != null) p.setValue(value);
        else properties.addElement(new CIMProperty(name, value));
    }

    public Vector getProperties() {
        return properties;
    }

    public void setProperties(Vector props) {
        properties = new Vector();
        for (int i = 0; i < props.size(); i++) {
            CIMProperty p = (CIMProperty) props.elementAt(i);
            properties.addElement(new CIMProperty(p.getName(), p.getValue(), p.getType(), p.isKey()));
        }
    }

    public String toString() {
        StringBuffer sb = new StringBuffer("instance of " + className + " {\n");
        for (int i = 0; i < properties.size(); i++)
            sb.append("    ").append(properties.elementAt(i)).append(";\n");
        return sb.append("};").toString();
    }
}
