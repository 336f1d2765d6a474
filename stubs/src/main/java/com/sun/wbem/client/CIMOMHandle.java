/*
 * Stand-in for the Sun WBEM SDK interface com.sun.wbem.client.CIMOMHandle (the SDK cannot be had):
 * the handle a provider is given at initialize and the client's connection to the CIM object manager.
 */
package com.sun.wbem.client;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;

import java.util.Enumeration;
import java.util.Vector;

public interface CIMOMHandle {
    /** The names (CIMObjectPath) of the instances of the class, of its subclasses too if deep. */
    Enumeration enumInstances(CIMObjectPath op, boolean deep) throws CIMException;

    /** The instances (CIMInstance) of the class, of its subclasses too if deep. */
    Enumeration enumInstances(CIMObjectPath op, boolean deep, boolean localOnly) throws CIMException;

    /** The instance, or null where there is none. */
    CIMInstance getInstance(CIMObjectPath op, boolean localOnly) throws CIMException;

    CIMClass getClass(CIMObjectPath op, boolean localOnly) throws CIMException;

    CIMObjectPath createInstance(CIMObjectPath op, CIMInstance ci) throws CIMException;

    void deleteInstance(CIMObjectPath op) throws CIMException;

    CIMValue getProperty(CIMObjectPath op, String propertyName) throws CIMException;

    /** Vectors of CIMValue, positional. */
    CIMValue invokeMethod(CIMObjectPath op, String methodName, Vector inParams, Vector outParams) throws CIMException;

    Enumeration associatorNames(CIMObjectPath op, String assocClass, String resultClass, String role, String resultRole) throws CIMException;

    void close() throws CIMException;
}
