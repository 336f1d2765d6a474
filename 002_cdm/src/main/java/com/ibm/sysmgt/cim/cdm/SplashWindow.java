package com.ibm.sysmgt.cim.cdm;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

 /**
  * A simple SplashWindow which will hold a loading prograss bar while the 
  * main window is loading.
   */
class SplashWindow extends JWindow
{
	JProgressBar p_bar = new JProgressBar();

	/**
	 * Constructs the SplashWindow by adding the supplied imageURL to the center
	 * of the window and adds a progressBar to the bottom of the screen. 
	 * 
	 * @param imageURL The reference to the internal image which will be used in
	 *		Splashscreen.
	 * @param f - parentFrame to the SplashWindow.
	 */
	public SplashWindow(String imageURL, Frame f)
	{
		super(f);

		JComponent imageLabel = new JLabel(new ImageIcon(ClassLoader.getSystemResource(imageURL)));
		getContentPane().add(imageLabel, BorderLayout.CENTER);
		getContentPane().add(p_bar, BorderLayout.SOUTH);
		pack();

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = imageLabel.getPreferredSize();
		setLocation(screenSize.width/2 - labelSize.width/2, screenSize.height/2 - labelSize.height/2);

		p_bar.setMinimum(0);
		p_bar.setMaximum(1000);
		p_bar.setStringPainted(true);

		setVisible(true);
		imageLabel = null;
		f = null;

	}

	/**
	 * Sets the internal progress bar to the supplied value. 
	 * 
	 * @param value State of progress bar
	 */
	public void setProgressValue(int value)
		{p_bar.setValue(value);}

	/** Closes and Disposes of SplashWindow.
	*/
	public void close()
	{
		setVisible(false);
		dispose();	
	}
}
