/*
 * Compares by each item's newest timestamp with the arguments swapped, so larger times sort first;
 * an empty group or a null record counts as time 0 and goes last.
 */
package com.gl.app;

import java.util.Comparator;

/**
 * Newest first: orders call records by time, and call-log groups by their newest record.
 */
public class CallLogDescComparator implements Comparator<Object> {

	@Override
	public int compare(Object a, Object b) {
		return Long.compare(timeOf(b), timeOf(a));
	}

	private static long timeOf(Object o) {
		CallLogRecord record = o instanceof CallLogGroup ? ((CallLogGroup) o).getFirstRecord() : (CallLogRecord) o;
		return record == null ? 0 : record.timestamp;
	}
}
