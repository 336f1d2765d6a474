package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.app.mpa.common.MPACommException;
import com.ibm.sysmgt.app.mpa.server.commmgr.ITDCommManager;
import com.ibm.sysmgt.app.mpa.server.commmgr.ServerConnection;
import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.util.debug.ASMLog;

public abstract class SystemManagementComm {
//	 Chassis MOID
protected long moid = 0;	

	/* Holds Server Connection Information*/
	protected ServerConnection serverConn = null;
	public static byte COMM_STATUS_OK = 0x01;
	public static byte COMM_STATUS_FAILED = 0x02;

	public boolean commStat = true;
	private SystemInformation sysInfo = null;
	
/* SystemManagementComm constructor */
public SystemManagementComm(long moid) {
		try {			// see if this blade PAC has a live connection
            ASMLog.info.println("RTD SystemManagementComm getDefaultServerConnection for moid="+moid);
            this.moid = moid;
            serverConn =ITDCommManager.getInstance().getDefaultServerConnection(moid);
            ASMLog.info.println("RTD ServerConnection tok="+serverConn.getToken());
            this.setCommStatus(COMM_STATUS_OK);
        } catch ( MPACommException x ) {
            /**
             * This blade was not able to be accessed via the BC blade sharing channel
             */
			ASMLog.info.println("In serverConn catch block");
            x.printStackTrace( ASMLog.verbose );
			if(serverConn != null) {
				serverConn.setCommStatus(COMM_STATUS_FAILED);
			} else {
				this.commStat = false;
				ASMLog.info.println("serverConn is null");								
			}
        }	
	}	
/* builds a SystemInformation object for this connection's provider */
	public SystemInformation getSystemInformationObject() {
		return new SystemInformation(serverConn.getProvider(),moid);
	}
/* get Comm Provider*/
	public CommProvider discoverCommProvider() {
      try {
	    return serverConn.getProvider();
      } 
      catch (Exception exc) 
	  {
		exc.printStackTrace(ASMLog.verbose);
      }
		return null;	  
	}
	
 abstract public long getChassisMOID();

/* frees up the communication link to the blade, for this case to blade's BCMC */
public boolean disconnectCommProvider() {
	try {
		ASMLog.info.println("SystemManagementComm.disconnectCommProvider(moid) for moid "+serverConn.getMoid()+", serverConn tok="+serverConn.getToken());
		ITDCommManager.getInstance().disconnect(serverConn);
		return true;
	} catch (Exception e) {
		return false;
	}
}	// end of disconnectCommProvider
               
/* update the comm status of the server connection */
public boolean setCommStatus(byte commStatus) {
	serverConn.setCommStatus(commStatus);
	return true;
}

	public long getToken() {
		return serverConn.getToken();
	}
	
	public byte getCommStatus() {
		return serverConn.getCommStatus();
	}

    public boolean getIsGood() {
        return this.commStat;
    }
    public void setIsGood( boolean isGood ) {
        this.commStat = isGood;
    }

	public long getMOID() {
		return serverConn.getMoid();
	}

  /**
   * Finalize method of SystemManagementComm Object, disconnects the comm provider
   */
  public void finalize() throws Throwable {
	ASMLog.info.println("SystemManagementComm finalize"+" diconnecting");
    disconnectCommProvider();
    super.finalize();
  }	// end of finalize method
}	// end of class
