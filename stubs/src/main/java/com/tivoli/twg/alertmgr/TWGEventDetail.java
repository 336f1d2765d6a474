/*
 * Stand-in for IBM Director's com.tivoli.twg.alertmgr.TWGEventDetail (the Director server cannot be
 * had): one detail of an event, an id with its data.
 */
package com.tivoli.twg.alertmgr;

public class TWGEventDetail {
    private final String id;
    private final Object data;

    public TWGEventDetail(String id, String data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public Object getData() {
        return data;
    }
}
