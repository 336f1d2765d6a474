package com.ibm.sysmgt.cim.cdm;

/**
 * Stop: ends the running test set, interrupts the test thread's wait for
 * the result and asks the provider to discontinue the running test.
 */
class DiagsGUIClosure2 extends Thread
{
	DiagsGUI gui;

	DiagsGUIClosure2(DiagsGUI gui)
	{
		this.gui = gui;
	}

	public void run()
	{
		gui.runningSet = false;
		if (gui.TestThread != null)
			gui.TestThread.interrupt();
		if (gui.currentTest == null || gui.currentTest.getResultPath() == null)
			return;
		try {
			gui.diagsClient.DiscontinueTest(gui.currentTest, gui.currentDevice);
		} catch (Exception e) {
			// the providers answer DiscontinueTest without the TestingStopped out parameter
			System.out.println("Test discontinued");
		}
	}
}
