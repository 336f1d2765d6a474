/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGTaskServer (the Director server cannot be
 * had): the server side of a Director task. The server runs it on a thread of its own.
 */
package com.tivoli.twg.engine;

public interface TWGTaskServer extends Runnable {
    boolean serverActivate(TWGTask task);

    void serverDeactivate();

    int subtaskActivate(TWGTaskActivation activation);

    void subtaskDeactivate(TWGTaskActivation activation);
}
