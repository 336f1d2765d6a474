/*
 * Stand-in for IBM Director's com.tivoli.twg.engine.TWGTaskActivation (the Director server cannot be
 * had): one activation of a subtask on its clients. It keeps every status the task server reports and
 * the status each client was deactivated with. The activation has ended once a final status (-1
 * complete, -2 failed) was reported or every client was deactivated.
 */
package com.tivoli.twg.engine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TWGTaskActivation {
    public static final int ACT_STATUS_ACTIVE = 1;

    private static long lastID;

    private final TWGTask subtask;
    private final TWGLocalTaskClients clients;
    private final String user;
    private final String title;
    private final long serverActID;
    private final List<Integer> statuses = new ArrayList<Integer>();
    private final Map<Long, Integer> deactivated = new LinkedHashMap<Long, Integer>();
    private boolean ended;

    public TWGTaskActivation(TWGTask subtask, TWGLocalTaskClients clients, String user, String title) {
        this.subtask = subtask;
        this.clients = clients;
        this.user = user;
        this.title = title;
        synchronized (TWGTaskActivation.class) {
            serverActID = ++lastID;
        }
    }

    public TWGTask getSubtask() {
        return subtask;
    }

    public TWGLocalTaskClients getClients() {
        return clients;
    }

    public long getServerActID() {
        return serverActID;
    }

    public String getUser() {
        return user;
    }

    public String getTitle() {
        return title;
    }

    public synchronized void setStatus(int status) {
        statuses.add(Integer.valueOf(status));
        if (status == -1 || status == -2) end();
    }

    public synchronized void deactivateClient(long moid, int status) {
        deactivated.put(Long.valueOf(moid), Integer.valueOf(status));
        if (clients == null || deactivated.size() >= clients.getAllClients().length) end();
    }

    public synchronized void deactivateClients(boolean force) {
        if (clients != null) {
            Object[] all = clients.getAllClients();
            for (int i = 0; i < all.length; i++) {
                Long id = Long.valueOf(((TWGObject) ((TWGLocalManagedObject) all[i]).getMO()).ObjectID());
                if (!deactivated.containsKey(id)) deactivated.put(id, Integer.valueOf(clients.getClientTaskStatus((TWGLocalManagedObject) all[i])));
            }
        }
        end();
    }

    private void end() {
        ended = true;
        notifyAll();
    }

    /** Waits until the activation has ended; false when it has not within the time given. */
    public synchronized boolean waitForEnd(long millis) throws InterruptedException {
        long until = System.currentTimeMillis() + millis;
        while (!ended && System.currentTimeMillis() < until) wait(Math.max(1, until - System.currentTimeMillis()));
        return ended;
    }

    public synchronized List<Integer> getStatuses() {
        return new ArrayList<Integer>(statuses);
    }

    public synchronized Map<Long, Integer> getDeactivatedClients() {
        return new LinkedHashMap<Long, Integer>(deactivated);
    }
}
