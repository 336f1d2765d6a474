/*
 * Handles commands from the diagnostics console. Input parameter 0 is an event filter. The command
 * code picks one action: return the filtered results, clear the log, or remove listed entries. The
 * clear and remove paths then rewrite the results file. Only the three caught stream and class
 * exceptions are logged here; others propagate to the caller.
 */
package com.ibm.sysmgt.diags.chassis.server;

import com.ibm.sysmgt.diags.chassis.DiagnosticTaskConstants;
import com.ibm.sysmgt.diags.chassis.events.DiagEventConstants;
import com.ibm.sysmgt.diags.chassis.log.DiagLog;
import com.ibm.sysmgt.diags.chassis.log.DiagResultsLogReader;
import com.tivoli.twg.libs.Command;
import com.tivoli.twg.libs.CommandReceivedListener;
import com.tivoli.twg.libs.ServiceNode;
import com.tivoli.twg.log.TWGRas;

import java.io.NotSerializableException;
import java.io.ObjectStreamException;
import java.util.Vector;

/**
 * Command Listener for the Diagnostics Console agent
 */
public class DiagConsoleCommandListener implements CommandReceivedListener,
		DiagEventConstants,DiagnosticTaskConstants {

	/**
	 * Receive commands from the Diagnostics Console and determine what to do
	 */
	public boolean CommandReceived(ServiceNode serviceNode, Command command) {
		try {
			// Starts as success; only the 259 path with unusable keys or filter sets it to 1.
			command.SetReturnCode(0L);
			String eventFilter = (String) command.GetObjectFromInputParm(0);
			DiagResultsLogReader diagnosticsLog = new DiagResultsLogReader(eventFilter);
			
			DiagLog log = DiagLog.getInstance();
			System.out.println("Execute command " + command.CommandCode() +
								" Event Filter " + eventFilter);
			// 257: get log, 258: clear log, 259: remove entries
			if (command.CommandCode() == 257L)
				command.AddObjectAsOutputParm(diagnosticsLog.getResults());
			else if (command.CommandCode() == 258L) {
				System.out.println("Clear diag log command issued...");
				// The filter "all" clears every entry; any other value clears only entries
				// matching that filter, and the Boolean result is returned as the output
				// parameter.
				if (eventFilter.equals("all") )
					command.AddObjectAsOutputParm(new Boolean(log.clear()));
				else
					command.AddObjectAsOutputParm(new Boolean(log.clear(eventFilter)));
				diagnosticsLog.writeLogToFile();
			} else if (command.CommandCode() == 259L) {
				// Removal needs a non-empty key Vector at input 1 and a non-null filter; otherwise
				// no output parameter is added and the return code becomes 1.
				if (command.NumInputParms() > 0) {
					Vector keys = (Vector) command.GetObjectFromInputParm(1);
					if (keys != null && !keys.isEmpty() && eventFilter != null) {
						command.AddObjectAsOutputParm(new Boolean(log
								.removeEntry(keys, eventFilter)));
						diagnosticsLog.writeLogToFile();
					} else
						command.SetReturnCode(1L);
				}
			}
		} catch (ClassNotFoundException cnfe) {
			cnfe.printStackTrace(System.out);
		} catch (NotSerializableException nse) {
			nse.printStackTrace(System.out);
			TWGRas.entry(2147483648L, "DiagsTaskServer NotSerializableException");
		} catch (ObjectStreamException ose) {
			ose.printStackTrace();
			TWGRas.entry(2147483648L, "DiagsTaskServer ObjectStreamException");
		}
		
		// True is returned for every code, including unknown ones, which get no output parameter.
		return true;
	}

	

}
