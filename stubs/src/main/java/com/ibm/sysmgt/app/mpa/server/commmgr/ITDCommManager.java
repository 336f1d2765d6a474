/*
 * Stand-in for IBM Director's management processor assistant
 * com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager (cannot be had): opens connections to the
 * service processors of managed objects of the simulated chassis (chassis.state): the chassis's
 * management module (standin.chassis.ManagementModule) and the blades' service processors (a Hawk,
 * family 2, or an IPMI BMC on RS-485, family 10). A blade with "reachable = no", a switch module or
 * an unknown object gives MPACommException. It keeps the connections open until disconnect.
 */
package com.ibm.sysmgt.app.mpa.server.commmgr;

import java.util.HashMap;
import java.util.Map;

import com.ibm.sysmgt.app.mpa.common.MPACommException;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.hawk.HawkBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRS485Base;
import com.ibm.sysmgt.lib.exception.SPException;

import standin.chassis.Chassis;
import standin.chassis.ManagementModule;
import standin.sp.ServiceProcessor;

public class ITDCommManager {
    private static final ITDCommManager instance = new ITDCommManager();

    private final Map<Long, ServerConnection> open = new HashMap<Long, ServerConnection>();
    private long lastToken;

    public static ITDCommManager getInstance() {
        return instance;
    }

    public ServerConnection getDefaultServerConnection(long moid) throws MPACommException {
        CommProvider provider;
        try {
            if (Chassis.chassis().present() && moid == Chassis.moid(Chassis.chassis())) {
                if (!Chassis.mm().present()) throw new MPACommException("the chassis has no management module");
                provider = new ManagementModule(Chassis.mm());
            } else {
                int bay = Chassis.bayOf("blade", moid);
                if (bay == 0) throw new MPACommException("no service processor to connect to for managed object " + moid);
                ServiceProcessor sp = Chassis.blade(bay);
                if (Chassis.is(sp, "reachable", "no"))
                    throw new MPACommException("the service processor of the blade in bay " + bay + " cannot be reached");
                byte family = sp.family();
                if (family == 2) provider = new HawkBase(sp);
                else if (family == 10) provider = new IPMIRS485Base(sp);
                else throw new MPACommException("blade in bay " + bay + ": unknown service processor family " + family);
            }
        } catch (SPException e) {
            throw new MPACommException(e.toString());
        }
        synchronized (this) {
            ServerConnection c = new ServerConnection(moid, ++lastToken, provider);
            open.put(Long.valueOf(c.getToken()), c);
            return c;
        }
    }

    public synchronized void disconnect(ServerConnection connection) throws MPACommException {
        if (connection == null || open.remove(Long.valueOf(connection.getToken())) == null)
            throw new MPACommException("no such connection open");
    }
}
