package com.ibm.sysmgt.diags.chassis;

import com.ibm.sysmgt.diags.chassis.events.DiagEvent;

public interface DiagnosticTask
{
	/**
	 * @return list of (diagnostic) events "requested" by task. Null array 
	 * 		implies no events requested
	 * @param unitId The diagnostic unit that is to be tested.  Tasks might perform 
	 * 		operations on one or more of the components in the diagnostic unit
	*/
	public abstract DiagEvent[] runDiagnosticTask(long unitId);
}
