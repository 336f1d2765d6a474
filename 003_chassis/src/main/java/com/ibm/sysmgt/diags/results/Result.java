package com.ibm.sysmgt.diags.results;

import java.io.Serializable;
import java.util.Vector;

/**
 * The header of one logged diagnostic result: date, time, event type, text,
 * system, severity and category. Two results are equal only if they are the
 * same object, so equal events logged in the same second stay apart.
 */
public class Result implements Serializable
{
	private Vector header;
	
	public Result(Vector header)
	{
		this.header = new Vector(header);
	}
	
	//returns the header fields in log order
	public Vector getHeader()
	{
		return header;
	}
}
