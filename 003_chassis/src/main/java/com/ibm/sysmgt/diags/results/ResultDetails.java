package com.ibm.sysmgt.diags.results;

import java.io.Serializable;
import java.util.Vector;

/**
 * The details of one logged diagnostic result: the detail labels with their
 * values, and the key of the result's record in the results log.
 */
public class ResultDetails implements Serializable
{
	private Vector labels;
	private Vector values;
	private long key;
	
	public ResultDetails(Vector labels, Vector values, long key)
	{
		this.labels = new Vector(labels);
		this.values = new Vector(values);
		this.key = key;
	}
	
	public Vector getLabels()
	{
		return labels;
	}
	
	public Vector getValues()
	{
		return values;
	}
	
	//returns the key of the record in the results log
	public long getKey()
	{
		return key;
	}
}
