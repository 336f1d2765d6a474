package com.ibm.sysmgt.cim.cdm;

import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

/**Extends JFrame in order to provide a single location for
* setting of a consistant Look and Feel.
*/
public class  JxFrame extends JFrame
{
	public JxFrame()
	{
		setLF();
	}

	private void setLF()
	{
		String systemLook = UIManager.getSystemLookAndFeelClassName();
		try
		{
			UIManager.setLookAndFeel(systemLook);
		}
		catch (UnsupportedLookAndFeelException unsupportedlookandfeelexception)
		{
			System.err.println((new StringBuffer()).append("UnsupportedLookAndFeel: ").append(systemLook).toString());
		}
		catch (Exception exception1)
		{
			System.err.println((new StringBuffer()).append("Error ").append(systemLook).append(": ").append(exception1).toString());
		}
	}
}
