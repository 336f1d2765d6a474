package com.ibm.sysmgt.cim.cdm;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Mouse listener of the device tree: a double click on a test runs that
 * test alone; the popup trigger selects the node under the mouse and shows
 * the popup menu.
 */
class DiagsGUIClosure extends MouseAdapter
{
	DiagsGUI gui;

	DiagsGUIClosure(DiagsGUI gui)
	{
		this.gui = gui;
	}

	public void mousePressed(MouseEvent e)
	{
		showPopup(e);
	}

	public void mouseReleased(MouseEvent e)
	{
		showPopup(e);
	}

	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() != 2 || gui.testRunning)
			return;
		TreePath path = gui.tree.getPathForLocation(e.getX(), e.getY());
		if (path == null || !((DefaultMutableTreeNode)path.getLastPathComponent()).isLeaf()
				|| path.getPathCount() != 3)
			return;
		gui.setGUIState(DiagsGUI.RUNNING);
		gui.testRunning = true;
		gui.spawnTest(true);
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		TreePath path = gui.tree.getPathForLocation(e.getX(), e.getY());
		if (path != null)
			gui.tree.setSelectionPath(path);
		if (gui.popupMenu.getComponentCount() > 0)
			gui.popupMenu.show(gui.tree, e.getX(), e.getY());
	}
}
