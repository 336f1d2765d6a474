/*
 * The CIM object manager stand-in (the product's CIMOM, a host program, cannot be had), in the client's
 * JVM: it reads the DMTF schema (CIM_Schema.mof), the product schema (IBMSG_CDM.mof) and the simulated
 * machine's static instances (*.mof in the machine folder), and hands every request on a class to the
 * provider its Provider("java:...") qualifier names, or serves it from its store when the class has none.
 * Providers are created by reflection and initialized once; one that cannot be loaded is skipped.
 */
package standin.cimom;

import com.sun.wbem.cim.CIMClass;
import com.sun.wbem.cim.CIMException;
import com.sun.wbem.cim.CIMInstance;
import com.sun.wbem.cim.CIMObjectPath;
import com.sun.wbem.cim.CIMProperty;
import com.sun.wbem.cim.CIMValue;
import com.sun.wbem.provider.MethodProvider;
import com.sun.wbem.provider20.InstanceProvider;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import standin.Machine;

public class CIMOM {
    /** The namespace of the product's classes, where paths that name none point for providers. */
    static final String PROVIDER_NAMESPACE = "root/ibmsd";
    private static CIMOM cimom;
    private static File loadedFrom;

    private final Repository repository = new Repository();
    private final Map<String, Object> providers = new HashMap<String, Object>();

    /** The CIMOM of the machine folder; a new one (providers too) when the folder named has changed. */
    public static synchronized CIMOM get() throws CIMException {
        File dir = Machine.dir();
        if (cimom == null || !dir.equals(loadedFrom)) {
            CIMOM c = new CIMOM();
            c.loadResource("CIM_Schema.mof");
            c.loadResource("IBMSG_CDM.mof");
            File[] files = dir.listFiles();
            if (files != null) {
                Arrays.sort(files);
                for (File f : files)
                    if (f.getName().endsWith(".mof")) c.load(f.getPath(), Machine.read(f.getName()));
            }
            cimom = c;
            loadedFrom = dir;
        }
        return cimom;
    }

    private void loadResource(String name) throws CIMException {
        try {
            Enumeration<URL> urls = CIMOM.class.getClassLoader().getResources(name);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                InputStream in = url.openStream();
                load(url.toString(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
                in.close();
            }
        } catch (java.io.IOException e) {
            throw new CIMException(CIMException.CIM_ERR_FAILED, e);
        }
    }

    private void load(String source, String text) throws CIMException {
        new MofParser(repository, source, text).parse();
    }

    // ------------------------------------------------------------------ classes

    CIMClass getClass(String ns, CIMObjectPath op) throws CIMException {
        CIMClass cc = repository.getClassDef(space(ns, op), op.getObjectName());
        if (cc == null) throw new CIMException(CIMException.CIM_ERR_INVALID_CLASS, op.getObjectName());
        return cc;
    }

    Vector classNames(String ns, CIMObjectPath op, boolean deep) throws CIMException {
        String space = space(ns, op);
        getClass(ns, op);
        Vector v = new Vector();
        for (CIMClass cc : repository.subclasses(space, op.getObjectName(), deep, false))
            v.addElement(new CIMObjectPath(cc.getName(), space));
        return v;
    }

    // ------------------------------------------------------------------ instances

    /** Instances (or their paths, if names) of the class, and of its subclasses if deep. */
    Vector enumInstances(String ns, CIMObjectPath op, boolean deep, boolean names) throws CIMException {
        String space = space(ns, op);
        getClass(ns, op);
        Vector v = new Vector();
        List<CIMClass> classes = repository.subclasses(space, op.getObjectName(), deep, true);
        for (CIMClass cc : classes) {
            Object p = provider(cc);
            if (p == null) {
                v.addAll(repository.ofClass(space, cc.getName(), names));
            } else if (p instanceof InstanceProvider) {
                CIMObjectPath cop = new CIMObjectPath(cc.getName(), space);
                InstanceProvider ip = (InstanceProvider) p;
                Vector got = names ? ip.enumInstances(cop, false, cc) : ip.enumInstances(cop, false, cc, false);
                if (got == null) continue;
                for (int i = 0; i < got.size(); i++) {
                    Object o = got.elementAt(i);
                    if (o instanceof CIMObjectPath && ((CIMObjectPath) o).getNameSpace() == null)
                        ((CIMObjectPath) o).setNameSpace(space);
                    v.addElement(o);
                }
            }
        }
        return v;
    }

    /** The instance, or null where there is none. */
    CIMInstance getInstance(String ns, CIMObjectPath op) throws CIMException {
        CIMClass cc = getClass(ns, op);
        Object p = provider(cc);
        // An absent instance is reported by null rather than by the CIM_ERR_NOT_FOUND that a CIM
        // server's GetInstance raises; getProperty turns that null into the error itself.
        if (p == null) return repository.get(op);
        if (!(p instanceof InstanceProvider)) return null;
        return ((InstanceProvider) p).getInstance(op, cc, false);
    }

    CIMObjectPath createInstance(String ns, CIMObjectPath op, CIMInstance ci) throws CIMException {
        CIMClass cc = getClass(ns, op);
        Object p = provider(cc);
        if (p instanceof InstanceProvider) return ((InstanceProvider) p).createInstance(op, ci);
        if (p != null) throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED, op);
        CIMObjectPath path = op.getKeys().isEmpty() ? Repository.pathOf(space(ns, op), cc, ci) : op;
        if (path.getNameSpace() == null) path.setNameSpace(space(ns, op));
        if (ci.getClassName() == null) ci.setClassName(cc.getName());
        repository.put(path, ci);
        return path;
    }

