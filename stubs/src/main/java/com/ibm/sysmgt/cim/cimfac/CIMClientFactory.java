/*
 * Stand-in for IBM's CIM client library class com.ibm.sysmgt.cim.cimfac.CIMClientFactory (the library
 * cannot be had): connects a client to the CIM object manager stand-in, which runs in the client's JVM.
 */
package com.ibm.sysmgt.cim.cimfac;

import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMNameSpace;

import standin.cimom.CIMOM;
import standin.cimom.Handle;

public class CIMClientFactory {
    public static CIMOMHandle getClient(CIMNameSpace ns) throws CIMException {
        return new Handle(CIMOM.get(), ns.getNameSpace());
    }
}
