package com.ibm.sysmgt.cim.cdm;

/**
 * Runs the test set, or the selected test alone, off the event thread.
 */
class DiagsGUIClosure4 extends SwingWorker
{
	DiagsGUI gui;
	boolean runOne;

	DiagsGUIClosure4(DiagsGUI gui, boolean runOne)
	{
		this.gui = gui;
		this.runOne = runOne;
	}

	public Object construct()
	{
		return gui.runTest(runOne);
	}
}
