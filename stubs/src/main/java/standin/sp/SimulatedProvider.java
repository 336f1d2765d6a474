/*
 * Stand-in infrastructure: the common base of the service-processor library stand-in's
 * CommProviders (dot command, Hawk, IPMI, expansion device). Each is backed by a simulated
 * service processor; its management hardware family is the one the state gives.
 */
package standin.sp;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;

public abstract class SimulatedProvider implements CommProvider {
    protected final ServiceProcessor sp;

    protected SimulatedProvider(ServiceProcessor sp) {
        this.sp = sp;
    }

    public ServiceProcessor serviceProcessor() {
        return sp;
    }

    public byte getManagementHardwareFamily() throws SPException {
        return sp.family();
    }
}
