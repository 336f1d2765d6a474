/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgBladeDescriptorRequest (the library cannot be had):
 * the Hawk request for the blade descriptor (slot, UUID, serial and FRU numbers).
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class MsgBladeDescriptorRequest extends HawkMessage {
    public MsgBladeDescriptorRequest() {
        super(BLADE_DESCRIPTOR);
    }
}
