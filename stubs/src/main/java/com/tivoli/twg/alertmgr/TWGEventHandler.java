/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGEventHandler (the Director server cannot be
 * had): an event action plug-in. Director asks it for its parameters (GetInfo), has the user's values
 * checked (ValidateParm) and hands it the events of an event-action plan (ProcessEvent).
 */
package com.tivoli.twg.alertmgr;

public interface TWGEventHandler {
    boolean Init();

    boolean Term();

    boolean GetInfo(TWGActionInfo info);

    TWGMessage ValidateParm(TWGActionParm parm);

    boolean ProcessEvent(TWGEvent event, TWGActionInfo info);
}
