package com.ibm.sysmgt.cim.cdm;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/*
*<p>A convenience class providing a JTable with uneditable cells.</p>
*/
public class UneditableJTable extends JTable
{

	/**
	*Constructor
	* @param tm TableModel
	*/
	public UneditableJTable(TableModel tm ){	
		// The model is passed unchanged; editing is blocked by the isCellEditable override,
		// whatever the model reports.
		super(tm);
	}

  	/**
	*
	* @param  row the row whose value is to be looked up
	* @param  column the column whose value is to be looked up
	* @return always false, no cell is editable
	*/
	public boolean isCellEditable(int row, int column){return false;} 
}
