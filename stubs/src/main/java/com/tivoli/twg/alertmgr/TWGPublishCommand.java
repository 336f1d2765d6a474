/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGPublishCommand (the Director server cannot be
 * had): the command that publishes an event type or its details to Director's event manager.
 */
package com.tivoli.twg.alertmgr;

import com.tivoli.twg.libs.Command;

import standin.director.EventManager;

public class TWGPublishCommand extends Command {
    private final Object published;

    public TWGPublishCommand(TWGPublishEventType type) {
        super(EventManager.nodeName(), EventManager.PUBLISH);
        published = type;
    }

    public TWGPublishCommand(TWGPublishDetail detail) {
        super(EventManager.nodeName(), EventManager.PUBLISH);
        published = detail;
    }

    public Object getPublished() {
        return published;
    }
}
