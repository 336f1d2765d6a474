/*
 * Stand-in for IBM Director's com.tivoli.twg.libs.ServiceNode (the Director server cannot be had): a
 * named endpoint of Director's in-process command routing. Create() registers the node under its
 * name (false when the name is taken), Close() withdraws it. A command sent from a created node is
 * handed, before the call returns, to the default listener of the node its destination names.
 */
package com.tivoli.twg.libs;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ServiceNode {
    private static final Map<String, ServiceNode> nodes = new HashMap<String, ServiceNode>();

    private final String name;
    private CommandReceivedListener listener;
    private boolean created;
    private boolean closed;

    public ServiceNode(String name) throws BadServiceNodeImplException {
        if (name == null || name.length() == 0) throw new BadServiceNodeImplException("a service node needs a name");
        this.name = name;
    }

    /** The unique id of this Director server: derived from its host name. */
    public static byte[] LocalUniqueID() {
        String host;
        try {
            host = InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            host = "localhost";
        }
        UUID id = UUID.nameUUIDFromBytes(host.getBytes(StandardCharsets.UTF_8));
        byte[] b = new byte[16];
        for (int i = 0; i < 8; i++) {
            b[i] = (byte) (id.getMostSignificantBits() >>> (56 - 8 * i));
            b[8 + i] = (byte) (id.getLeastSignificantBits() >>> (56 - 8 * i));
        }
        return b;
    }

    public void RegisterDefaultCommandListener(CommandReceivedListener l) {
        listener = l;
    }

    public boolean Create() throws ServiceNodeException {
        synchronized (nodes) {
            if (closed) throw new ServiceNodeClosedException(name);
            if (created) return true;
            if (nodes.containsKey(name)) return false;
            nodes.put(name, this);
            created = true;
            return true;
        }
    }

    public String Name() throws ServiceNodeClosedException {
        if (closed) throw new ServiceNodeClosedException(name);
        return name;
    }

    public void Close() throws ServiceNodeException {
        synchronized (nodes) {
            if (closed) throw new ServiceNodeClosedException(name);
            closed = true;
            if (nodes.get(name) == this) nodes.remove(name);
        }
    }

    public void SendAsynchCommand(Command command) throws ServiceNodeException {
        SendCommand(command);
    }

    /** Sends the command and gives back what the receiving listener answered. */
    public boolean SendCommand(Command command) throws ServiceNodeException {
        ServiceNode to;
        synchronized (nodes) {
            if (closed) throw new ServiceNodeClosedException(name);
            if (!created) throw new ServiceNodeException("service node " + name + " was not created");
            to = nodes.get(command.Destination());
        }
        if (to == null || to.listener == null)
            throw new ServiceNodeException("no service node " + command.Destination() + " takes commands");
        return to.listener.CommandReceived(to, command);
    }
}
