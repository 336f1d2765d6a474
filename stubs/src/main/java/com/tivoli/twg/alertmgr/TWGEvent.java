/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGEvent (the Director server cannot be had):
 * an event as an event action sees it.
 */
package com.tivoli.twg.alertmgr;

public abstract class TWGEvent {
    /** The event type family, in the words of the sender's language. */
    public abstract String getLocalizedTypeFamily();

    /** The text given with Director's event variables (&date, &time, &type, ...) filled in. */
    public abstract String expandString(String text);
}
