/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.protocol.ipmi.IPMIInterfaceFactory
 * (the library cannot be had): the IPMI-level interfaces of a BMC. Its VPD gives the firmware
 * version, read with Get Device ID (netFn 6, cmd 1): major revision, then the minor in BCD.
 */
package com.ibm.sysmgt.lib.protocol.ipmi;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.exception.CmdUnsupportedException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.component.FirmwareVPD;
import com.ibm.sysmgt.lib.system.vpd.VPDProviderInterface;

import standin.sp.IpmiReply;

public class IPMIInterfaceFactory {
    private final IPMICommProvider provider;

    private IPMIInterfaceFactory(IPMICommProvider provider) {
        this.provider = provider;
    }

    public static IPMIInterfaceFactory getIPMIInterfaceFactory(IPMICommProvider provider) {
        return new IPMIInterfaceFactory(provider);
    }

    public VPDProviderInterface getVPDProvider(boolean create) {
        return new VPDProviderInterface() {
            public String dmcFirmwareVersion() throws SPException {
                byte[] id = new IpmiReply(provider.sendRequest(new IPMIRequest((byte) 6, (byte) 0, (byte) 1))).data();
                return (id[2] & 0x7F) + "." + Integer.toHexString((id[3] & 0xF0) >> 4) + Integer.toHexString(id[3] & 0x0F);
            }

            public String getDeviceDriverVPD() throws SPException {
                throw new CmdUnsupportedException("no device driver VPD over IPMI");
            }

            public FirmwareVPD getASMApplicationFWVPD() throws SPException {
                throw new CmdUnsupportedException("no ASM firmware VPD over IPMI");
            }

            public FirmwareVPD getASMBootROMFWVPD() throws SPException {
                throw new CmdUnsupportedException("no ASM firmware VPD over IPMI");
            }

            public int hwRevisionLevel() throws SPException {
                throw new CmdUnsupportedException("no hardware revision over IPMI");
            }
        };
    }
}
