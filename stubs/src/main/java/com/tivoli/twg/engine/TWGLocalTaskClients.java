/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGLocalTaskClients (the Director server cannot be
 * had): the clients of a task activation and the task status each client reported. A status outside
 * 0 (not started), 1 (running) and 2 (done) counts as a client error.
 */
package com.tivoli.twg.engine;

import java.util.LinkedHashMap;
import java.util.Map;

public class TWGLocalTaskClients {
    private final Map<TWGLocalManagedObject, Integer> clients = new LinkedHashMap<TWGLocalManagedObject, Integer>();

    public TWGLocalTaskClients(TWGLocalManagedObject[] clients) {
        for (int i = 0; i < clients.length; i++) this.clients.put(clients[i], Integer.valueOf(0));
    }

    public synchronized Object[] getAllClients() {
        return clients.keySet().toArray();
    }

    public synchronized void setClientTaskStatus(TWGLocalManagedObject client, int status) {
        if (clients.containsKey(client)) clients.put(client, Integer.valueOf(status));
    }

    public synchronized int getClientTaskStatus(TWGLocalManagedObject client) {
        Integer s = clients.get(client);
        return s == null ? 0 : s.intValue();
    }

    public synchronized boolean hadClientErrors() {
        for (Integer s : clients.values())
            if (s.intValue() < 0 || s.intValue() > 2) return true;
        return false;
    }
}
