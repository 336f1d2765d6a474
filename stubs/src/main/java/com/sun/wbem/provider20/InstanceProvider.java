/*
 * Stand-in for the Sun WBEM SDK interface com.sun.wbem.provider20.InstanceProvider (the SDK cannot be
 * had): what the CIM object manager calls on a provider that serves instances.
 */
package com.sun.wbem.provider20;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

public interface InstanceProvider {
    void initialize(CIMOMHandle ch) throws CIMException;

    void cleanup() throws CIMException;

    CIMObjectPath createInstance(CIMObjectPath op, CIMInstance ci) throws CIMException;

    CIMInstance getInstance(CIMObjectPath op, CIMClass cc, boolean localOnly) throws CIMException;

    void setInstance(CIMObjectPath op, CIMInstance ci) throws CIMException;

    void deleteInstance(CIMObjectPath op) throws CIMException;

    /** The names (CIMObjectPath) of the instances. */
    Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cc) throws CIMException;

    /** The instances (CIMInstance). */
    Vector enumInstances(CIMObjectPath op, boolean deep, CIMClass cc, boolean localOnly) throws CIMException;

    Vector execQuery(CIMObjectPath op, String query, int ql, CIMClass cc) throws CIMException;
}
