/*
 * Stand-in infrastructure (no product or outside class): the launcher of the simulated IBM Director
 * server for the chassis diagnostics extension. It does the Director server's part (standin.director.Host)
 * and prints what came of it:
 *
 *   java standin.director.Launcher [<subtask ID> [managed object id]] [--events <file name> [--reset]]
 *                                  [--console 258 <filter> | --console 259 <filter> <key>[,<key>...]]
 *
 * The managed object is the simulated chassis (chassis.state), or for SwitchModuleExtDiag its first
 * switch module. With --events, the event-action plan gets the extension's event action
 * (DiagEventHandler, "Write diagnostic event to text file") with that file name, appending, or with
 * --reset resetting the file for each event; each event sent is handed to it, and the file it wrote
 * (in .\..\data\ of the working folder, as the action names it) is printed. Also printed: the
 * service node and what serverActivate published, the activation's statuses, the events sent (type,
 * severity, text, every detail), the text results file, the answer to console command 257 with
 * filter "all" (the stored results), and whether run() ended after serverDeactivate.
 * With --console, after the subtask (which may then be left out) Director's console sends the command
 * given: 258 clears the stored results of the filter ("all" or one test's filter), 259 removes the
 * results of the keys (as the 257 answer prints them); its return code and answer are printed.
 */
package standin.director;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.tivoli.twg.alertmgr.TWGActionInfo;
import com.tivoli.twg.alertmgr.TWGActionParm;
import com.tivoli.twg.alertmgr.TWGActionParmListBox;
import com.tivoli.twg.alertmgr.TWGActionParmLongSpinner;
import com.tivoli.twg.alertmgr.TWGActionParmTextArea;
import com.tivoli.twg.alertmgr.TWGActionParmTextBox;
import com.tivoli.twg.alertmgr.TWGBaseEvent;
import com.tivoli.twg.alertmgr.TWGEventHandler;
import com.tivoli.twg.alertmgr.TWGMessage;
import com.tivoli.twg.alertmgr.TWGEventDetail;
import com.tivoli.twg.alertmgr.TWGPartialEvent;
import com.tivoli.twg.engine.TWGManagedObject;
import com.tivoli.twg.engine.TWGObject;
import com.tivoli.twg.engine.TWGTaskActivation;
import com.tivoli.twg.libs.Command;

import standin.chassis.Chassis;

public class Launcher {
    public static final String EVENT_ACTION = "com.ibm.sysmgt.diags.chassis.EventHandler.DiagEventHandler";

    public static void main(String[] args) throws Exception {
        String subtask = null, eventsFile = null, moidArg = null;
        boolean reset = false;
        long consoleCode = 0;
        Object[] consoleParms = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--events") && i + 1 < args.length) eventsFile = args[++i];
            else if (args[i].equals("--reset")) reset = true;
            else if (args[i].equals("--console") && i + 2 < args.length) {
                consoleCode = Long.parseLong(args[++i]);
                consoleParms = new Object[] {args[++i]};
                if (consoleCode == 259 && i + 1 < args.length) {
                    Vector keys = new Vector();
                    for (String k : args[++i].split(",")) keys.add(Long.valueOf(k.trim()));
                    consoleParms = new Object[] {consoleParms[0], keys};
                }
            }
            else if (subtask == null) subtask = args[i];
            else moidArg = args[i];
        }
        if (subtask == null && consoleParms == null) {
            System.err.println("usage: java standin.director.Launcher [<subtask ID> [managed object id]] [--events <file name> [--reset]]"
                    + " [--console 258 <filter> | --console 259 <filter> <key>[,<key>...]]");
            System.exit(2);
        }
        if (!Chassis.chassis().present()) {
            System.err.println("no [chassis] in " + Chassis.FILE + " of the machine folder " + standin.Machine.dir());
            System.exit(1);
        }
        long moid = Chassis.moid(Chassis.chassis());
        long[] switches = Chassis.moids("switch");
        if (moidArg != null) moid = Long.parseLong(moidArg);
        else if ("SwitchModuleExtDiag".equals(subtask) && switches.length > 0) moid = switches[0];
        TWGObject mo = TWGObject.FindObject(moid);
        if (mo == null) {
            System.err.println("Director knows no managed object " + moid);
            System.exit(1);
        }

        Host host = new Host(Host.DIAGS_SERVER, Host.DIAGS_TASK);
        System.out.println("== Director: " + Host.DIAGS_SERVER + " started, serverActivate(" + Host.DIAGS_TASK + ") = "
                + host.wasActivated() + ", service node " + host.getTask().getServiceNode());
        List<Object> published = EventManager.getPublished();
        System.out.println("== Published to the event manager (" + published.size() + ")");
        for (Object p : published) System.out.println("  " + p);
        if (eventsFile != null && !addEventAction(eventsFile, reset)) System.exit(1);

