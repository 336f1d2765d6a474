/*
 * Stand-in infrastructure (no product or outside class): the part of the simulated IBM Director server
 * that hosts a task server extension. It does what Director does with an extension: creates it by
 * class name, serverActivate(task), runs it on a thread of its own (in a thread group of its own, so
 * the threads it starts can be waited for), subtaskActivate for one managed object, sends it console
 * commands, and at the end serverDeactivate.
 */
package standin.director;

import com.tivoli.twg.engine.TWGLocalManagedObject;
import com.tivoli.twg.engine.TWGLocalTaskClients;
import com.tivoli.twg.engine.TWGObject;
import com.tivoli.twg.engine.TWGTask;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.engine.TWGTaskServer;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.ServiceNode;

public class Host {
    public static final String DIAGS_SERVER = "com.ibm.sysmgt.diags.chassis.server.DiagsTaskServer";
    public static final String DIAGS_TASK = "com|ibm|chassis|diags|DiagsTask";

    private static int consoles;

    private final TWGTaskServer server;
    private final TWGTask task;
    private final boolean activated;
    private final ThreadGroup group;
    private final Thread runThread;
    private ServiceNode console;

    /** Starts the extension: a fresh event manager, the constructor, serverActivate and run(). */
    public Host(String serverClass, String taskID) throws Exception {
        EventManager.clear();
        server = (TWGTaskServer) Class.forName(serverClass).getDeclaredConstructor().newInstance();
        task = new TWGTask(taskID);
        activated = server.serverActivate(task);
        group = new ThreadGroup(serverClass);
        runThread = new Thread(group, server, "TaskServer " + taskID);
        runThread.start();
    }

    public TWGTask getTask() {
        return task;
    }

    public boolean wasActivated() {
        return activated;
    }

    /**
     * Activates the subtask for one managed object and waits until the activation has ended and
     * the threads the extension started for it are done (or, when the extension leaves the
     * activation open, until it has been idle for two seconds).
     */
    public TWGTaskActivation activate(String subtaskID, long moid, int[] returnCode) throws InterruptedException {
        TWGObject mo = TWGObject.FindObject(moid);
        if (mo == null) throw new IllegalArgumentException("Director knows no managed object " + moid);
        TWGLocalManagedObject client = new TWGLocalManagedObject(mo);
        TWGTaskActivation activation = new TWGTaskActivation(new TWGTask(subtaskID),
                new TWGLocalTaskClients(new TWGLocalManagedObject[] {client}), System.getProperty("user.name"),
                "Chassis diagnostics: " + subtaskID);
        int rc = server.subtaskActivate(activation);
        if (returnCode != null) returnCode[0] = rc;
        long idleSince = -1;
        while (true) {
            Thread busy = extensionThread();
            if (busy != null) {
                busy.join();
                idleSince = -1;
            } else if (activation.waitForEnd(100)) {
                if (extensionThread() == null) break;
            } else if (idleSince < 0) {
                idleSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - idleSince > 2000) {
                break;
            }
        }
        return activation;
    }

    private Thread extensionThread() {
        Thread[] threads = new Thread[group.activeCount() + 8];
        int n = group.enumerate(threads, true);
        for (int i = 0; i < n; i++) if (threads[i] != runThread && threads[i].isAlive()) return threads[i];
        return null;
    }

    /** Sends a console command to the extension's service node and gives it back answered. */
    public Command console(long code, Object[] parms) throws Exception {
        if (console == null) {
            synchronized (Host.class) {
                console = new ServiceNode("DirectorConsole" + (++consoles));
            }
            console.Create();
        }
        Command command = new Command(task.getServiceNode(), code);
        for (int i = 0; i < parms.length; i++) command.AddObjectAsInputParm(parms[i]);
        console.SendCommand(command);
        return command;
    }

    /** serverDeactivate; true when run() has ended within the time given. */
    public boolean stop(long millis) throws Exception {
        server.serverDeactivate();
        runThread.join(millis);
        if (console != null) console.Close();
        return !runThread.isAlive();
    }
}
