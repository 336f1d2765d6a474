/*
 * Wraps a blade's managed-object id for diagnostics communication. The constructor stores the id
 * both in the superclass and locally. getChassisMOID finds the chassis that hosts the blade
 * through ChassisManagedObjectFactory. getMoidSlot uses the provider of the inherited serverConn
 * to send a blade descriptor request and read the slot number from the reply.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager;
import com.ibm.sysmgt.app.mpa.server.commmgr.ServerConnection;
import com.ibm.sysmgt.chassis.ChassisManagedObject;
import com.ibm.sysmgt.chassis.ChassisManagedObjectFactory;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.hawk.HawkCmdBase;
import com.ibm.sysmgt.lib.protocol.hawk.common.request.MsgBladeDescriptorRequest;
import com.ibm.sysmgt.lib.protocol.hawk.common.response.MsgBladeDescriptorResponse;
import com.ibm.util.debug.ASMLog;

public class BladeMgtComm extends SystemManagementComm {
    /**
     * Id of this blade, used only to look up the chassis that contains it.
     */
    private long bladeMoid = 0;
    
    public BladeMgtComm(long moid) {
        super(moid);
        bladeMoid = moid;
    }
    
    public long getChassisMOID() {
        String method = "SystemManagementComm getChassisMOID";
        ChassisManagedObject hostChassisMO = (ChassisManagedObject) ChassisManagedObjectFactory.getChassisForSubsystem(bladeMoid);
        // The first key of the host chassis is taken as its id; an empty key array would throw
        // ArrayIndexOutOfBoundsException here.
        long[] chassisMOID = (long []) hostChassisMO.GetAllKeys();
        ASMLog.info.println(method + " returning ChassisMOID=" + chassisMOID[0]);
        return chassisMOID[0];
    }
    
    /**
     * Returns the slot number from the blade descriptor reply, or 0 when the provider is not of
     * family 2 or any step throws, so a 0 result does not say which of these happened.
     */
    public int getMoidSlot(long moid)
    {
        ITDCommManager commMgr = null;
        ServerConnection serverconn = null;

        try
        {
            CommProvider commProvider = serverConn.getProvider();
            System.out.println("SystemManagementComm.getMoidSlot() commProvider type = " + commProvider.getManagementHardwareFamily());
           
            // Only family 2 providers are HawkCmdBase and can be asked for the blade descriptor
            if (2 == commProvider.getManagementHardwareFamily())
            {
                ASMLog.info.println("SystemManagementComm.getMoidSlot() received a HawkCmdBase...");
                MsgBladeDescriptorRequest bladeDescriptorRequest = new MsgBladeDescriptorRequest();
                // The family-2 check above is what lets this cast to HawkCmdBase succeed; the raw
                // reply bytes are then parsed by MsgBladeDescriptorResponse.
                byte[] responseData = ((HawkCmdBase) commProvider).sendCommand(bladeDescriptorRequest);
                MsgBladeDescriptorResponse bladeUlmResponseDescriptor = new MsgBladeDescriptorResponse(responseData);
                int bladeSlotId = bladeUlmResponseDescriptor.getBladeSlotNumber();
                bladeUlmResponseDescriptor.printCmd();
                return bladeSlotId;
            }
        }catch (Exception e)
        {
            // The exception is written to the verbose log and control falls through to the final
            // return 0.
            e.printStackTrace(ASMLog.verbose);
        }
        finally
        {
            System.out.println("SystemManagementComm.getMoidSlot() closing ServerConn ");
            // Disconnect
            if (serverconn != null && commMgr != null)
            {
                try
                {
                    // Now disconnect
                    commMgr.disconnect(serverconn);
                }catch (Exception e)
                {
                    serverconn.setCommStatus((byte) 2);
                }
            }
        }
        return 0;
    }

}
