/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.bladecenter.BladeCenterFactory
 * (the library cannot be had): the BladeCenter interfaces of a management module.
 * Types only so far: the BladeCenter chassis stand-in gives them their behaviour.
 */
package com.ibm.sysmgt.lib.bladecenter;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;

public class BladeCenterFactory {
    public static BladeCenterFactory getFactoryForCommProvider(CommProvider provider) throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }

    public BladeCenterLogProviderInterface getLogProvider() throws SPException {
        throw new UnsupportedOperationException("BladeCenter stand-in");
    }
}
