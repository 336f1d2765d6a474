/*
 * Stand-in for IBM's service-processor library type com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider
 * (the library cannot be had): a CommProvider that speaks IPMI.
 */
package com.ibm.sysmgt.lib.comm.ipmi;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.exception.SPException;

public interface IPMICommProvider extends CommProvider {
    IPMIResponse sendRequest(IPMIRequest request) throws SPException;
}
