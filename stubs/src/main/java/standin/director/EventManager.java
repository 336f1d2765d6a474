/*
 * Stand-in infrastructure (no product or outside class): the event manager of the simulated IBM
 * Director server. It is the service node TWGEventServer, which takes the event types and details
 * published to it, and it takes the events sent (SendEvent). Events are kept in the order they came,
 * and each is handed, as it comes, to the actions of the event-action plan (addAction), one event at
 * a time: each action run takes a new key in the action log.
 */
package standin.director;

import java.util.ArrayList;
import java.util.List;

import com.tivoli.twg.alertmgr.TWGActionInfo;
import com.tivoli.twg.alertmgr.TWGBaseEvent;
import com.tivoli.twg.alertmgr.TWGEventHandler;
import com.tivoli.twg.alertmgr.TWGPublishCommand;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandReceivedListener;
import com.tivoli.twg.libs.ServiceNode;

public class EventManager {
    public static final long PUBLISH = 0x4000;
    private static final String NAME = "TWGEventServer";

    private static final List<Object> published = new ArrayList<Object>();
    private static final List<TWGBaseEvent> events = new ArrayList<TWGBaseEvent>();
    private static final List<Object[]> actions = new ArrayList<Object[]>();

    static {
        try {
            ServiceNode node = new ServiceNode(NAME);
            node.RegisterDefaultCommandListener(new CommandReceivedListener() {
                public boolean CommandReceived(ServiceNode n, Command c) {
                    if (c.CommandCode() != PUBLISH || !(c instanceof TWGPublishCommand)) {
                        c.SetReturnCode(1);
                        return false;
                    }
                    synchronized (EventManager.class) {
                        published.add(((TWGPublishCommand) c).getPublished());
                    }
                    return true;
                }
            });
            node.Create();
        } catch (Exception e) {
            throw new IllegalStateException("the event manager cannot start: " + e);
        }
    }

    public static String nodeName() {
        return NAME;
    }

    public static synchronized void receive(TWGBaseEvent event) {
        events.add(event);
        for (Object[] a : actions) {
            ((TWGActionInfo) a[1]).newRun();
            ((TWGEventHandler) a[0]).ProcessEvent(event, (TWGActionInfo) a[1]);
        }
    }

    /** Adds an action to the event-action plan: every event that comes from now on goes to it. */
    public static synchronized void addAction(TWGEventHandler handler, TWGActionInfo info) {
        actions.add(new Object[] {handler, info});
    }

    /** Published event types and details, in the order they came. */
    public static synchronized List<Object> getPublished() {
        return new ArrayList<Object>(published);
    }

    public static synchronized List<TWGBaseEvent> getEvents() {
        return new ArrayList<TWGBaseEvent>(events);
    }

    /** Forgets what was published and sent and the event-action plan (a fresh server start). */
    public static synchronized void clear() {
        published.clear();
        events.clear();
        actions.clear();
    }
}
