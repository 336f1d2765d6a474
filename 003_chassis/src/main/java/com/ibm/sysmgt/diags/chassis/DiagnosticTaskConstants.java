package com.ibm.sysmgt.diags.chassis;

import com.tivoli.twg.libs.TWGEnvironment;

import java.io.File;

/**
 * Names shared by the chassis diagnostic tasks: the data store of the results log,
 * the readable results file and the subtasks the whole diagnostic task runs.
 */
public interface DiagnosticTaskConstants
{
	// the Director data store holding the results log
	public static final String DATASTORENAME = ".\\..\\data\\DiagResults.dat";

	// the readable results file, rewritten from the results log
	public static final String FILENAME = TWGEnvironment.getLogDirectory() + File.separator + "Diagnostic Results.log";

	// the diagnostic subtasks
	public static final String[] diagnosticTaskIDs = {"ChassisLightPath", "ChassisMMBIST", "ChassisI2CResult",
										"ChassisRS485Test", "ChassisSEL", "SwitchModuleExtDiag"};
}
