/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.localrs485.ExpansionDeviceBase
 * (the library cannot be had): the expansion devices behind a dot-command service processor and a
 * CommProvider for each (its Light Path shows the LEDs of its enclosure). In the simulated
 * machine the enclosures of SP "[sp N]" are the sections "[sp N rxe M]", their "sides" A and/or B.
 */
package com.ibm.sysmgt.lib.comm.localrs485;

import com.ibm.sysmgt.lib.exception.DestinationInvalidException;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.DCCommSession;

import java.util.ArrayList;
import java.util.List;

import standin.sp.ServiceProcessor;
import standin.sp.SimulatedProvider;

public class ExpansionDeviceBase extends SimulatedProvider {
    private ExpansionDeviceBase(ServiceProcessor enclosure) {
        super(enclosure);
    }

    /** The cabled sides of all enclosures, enclosure by enclosure, side A before side B. */
    public static ExpansionDevice[] getExpansionDevices(DCCommSession session) throws SPException {
        List devices = new ArrayList();
        List enclosures = ServiceProcessor.of(session.getCommProvider()).expansions();
        for (int e = 0; e < enclosures.size(); e++) {
            String sides = ((ServiceProcessor) enclosures.get(e)).get("sides");
            if (sides == null)
                continue;
            if (sides.indexOf('A') >= 0)
                devices.add(new ExpansionDevice(e, 1));
            if (sides.indexOf('B') >= 0)
                devices.add(new ExpansionDevice(e, 16));
        }
        return (ExpansionDevice[]) devices.toArray(new ExpansionDevice[devices.size()]);
    }

    public static int getExpansionDeviceEnclosureCount(DCCommSession session) throws SPException {
        ExpansionDevice[] devices = getExpansionDevices(session);
        int count = 0;
        for (int i = 0; i < devices.length; i++)
            if (i == 0 || devices[i].getEnclosure() != devices[i - 1].getEnclosure())
                count++;
        return count;
    }

    /** The expansion device number given (1-based, in the order of getExpansionDevices). */
    public static ExpansionDeviceBase getExpansionDeviceBase(DCCommSession session, byte number) throws SPException {
        ExpansionDevice[] devices = getExpansionDevices(session);
        if (number < 1 || number > devices.length)
            throw new DestinationInvalidException("no expansion device " + number);
        List enclosures = ServiceProcessor.of(session.getCommProvider()).expansions();
        return new ExpansionDeviceBase((ServiceProcessor) enclosures.get(devices[number - 1].getEnclosure()));
    }

    /** Family 4, an expansion device. */
    public byte getManagementHardwareFamily() throws SPException {
        sp.family();
        return 4;
    }

    /** Logs on to the expansion device: fails when it no longer answers. */
    public void stateLogon() throws SPException {
        sp.family();
    }
}
