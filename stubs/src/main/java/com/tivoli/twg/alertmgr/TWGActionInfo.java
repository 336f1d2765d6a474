/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGActionInfo (the Director server cannot be had):
 * an event action as its plug-in describes it (title, parameters, persistence, logging level) and as
 * a plan runs it: each run takes a new key in the action log (newRun).
 */
package com.tivoli.twg.alertmgr;

import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

public class TWGActionInfo {
    private String titleKey;
    private String titleBundle;
    private final List<TWGActionParm> parms = new ArrayList<TWGActionParm>();
    private boolean persistent;
    private boolean extendedLogging;
    private long logKey;

    public void setTitle(String key, String bundle) {
        titleKey = key;
        titleBundle = bundle;
    }

    public String getTitle() {
        return ResourceBundle.getBundle(titleBundle).getString(titleKey);
    }

    public void addParm(TWGActionParm parm) {
        parms.add(parm);
    }

    /** The parameter with the index given, or null. */
    public TWGActionParm getParm(int index) {
        for (TWGActionParm p : parms) if (p.getIndex() == index) return p;
        return null;
    }

    public List<TWGActionParm> getParms() {
        return new ArrayList<TWGActionParm>(parms);
    }

    public void setPersistent() {
        persistent = true;
    }

    public void setExtendedLogging() {
        extendedLogging = true;
    }

    public long getLogKey() {
        return logKey;
    }

    /** Starts a run of the action: a new action log key. */
    public long newRun() {
        logKey = TWGActionLogManager.newLogKey();
        return logKey;
    }
}
