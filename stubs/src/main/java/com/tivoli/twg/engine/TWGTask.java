/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGTask (the Director server cannot be had): a
 * task or subtask by its id, with the name of the service node its server registered.
 */
package com.tivoli.twg.engine;

public class TWGTask {
    private final String id;
    private String serviceNode;

    public TWGTask(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public void setServiceNode(String name) {
        serviceNode = name;
    }

    public String getServiceNode() {
        return serviceNode;
    }
}
