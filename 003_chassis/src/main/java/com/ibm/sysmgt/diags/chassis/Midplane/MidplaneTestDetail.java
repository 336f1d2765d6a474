/*
 * Holds one midplane test outcome as three strings fixed by the constructor, read back through
 * getters, and joined into one labeled line by getCombined.
 */
package com.ibm.sysmgt.diags.chassis.Midplane;

public class MidplaneTestDetail 
{
	private String component;
	private String result;
	private String action;
	
	public MidplaneTestDetail(String component, String result, String action)
	{
		this.component = component;
		this.result = result;
		this.action = action;
	}
	
	public String getComponent() { return component; }
	public String getResult() { return result; }
	public String getAction() { return action; }
	
	/**
	 * A null field shows up as the text "null", because StringBuffer.append of a null String
	 * appends that word.
	 */
	public String getCombined()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("MidplaneTestDetail: ");
		sb.append("COMPONENT=").append(getComponent()).append(" ");
		sb.append("RESULT=").append(getResult()).append(" ");
		sb.append("ACTION=").append(getAction());
		return sb.toString();
	}
}
