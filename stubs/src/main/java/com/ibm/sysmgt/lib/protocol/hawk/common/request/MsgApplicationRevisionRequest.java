/*
 * Stand-in for IBM's service-processor library type
 * com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgApplicationRevisionRequest (the library cannot be had):
 * the Hawk request for the application firmware revision.
 */
package com.ibm.sysmgt.lib.protocol.hawk.common.request;

import com.ibm.sysmgt.lib.protocol.hawk.common.HawkMessage;

public class MsgApplicationRevisionRequest extends HawkMessage {
    public MsgApplicationRevisionRequest() {
        super(APPLICATION_REVISION);
    }
}
