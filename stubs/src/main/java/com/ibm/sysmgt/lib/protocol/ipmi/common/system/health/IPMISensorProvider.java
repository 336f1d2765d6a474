/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.ipmi.common.system.health.IPMISensorProvider (the library cannot be
 * had): the sensors of a BMC, read from its SDR repository record by record with Get SDR
 * (netFn 0x0A, cmd 0x23) and decoded from the compact sensor records (type 2).
 */
package com.ibm.sysmgt.lib.protocol.ipmi.common.system.health;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommSession;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.health.GenericSensor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import standin.sp.IpmiReply;

public class IPMISensorProvider {
    private final IPMICommSession session;

    public IPMISensorProvider(IPMICommSession session) {
        this.session = session;
    }

    public Collection getSensors() throws SPException {
        List sensors = new ArrayList();
        int id = 0;
        while (id != 0xFFFF) {
            byte[] d = IpmiReply.readRecord(session.getProvider(), 0x23, id);
            if (d == null)
                break;
            id = (d[0] & 0xFF) | (d[1] & 0xFF) << 8;
            if (d[2 + 3] != 0x02)
                continue;
            int length = d[2 + 31] & 0x1F;
            sensors.add(new GenericSensor(d[2 + 7] & 0xFF, new String(d, 2 + 32, length)));
        }
        return sensors;
    }
}
