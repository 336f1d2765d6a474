/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.SPInterfaceFactory
 * (the library cannot be had): the service-level interfaces of a service processor (session,
 * VPD, event log, chassis VPD, system statistics), chosen by its management hardware family:
 * an IPMI BMC (10) answers through IPMI, a Hawk (2) has no VPD or log interface here, any other
 * answers from the simulated service processor's entries:
 *   driver = device driver VPD text
 *   firmware.application / firmware.bootrom = build id | file name | yyyy-MM-dd
 *   hwrevision = hardware revision level;  log = event log entries;  serial = chassis serial number
 */
package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.CommSession;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;
import com.ibm.sysmgt.lib.protocol.hawk.common.system.HawkSystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.SystemStatisticsProvider;
import com.ibm.sysmgt.lib.protocol.ipmi.common.system.log.SystemLogProvider;
import com.ibm.sysmgt.lib.system.ChassisVPDProviderInterface;
import com.ibm.sysmgt.lib.system.SystemStatisticsProviderInterface;
import com.ibm.sysmgt.lib.system.component.FirmwareVPD;
import com.ibm.sysmgt.lib.system.log.SystemLogProviderInterface;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

import java.util.Vector;

import standin.sp.ServiceProcessor;

public class SPInterfaceFactory {
    private final CommProvider provider;
    private final ServiceProcessor sp;

    private SPInterfaceFactory(CommProvider provider) {
        this.provider = provider;
        this.sp = ServiceProcessor.of(provider);
    }

    public static SPInterfaceFactory getSPInterfaceFactoryForCommProvider(CommProvider provider) throws SPException {
        provider.getManagementHardwareFamily();
        return new SPInterfaceFactory(provider);
    }

    public CommSession getSession() {
        if (provider instanceof SPCmdBase)
            return new DCCommSession((SPCmdBase) provider);
        if (provider instanceof IPMICommProvider)
            return new IPMICommSession((IPMICommProvider) provider);
        return new CommSession(provider);
    }

    /** Opens the interfaces: false when the service processor does not answer. */
    public boolean startup() {
        return sp.present();
    }

    public boolean shutdown() {
        return true;
    }

    public VPDProviderInterface getVPDProvider(boolean create) throws SPException {
        switch (provider.getManagementHardwareFamily()) {
            case 10:
                return IPMIInterfaceFactory.getIPMIInterfaceFactory((IPMICommProvider) provider).getVPDProvider(create);
            case 2:
                throw new CmdUnsupportedException("no VPD interface for a Hawk service processor");
            default:
                return new StateVPD();
        }
    }

    public SystemLogProviderInterface getSystemLogProvider(boolean create) throws SPException {
        switch (provider.getManagementHardwareFamily()) {
            case 10:
                return new SystemLogProvider(new IPMICommSession((IPMICommProvider) provider));
            case 2:
                throw new CmdUnsupportedException("no event log interface for a Hawk service processor");
            default:
                return new SystemLogProviderInterface() {
                    public int rLogEntries(Vector entries) throws SPException {
                        java.util.List log = sp.log();
                        entries.addAll(log);
                        return log.size();
                    }
                };
        }
    }

    public ChassisVPDProviderInterface getChassisVPDProvider(boolean create) {
        return new ChassisVPDProviderInterface() {
            public String serialNumber() throws SPException {
                return sp.get("serial");
            }
        };
    }

    public SystemStatisticsProviderInterface getSystemStatisticsProvider(boolean create) throws SPException {
        if (provider.getManagementHardwareFamily() == 2)
            return new HawkSystemStatisticsProvider(sp);
        return new SystemStatisticsProvider(sp);
    }

    private class StateVPD implements VPDProviderInterface {
        public String dmcFirmwareVersion() throws SPException {
            throw new CmdUnsupportedException("no BMC firmware on a dot-command service processor");
        }

        public String getDeviceDriverVPD() throws SPException {
            return entry("driver");
        }

        public FirmwareVPD getASMApplicationFWVPD() throws SPException {
            return firmware("firmware.application");
        }

        public FirmwareVPD getASMBootROMFWVPD() throws SPException {
            return firmware("firmware.bootrom");
        }

        public int hwRevisionLevel() throws SPException {
            return Integer.parseInt(entry("hwrevision"));
        }

        private String entry(String key) throws SPException {
            String v = sp.get(key);
            if (v == null)
                throw new CmdUnsupportedException(sp + " has no " + key + " entry");
            return v;
        }

        private FirmwareVPD firmware(String key) throws SPException {
            String[] f = entry(key).split("\\|");
            if (f.length != 3)
                throw new IllegalArgumentException("state: " + key + " needs build id | file name | yyyy-MM-dd");
            return new FirmwareVPD(f[0].trim(), f[1].trim(), ServiceProcessor.time(f[2].trim() + " 00:00:00"));
        }
    }
}
