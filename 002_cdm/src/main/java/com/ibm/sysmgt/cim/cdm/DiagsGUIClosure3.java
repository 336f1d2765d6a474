package com.ibm.sysmgt.cim.cdm;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Key listener of the test set table: the Delete key removes the selected
 * row and its test/device pair from the test set.
 */
class DiagsGUIClosure3 extends KeyAdapter
{
	DiagsGUI gui;

	DiagsGUIClosure3(DiagsGUI gui)
	{
		this.gui = gui;
	}

	public void keyPressed(KeyEvent e)
	{
		int row = gui.set_table.getSelectedRow();
		if (e.getKeyCode() != KeyEvent.VK_DELETE || row < 0 || gui.testRunning)
			return;
		gui.testSetModel.removeRow(row);
		// the set holds pairs: test, then device
		gui.testSet.removeElementAt(2*row + 1);
		gui.testSet.removeElementAt(2*row);
		for (int i = row; i < gui.testSetModel.getRowCount(); i++)
			gui.testSetModel.setValueAt(new Integer(i+1), i, 0);

		if (!gui.tree.isSelectionEmpty())
			gui.setGUIState(DiagsGUI.STARTABLE);
		else if (gui.testSet.isEmpty())
			gui.setGUIState(DiagsGUI.INITIAL);
		else
			gui.setGUIState(DiagsGUI.JUST_TESTSET);
	}
}
