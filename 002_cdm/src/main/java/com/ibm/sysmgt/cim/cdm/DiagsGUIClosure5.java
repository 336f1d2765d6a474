package com.ibm.sysmgt.cim.cdm;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closing the main window does what File > Exit does.
 */
class DiagsGUIClosure5 extends WindowAdapter
{
	DiagsGUI gui;

	DiagsGUIClosure5(DiagsGUI gui)
	{
		this.gui = gui;
	}

	public void windowClosing(WindowEvent e)
	{
		gui.diagsClient.cleanup();
		System.exit(0);
	}
}
