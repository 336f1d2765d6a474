package com.ibm.sysmgt.diags.results;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Vector;

/**
 * The logged diagnostic results in log order: each Result header with its
 * ResultDetails, and the labels of the header's columns.
 */
public class ResultDetailMap extends LinkedHashMap implements Serializable
{
	private Vector columnLabels;
	
	public ResultDetailMap(int size, Vector columnLabels)
	{
		super(Math.max(size, 1));
		this.columnLabels = new Vector(columnLabels);
	}
	
	public Vector getColumnLabels()
	{
		return columnLabels;
	}
}
