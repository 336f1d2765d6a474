/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.ObjectQueue (the Director server cannot be had):
 * a first-in first-out queue whose dequeue() waits for an object; null may be queued.
 */
package com.tivoli.twg.libs;

import java.util.LinkedList;

public class ObjectQueue {
    private final LinkedList<Object> queue = new LinkedList<Object>();

    public synchronized void enqueue(Object o) {
        queue.addLast(o);
        notifyAll();
    }

    public synchronized Object dequeue() throws InterruptedException {
        while (queue.isEmpty()) wait();
        return queue.removeFirst();
    }

    public synchronized int getQueueLength() {
        return queue.size();
    }
}
