/*
 * Part of the CIM object manager stand-in (the product's CIMOM, a host program, cannot be had): a
 * connection to it for one namespace -- the handle a provider gets at initialize, and the client
 * connection CIMClientFactory returns. Paths that name no namespace mean this one.
 */
package standin.cimom;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMValue;

import java.util.Enumeration;
import java.util.Vector;

public class Handle implements com.ibm.sysmgt.cim.cimfac.CIMOMHandle {
    private final CIMOM cimom;
    private final String namespace;

    public Handle(CIMOM cimom, String namespace) {
        this.cimom = cimom;
        this.namespace = namespace;
    }

    public Enumeration enumInstances(CIMObjectPath op, boolean deep) throws CIMException {
        return cimom.enumInstances(namespace, op, deep, true).elements();
    }

    public Enumeration enumInstances(CIMObjectPath op, boolean deep, boolean localOnly) throws CIMException {
        return cimom.enumInstances(namespace, op, deep, false).elements();
    }

    public CIMInstance getInstance(CIMObjectPath op, boolean localOnly) throws CIMException {
        return cimom.getInstance(namespace, op);
    }

    public CIMClass getClass(CIMObjectPath op, boolean localOnly) throws CIMException {
        return cimom.getClass(namespace, op);
    }

    public CIMObjectPath createInstance(CIMObjectPath op, CIMInstance ci) throws CIMException {
        return cimom.createInstance(namespace, op, ci);
    }

    public void deleteInstance(CIMObjectPath op) throws CIMException {
        cimom.deleteInstance(namespace, op);
    }

    public CIMValue getProperty(CIMObjectPath op, String propertyName) throws CIMException {
        return cimom.getProperty(namespace, op, propertyName);
    }

    public CIMValue invokeMethod(CIMObjectPath op, String methodName, Vector inParams, Vector outParams) throws CIMException {
        return cimom.invokeMethod(namespace, op, methodName, inParams, outParams);
    }

    public Enumeration associatorNames(CIMObjectPath op, String assocClass, String resultClass, String role, String resultRole) throws CIMException {
        return cimom.associatorNames(namespace, op, assocClass, resultClass, role, resultRole).elements();
    }

    /**
     * Does nothing, where a client's close ends its CIMOM session; this handle holds only the
     * CIMOM and a namespace.
     */
    public void close() {
    }

    public Enumeration enumerateClassNames(CIMObjectPath op, boolean deep) throws CIMException {
        return cimom.classNames(namespace, op, deep).elements();
    }

    /**
     * localOnly, includeQualifiers, includeClassOrigin and propertyList are ignored, so nothing is
     * trimmed by them, unlike a CIMOM, which filters the returned instances accordingly.
     */
    public Enumeration enumerateInstances(CIMObjectPath op, boolean deep, boolean localOnly, boolean includeQualifiers,
                                          boolean includeClassOrigin, String[] propertyList) throws CIMException {
        return cimom.enumInstances(namespace, op, deep, false).elements();
    }

    public Enumeration enumerateInstanceNames(CIMObjectPath op, boolean deep) throws CIMException {
        return cimom.enumInstances(namespace, op, deep, true).elements();
    }

    public CIMInstance getInstance(CIMObjectPath op, boolean localOnly, boolean includeQualifiers,
                                   boolean includeClassOrigin, String[] propertyList) throws CIMException {
        return cimom.getInstance(namespace, op);
    }
}
