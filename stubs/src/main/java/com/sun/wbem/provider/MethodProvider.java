/*
 * Stand-in for the Sun WBEM SDK interface com.sun.wbem.provider.MethodProvider (the SDK cannot be
 * had): what the CIM object manager calls on a provider that serves extrinsic methods.
 */
package com.sun.wbem.provider;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.client.CIMOMHandle;

import java.util.Vector;

public interface MethodProvider {
    void initialize(CIMOMHandle ch) throws CIMException;

    void cleanup() throws CIMException;

    /** In and out parameters are Vectors of CIMValue, positional. */
    CIMValue invokeMethod(CIMObjectPath op, String methodName, Vector inParams, Vector outParams) throws CIMException;
}
