/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.SendEvent (the Director server cannot be had):
 * hands an event from a created, open service node to Director's event manager
 * (standin.director.EventManager). An event without a time is refused.
 */
package com.tivoli.twg.alertmgr;

import com.tivoli.twg.libs.ServiceNode;

import standin.director.EventManager;

public class SendEvent {
    public static boolean asynch(ServiceNode node, TWGBaseEvent event) {
        try {
            node.Name();
        } catch (Exception e) {
            return false;
        }
        if (event == null || event.getDate() == null) return false;
        EventManager.receive(event);
        return true;
    }
}
