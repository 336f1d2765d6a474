/*
 * Stand-in infrastructure for the IPMI parts of the service-processor library stand-in: the data
 * bytes of an IPMI response (after the completion code, which is turned into an exception), and
 * the record reads of the SDR repository and the SEL.
 */
package standin.sp;

import com.ibm.sysmgt.lib.comm.ipmi.IPMICommProvider;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIRequest;
import com.ibm.sysmgt.lib.comm.ipmi.IPMIResponse;
import com.ibm.sysmgt.lib.exception.SPException;

public class IpmiReply extends IPMIResponse {
    public IpmiReply(IPMIResponse rsp) throws SPException {
        super(rsp);
        cmdSpecificCompletionCodeToException();
    }

    public byte[] data() {
        byte[] d = new byte[responseData.length - responseOffset];
        System.arraycopy(responseData, responseOffset, d, 0, d.length);
        return d;
    }

    /**
     * Reads a whole record (Get SDR 0x23 or Get SEL Entry 0x43, netFn Storage 0x0A): next record
     * id (2 bytes, 0xFFFF after the last), then the record; null when there is no such record.
     */
    public static byte[] readRecord(IPMICommProvider provider, int cmd, int id) throws SPException {
        byte[] req = {0, 0, (byte) id, (byte) (id >> 8), 0, (byte) 0xFF};
        IPMIResponse rsp = provider.sendRequest(new IPMIRequest((byte) 0x0A, (byte) 0, (byte) cmd, req));
        if ((rsp.getCompletionCode() & 0xFF) == 0xCB)
            return null;
        return new IpmiReply(rsp).data();
    }
}
