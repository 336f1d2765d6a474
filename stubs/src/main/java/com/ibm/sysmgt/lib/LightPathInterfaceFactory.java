/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.LightPathInterfaceFactory
 * (the library cannot be had): the Light Path of a service processor or expansion device, its
 * "led" entries in the simulated machine.
 */
package com.ibm.sysmgt.lib;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.system.lightpath.LightPathInterface;

import standin.sp.ServiceProcessor;
import standin.sp.SimLightPath;

public class LightPathInterfaceFactory {
    private final ServiceProcessor sp;

    private LightPathInterfaceFactory(ServiceProcessor sp) {
        this.sp = sp;
    }

    public static LightPathInterfaceFactory getLightPathInterfaceFactory(CommProvider provider) throws SPException {
        provider.getManagementHardwareFamily();
        return new LightPathInterfaceFactory(ServiceProcessor.of(provider));
    }

    public LightPathInterface getLightPath(boolean create) throws SPException {
        sp.all("led");
        return new SimLightPath(sp);
    }
}
