/*
 * Stand-in for IBM Director's management processor assistant
 * com.ibm.sysmgt.app.mpa.server.commmgr.ServerConnection (cannot be had): a connection the
 * communication manager opened to a managed object's service processor: its token, the
 * CommProvider to talk through and the communication status its user reports (1 ok, 2 failed).
 */
package com.ibm.sysmgt.app.mpa.server.commmgr;

import com.ibm.sysmgt.lib.comm.CommProvider;

public class ServerConnection {
    private final long moid;
    private final long token;
    private final CommProvider provider;
    private byte commStatus = 1;

    ServerConnection(long moid, long token, CommProvider provider) {
        this.moid = moid;
        this.token = token;
        this.provider = provider;
    }

    public long getMoid() {
        return moid;
    }

    public long getToken() {
        return token;
    }

    public CommProvider getProvider() {
        return provider;
    }

    public synchronized void setCommStatus(byte status) {
        commStatus = status;
    }

    public synchronized byte getCommStatus() {
        return commStatus;
    }
}
