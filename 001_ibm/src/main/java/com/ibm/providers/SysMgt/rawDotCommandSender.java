/*
 * Formats a raw dot command, prints it to standard output, sends it through the command provider
 * of the inband session at the targeted index, and returns the reply bytes. The target index and
 * the last reply are static fields, so setting the target through any instance changes it for
 * every later call.
 */
package com.ibm.providers.SysMgt;

import com.ibm.sysmgt.lib.comm.CommProvider;
import com.ibm.sysmgt.lib.comm.InbandAccess;
import com.ibm.sysmgt.lib.comm.SPCmdBase;
import com.ibm.sysmgt.lib.comm.dotcommand.SPBase;
import com.ibm.sysmgt.lib.exception.SPException;
import com.ibm.sysmgt.lib.protocol.dotcommand.CommandFormatter;
import com.ibm.util.debug.ASMLog;

/**
 * Sends a raw dot command to the targeted service processor and returns its reply.
 *	<p>
 */


public class rawDotCommandSender 
{
	private CommProvider comm;
	private int index;
	private static byte[] result;
	private static int targetedSPInstance = 0; //default is instance zero

	public static byte[] getResultOfCommand(byte cmdToExecute[]) throws SPException 
	{
		try 
		{
			int spCount = SPBase.querySPInstanceCount();
			cmdToExecute = CommandFormatter.format(cmdToExecute);
			// Commands under 30 bytes print as one display string. Longer ones print only their
			// first 30 bytes, one per line.
			if(cmdToExecute.length < 30) {
				System.out.println(CommandFormatter.getDisplayStringDotCmd(cmdToExecute));
			} else {
				displayDotCmd(cmdToExecute, 30);
			}

			// An index past the last instance only prints a warning, and the send is still
			// attempted.
			if(targetedSPInstance > (spCount - 1)) {
				System.out.println("getResultOfCommand: requested targetedSPInstance exceeds # of SPs!");
			}
			System.out.println("Getting SPBase for instance = " + targetedSPInstance + ". spCount = " + spCount); 
			result = (((SPCmdBase)InbandAccess.getCommSessionForIndex(targetedSPInstance).getCommProvider()).sendCommand(cmdToExecute));
			// This echoes the formatted command again after the send, not the reply.
			if(cmdToExecute.length < 30) {
				System.out.println(CommandFormatter.getDisplayStringDotCmd(cmdToExecute));
			} else {
				displayDotCmd(cmdToExecute, 30);
			}
		} catch (SPException spe) {
			System.out.println("Caught SPException: " + spe);
			spe.printStackTrace(ASMLog.verbose);
			throw spe;
		}
			
		return result;
	}

	public void setTargetedSPInstance(int idx) 
	{
		targetedSPInstance = idx;
	}

	private static void displayDotCmd(byte[] command, int numOfByteToShow)
	{
		 for(int i =0; i < numOfByteToShow; i++) 
		 {
			// Stops early when the command is shorter than requested, so a 10-byte command prints
			// 10 lines.
			if(i >= command.length) {
				return;
			}
			System.out.println(command[i] + ".");
		}
	}
}
