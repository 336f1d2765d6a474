/*
 * Immutable record of one formatted system-log entry: component, date and time, entry source and
 * data text, fixed at construction and read through getters.
 */
package com.ibm.sysmgt.diags.chassis.SystemLog;

public class SystemLogDetail {
	private String component;
	private String dateTime;
	private String entry;
	private String data;

	public SystemLogDetail(String component, String dateTime, String entry, String data) {
		this.component = component;
		this.dateTime = dateTime;
		this.entry = entry;
		this.data = data;
	}
	public String getComponent() {
		return component;
	}
	public String getDateTime() {
		return dateTime;
	}
	public String getEntry() {
		return entry;
	}
	public String getData() {
		return data;
	}

}
