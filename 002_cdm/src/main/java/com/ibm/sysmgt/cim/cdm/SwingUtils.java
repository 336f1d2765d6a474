package com.ibm.sysmgt.cim.cdm;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window helpers.
 */
public class SwingUtils
{
	/**
	 * Centers the window on the screen, with the size it has.
	 * @param window
	 */
	public static void CenterWindow(Window window)
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		window.setLocation((screenSize.width - size.width)/2, (screenSize.height - size.height)/2);
	}
}
