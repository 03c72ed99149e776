/*
 * Callers fill the record list in place through getRecords, so the newest-first order depends on
 * whoever adds the records; this class itself never sorts.
 */
package com.gl.app;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The calls of one number, newest first, with the number's location and carrier: one row of the
 * recent-calls list.
 */
public class CallLogGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<CallLogRecord> records = new ArrayList<CallLogRecord>();
	/**
	 * Location and carrier start as empty strings rather than null.
	 */
	private String location = "";
	private String carrier = "";

	public ArrayList<CallLogRecord> getRecords() {
		return records;
	}

	/** The newest call, or null for an empty group. */
	public CallLogRecord getFirstRecord() {
		return records.isEmpty() ? null : records.get(0);
	}

	/** The date and time of the newest call. */
	public String getDate() {
		// On an empty group getFirstRecord returns null and this throws NullPointerException,
		// while CallLogDescComparator treats the same group as time 0.
		return ApiHelper.formatTimestamp(getFirstRecord().timestamp);
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getCarrier() {
		return carrier;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}
}
