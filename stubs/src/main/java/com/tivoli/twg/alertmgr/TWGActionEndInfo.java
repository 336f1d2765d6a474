/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionEndInfo (the Director server cannot be
 * had): how an event action ended, for the action log entry with the key given.
 */
package com.tivoli.twg.alertmgr;

public class TWGActionEndInfo {
    private final long logKey;
    private final long status;

    public TWGActionEndInfo(long logKey, long status) {
        this.logKey = logKey;
        this.status = status;
    }

    public long getLogKey() {
        return logKey;
    }

    public long getStatus() {
        return status;
    }
}
