/*
 * Stand-in for the Sun WBEM SDK class com.sun.wbem.cim.CIMClass (the SDK cannot be had).
 * A class definition: name, superclass, qualifiers (name -> value) and its properties, the
 * inherited ones included; the key properties are those flagged as keys.
 */
package com.sun.wbem.cim;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

public class CIMClass implements Serializable {
    private String name;
    private String superClass;
    private Vector properties = new Vector();
    private Hashtable qualifiers = new Hashtable();

    public CIMClass(String name, String superClass) {
        this.name = name;
        this.superClass = superClass;
    }

    public String getName() {
        return name;
    }

    public String getSuperClass() {
        return superClass;
    }

    /** Qualifier names are kept in lower case. */
    public Hashtable getQualifiers() {
        return qualifiers;
    }

    public String getQualifier(String qualifier) {
        Object v = qualifiers.get(qualifier.toLowerCase());
        return v == null ? null : v.toString();
    }

    /** Adds the property, or replaces the one of the same name (an override). */
    public void addProperty(CIMProperty p) {
        CIMProperty old = getProperty(p.getName());
        if (old != null) properties.setElementAt(p, properties.indexOf(old));
        else properties.addElement(p);
    }

    public CIMProperty getProperty(String name) {
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.elementAt(i);
            if (p.getName().equalsIgnoreCase(name)) return p;
        }
        return null;
    }

    public Vector getAllProperties() {
        return properties;
    }

    public Vector getKeys() {
        Vector keys = new Vector();
        for (int i = 0; i < properties.size(); i++)
            if (((CIMProperty) properties.elementAt(i)).isKey()) keys.addElement(properties.elementAt(i));
        return keys;
    }

    /** A new instance of this class, holding the properties that have a default value. */
    public CIMInstance newInstance() {
        CIMInstance ci = new CIMInstance(name);
        for (int i = 0; i < properties.size(); i++) {
            CIMProperty p = (CIMProperty) properties.elementAt(i);
            if (p.getValue() != null) ci.setProperty(p.getName(), p.getValue());
        }
        return ci;
    }
}
