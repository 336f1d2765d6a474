/*
 * Part of the CIM object manager stand-in (the product's CIMOM, a host program, cannot be had): the class
 * repository, per namespace (classes declared outside any namespace are seen in all of them), and the
 * store of the instances that no provider serves -- the static ones from MOF and those created through
 * the handle (the providers' test results).
 */
package standin.cimom;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

class Repository {
    private final Map<String, CIMClass> classes = new LinkedHashMap<String, CIMClass>();
    private final Map<String, String> classSpace = new LinkedHashMap<String, String>();
    private final List<CIMInstance> store = new ArrayList<CIMInstance>();
    private final List<CIMObjectPath> paths = new ArrayList<CIMObjectPath>();

    static String normalize(String ns) {
        return ns == null ? null : ns.replace('\\', '/').toLowerCase();
    }

    private static String id(String ns, String name) {
        return (ns == null ? "" : normalize(ns)) + ":" + name.toLowerCase();
    }

    synchronized void addClass(String ns, CIMClass cc) {
        classes.put(id(ns, cc.getName()), cc);
        classSpace.put(id(ns, cc.getName()), ns == null ? null : normalize(ns));
    }

    /** The class as seen from the namespace: declared in it, or in no namespace. */
    synchronized CIMClass getClassDef(String ns, String name) {
        CIMClass cc = classes.get(id(ns, name));
        return cc != null ? cc : classes.get(id(null, name));
    }

    /** The classes seen from the namespace that are the class itself or derive from it (directly if not deep). */
    synchronized List<CIMClass> subclasses(String ns, String name, boolean deep, boolean self) {
        List<CIMClass> result = new ArrayList<CIMClass>();
        String space = normalize(ns);
        for (Map.Entry<String, CIMClass> e : classes.entrySet()) {
            String cs = classSpace.get(e.getKey());
            CIMClass cc = e.getValue();
            if (cs != null && !cs.equals(space)) continue;
            if (cc.getName().equalsIgnoreCase(name)) {
                if (self) result.add(cc);
            } else if (deep ? derives(ns, cc, name) : name.equalsIgnoreCase(cc.getSuperClass()))
                result.add(cc);
        }
        return result;
    }

    boolean derives(String ns, CIMClass cc, String name) {
        for (String s = cc.getSuperClass(); s != null; ) {
            if (s.equalsIgnoreCase(name)) return true;
            CIMClass sc = getClassDef(ns, s);
            s = sc == null ? null : sc.getSuperClass();
        }
        return false;
    }

    /** The path of an instance: its class and the values of the class's keys. */
    static CIMObjectPath pathOf(String ns, CIMClass cc, CIMInstance ci) {
        CIMObjectPath op = new CIMObjectPath(cc.getName(), ns);
        Vector keys = cc.getKeys();
        for (int i = 0; i < keys.size(); i++) {
            String k = ((CIMProperty) keys.elementAt(i)).getName();
            CIMProperty p = ci.getProperty(k);
            op.addKey(k, p == null ? null : p.getValue());
        }
        return op;
    }

    synchronized void addInstance(String ns, CIMClass cc, CIMInstance ci) {
        put(pathOf(ns, cc, ci), ci);
    }

    /** Stores the instance under the path, replacing one stored under the same path. */
    synchronized void put(CIMObjectPath op, CIMInstance ci) {
        int i = paths.indexOf(op);
        if (i >= 0) {
            paths.remove(i);
            store.remove(i);
        }
        paths.add(op);
        store.add(ci);
    }

    synchronized CIMInstance get(CIMObjectPath op) {
        int i = paths.indexOf(op);
        return i < 0 ? null : store.get(i);
    }

    synchronized void remove(CIMObjectPath op) throws CIMException {
        int i = paths.indexOf(op);
        if (i < 0) throw new CIMException("CIM_ERR_NOT_FOUND", op);
        paths.remove(i);
        store.remove(i);
    }

    /** The stored instances of exactly this class in the namespace (paths if names, else instances). */
    synchronized Vector ofClass(String ns, String className, boolean names) {
        Vector v = new Vector();
        String space = normalize(ns);
        for (int i = 0; i < paths.size(); i++) {
            CIMObjectPath op = paths.get(i);
            if (op.getObjectName().equalsIgnoreCase(className) && normalize(op.getNameSpace()).equals(space))
                v.addElement(names ? (Object) op : store.get(i));
        }
        return v;
    }
}