        if (subtask != null) runSubtask(host, subtask, moid, mo);
        if (consoleParms != null) {
            Command c = host.console(consoleCode, consoleParms);
            System.out.println("== Console command " + consoleCode + " " + Arrays.asList(consoleParms) + ": return code "
                    + c.ReturnCode() + ", answer " + c.GetObjectFromOutputParm(0));
        }

        File results = new File((String) Class.forName("com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants")
                .getField("FILENAME").get(null));
        System.out.println("== Results file " + results);
        if (results.exists()) System.out.print(new String(Files.readAllBytes(results.toPath()), Charset.defaultCharset()));

        Command c = host.console(257, new Object[] {"all"});
        Object answer = c.GetObjectFromOutputParm(0);
        System.out.println("== Console command 257 \"all\": return code " + c.ReturnCode() + ", answer "
                + (answer == null ? "none" : answer.getClass().getName()));
        if (answer instanceof Map) printResults((Map) answer);

        if (eventsFile != null) {
            File written = new File(".\\..\\data\\" + eventsFile);
            System.out.println("== Event action file " + written.getAbsolutePath());
            if (written.exists()) System.out.print(new String(Files.readAllBytes(written.toPath()), Charset.defaultCharset()));
        }

        System.out.println("== serverDeactivate: run() ended " + host.stop(10000));
        System.exit(0);
    }

    private static void runSubtask(Host host, String subtask, long moid, TWGObject mo) throws Exception {
        System.out.println("== Subtask " + subtask + " on "
                + (mo instanceof TWGManagedObject ? ((TWGManagedObject) mo).getName() : "?") + " (managed object " + moid + ")");
        int[] rc = new int[1];
        TWGTaskActivation activation = host.activate(subtask, moid, rc);
        System.out.println("subtaskActivate returned " + rc[0] + "; activation statuses " + activation.getStatuses()
                + "; clients deactivated (id=status) " + activation.getDeactivatedClients());

        List<TWGBaseEvent> events = EventManager.getEvents();
        System.out.println("== Events sent (" + events.size() + ")");
        for (TWGBaseEvent e : events) {
            System.out.println("Event " + e.getType() + ", severity " + e.getSeverity() + " "
                    + TWGPartialEvent.toStringSeverity(e.getSeverity()) + ", managed object " + e.getMoid());
            System.out.println("  text: " + e.getText());
            for (Iterator i = e.getDetails().iterator(); i.hasNext();) {
                TWGEventDetail d = (TWGEventDetail) i.next();
                System.out.println("  detail " + d.getId() + " = " + d.getData());
            }
        }
    }

    /** Director's event-action plan editor: the extension's action with the file name given, checked. */
    private static boolean addEventAction(String file, boolean reset) throws Exception {
        TWGEventHandler handler = (TWGEventHandler) Class.forName(EVENT_ACTION).getDeclaredConstructor().newInstance();
        handler.Init();
        TWGActionInfo info = new TWGActionInfo();
        handler.GetInfo(info);
        System.out.println("== Event action \"" + info.getTitle() + "\" (" + EVENT_ACTION + ")");
        boolean valid = true;
        for (TWGActionParm p : info.getParms()) {
            String value;
            if (p instanceof TWGActionParmTextBox) {
                if (p.getKey().equals("FILENAME")) ((TWGActionParmTextBox) p).setValue(file);
                value = ((TWGActionParmTextBox) p).getValue();
            } else if (p instanceof TWGActionParmTextArea) {
                value = ((TWGActionParmTextArea) p).getValue();
            } else if (p instanceof TWGActionParmLongSpinner) {
                value = String.valueOf(((TWGActionParmLongSpinner) p).getValue());
            } else {
                TWGActionParmListBox list = (TWGActionParmListBox) p;
                for (int i = 0; reset && i < 2; i++) if (list.getItem(i).equals("RESET_FILE")) list.setSelected(i);
                value = list.getItem(list.getSelected());
            }
            TWGMessage refused = handler.ValidateParm(p);
            System.out.println("  " + p.getLabel() + ": " + value.replace("\n", "\\n")
                    + (refused == null ? "" : "  -- refused: " + refused.getText()));
            valid &= refused == null;
        }
        if (valid) EventManager.addAction(handler, info);
        return valid;
    }

    private static void printResults(Map results) throws Exception {
        Object labels = results.getClass().getMethod("getColumnLabels").invoke(results);
        System.out.println("columns " + labels);
        for (Iterator i = results.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            Object header = e.getKey().getClass().getMethod("getHeader").invoke(e.getKey());
            Object d = e.getValue();
            System.out.println("result " + header + " (key " + d.getClass().getMethod("getKey").invoke(d) + ")");
            List names = (List) d.getClass().getMethod("getLabels").invoke(d);
            List values = (List) d.getClass().getMethod("getValues").invoke(d);
            for (int k = 0; k < names.size(); k++)
                System.out.println("    " + names.get(k) + " = " + (k < values.size() ? values.get(k) : ""));
        }
    }
}
