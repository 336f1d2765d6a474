/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgSelftestRequest (the library cannot be had):
 * the Hawk request for the self-test result.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class MsgSelftestRequest extends HawkMessage {
    public MsgSelftestRequest() {
        super(SELFTEST);
    }
}
