/*
 * Immutable holder for one self-test outcome: the component, its result and the suggested action,
 * set once by the constructor and read back through getters or as one labelled string.
 */
package com.ibm.sysmgt.diags.chassis.SelfTest;

public class SelfTestDetail {

	private String component;
	private String result;
	private String action;

	public SelfTestDetail(String component, String result, String action) {
		this.component = component;
		this.result = result;
		this.action = action;
	}

	public String getComponent() {
		return component;
	}
	public String getResult() {
		return result;
	}
	public String getAction() {
		return action;
	}
	/**
	 * Builds "SelfTestDetail: COMPONENT=c RESULT=r ACTION=a" from the getters; a null field
	 * appears as the text null.
	 */
	public String getCombined() {
		return (new StringBuffer("SelfTestDetail: COMPONENT=").append(getComponent())
				.append(" RESULT=").append(getResult()).append(" ACTION=").append(getAction())).toString();
	}
}