    void deleteInstance(String ns, CIMObjectPath op) throws CIMException {
        Object p = provider(getClass(ns, op));
        if (p instanceof InstanceProvider) ((InstanceProvider) p).deleteInstance(op);
        else if (p != null) throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED, op);
        else repository.remove(op);
    }

    CIMValue getProperty(String ns, CIMObjectPath op, String name) throws CIMException {
        CIMInstance ci = getInstance(ns, op);
        if (ci == null) throw new CIMException(CIMException.CIM_ERR_NOT_FOUND, op);
        CIMProperty prop = ci.getProperty(name);
        // A property the instance lacks gives null here, unlike a CIM server, whose GetProperty
        // fails with CIM_ERR_NO_SUCH_PROPERTY.
        return prop == null ? null : prop.getValue();
    }

    /**
     * Runs the provider's method on a thread of its own, as a CIMOM runs it in its own process: the
     * caller waits for it to finish whatever interrupts it gets meanwhile, then keeps its interrupt status.
     */
    CIMValue invokeMethod(String ns, final CIMObjectPath op, final String method, final Vector in, final Vector out)
            throws CIMException {
        final Object p = provider(getClass(ns, op));
        if (!(p instanceof MethodProvider)) throw new CIMException(CIMException.CIM_ERR_NOT_SUPPORTED, method);
        FutureTask<CIMValue> call = new FutureTask<CIMValue>(new Callable<CIMValue>() {
            public CIMValue call() throws CIMException {
                return ((MethodProvider) p).invokeMethod(op, method, in, out);
            }
        });
        new Thread(call, "CIMOM " + method).start();
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return call.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } catch (ExecutionException e) {
            if (e.getCause() instanceof CIMException) throw (CIMException) e.getCause();
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            throw (Error) e.getCause();
        } finally {
            if (interrupted) Thread.currentThread().interrupt();
        }
    }

    /** The objects an association of the class (or any association) ties to the object. */
    Vector associatorNames(String ns, CIMObjectPath op, String assocClass, String resultClass,
                           String role, String resultRole) throws CIMException {
        String space = space(ns, op);
        Vector result = new Vector();
        // With no association class named, only CIM_Dependency and its subclasses are searched,
        // unlike a CIMOM, which follows every association class.
        Vector assocs = enumInstances(space, new CIMObjectPath(assocClass == null ? "CIM_Dependency" : assocClass, space), true, false);
        for (int i = 0; i < assocs.size(); i++) {
            Vector props = ((CIMInstance) assocs.elementAt(i)).getProperties();
            boolean tied = false;
            for (int j = 0; j < props.size(); j++) {
                CIMProperty p = (CIMProperty) props.elementAt(j);
                if ((role == null || role.equalsIgnoreCase(p.getName())) && op.equals(value(p))) tied = true;
            }
            for (int j = 0; tied && j < props.size(); j++) {
                CIMProperty p = (CIMProperty) props.elementAt(j);
                Object v = value(p);
                // The result class must equal the referenced path's class name, so objects of its
                // subclasses are left out, unlike a CIMOM, which also returns instances of
                // subclasses of the ResultClass.
                if (v instanceof CIMObjectPath && !op.equals(v)
                        && (resultRole == null || resultRole.equalsIgnoreCase(p.getName()))
                        && (resultClass == null || resultClass.equalsIgnoreCase(((CIMObjectPath) v).getObjectName())))
                    result.addElement(v);
            }
        }
        return result;
    }

    private static Object value(CIMProperty p) {
        return p.getValue() == null ? null : p.getValue().getValue();
    }

    private static String space(String ns, CIMObjectPath op) {
        return Repository.normalize(op.getNameSpace() != null ? op.getNameSpace() : ns);
    }

    // ------------------------------------------------------------------ providers

    /** The provider object of the class (null if the class has none or its provider could not be loaded). */
    private Object provider(CIMClass cc) {
        String q = cc.getQualifier("provider");
        if (q == null || !q.startsWith("java:")) return null;
        String name = q.substring(5);
        synchronized (providers) {
            if (providers.containsKey(name)) {
                Object p = providers.get(name);
                return p == this ? null : p;
            }
            Object p;
            try {
                p = Class.forName(name).getDeclaredConstructor().newInstance();
            } catch (Throwable e) {
                System.out.println("CIMOM: provider " + name + " skipped, it cannot be loaded: " + e);
                providers.put(name, this);
                return null;
            }
            providers.put(name, p);
            try {
                Handle h = new Handle(this, PROVIDER_NAMESPACE);
                if (p instanceof InstanceProvider) ((InstanceProvider) p).initialize(h);
                else if (p instanceof MethodProvider) ((MethodProvider) p).initialize(h);
            } catch (Throwable e) {
                System.out.println("CIMOM: provider " + name + " skipped, it failed to initialize: " + e);
                providers.put(name, this);
                return null;
            }
            return p;
        }
    }
}
