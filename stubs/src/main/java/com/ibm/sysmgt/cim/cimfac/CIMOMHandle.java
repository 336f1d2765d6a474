/*
 * Stand-in for IBM's CIM client library interface com.ibm.sysmgt.cim.cimfac.CIMOMHandle (the library
 * cannot be had): the client's connection, with the CIM operation names; it is also a
 * com.sun.wbem.client.CIMOMHandle, which the client casts it to for invokeMethod, associatorNames, close.
 */
package com.ibm.sysmgt.cim.cimfac;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;

import java.util.Enumeration;

public interface CIMOMHandle extends com.sun.wbem.client.CIMOMHandle {
    /** The paths (CIMObjectPath) of the subclasses of the class, all of them if deep. */
    Enumeration enumerateClassNames(CIMObjectPath op, boolean deep) throws CIMException;

    /** The instances (CIMInstance) of the class, of its subclasses too if deep. */
    Enumeration enumerateInstances(CIMObjectPath op, boolean deep, boolean localOnly, boolean includeQualifiers,
                                   boolean includeClassOrigin, String[] propertyList) throws CIMException;

    /** The paths (CIMObjectPath) of the instances of the class, of its subclasses too if deep. */
    Enumeration enumerateInstanceNames(CIMObjectPath op, boolean deep) throws CIMException;

    CIMInstance getInstance(CIMObjectPath op, boolean localOnly, boolean includeQualifiers,
                            boolean includeClassOrigin, String[] propertyList) throws CIMException;
}
