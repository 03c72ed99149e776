/*
 * Public mutable fields with no logic; timestamp is the value CallLogDescComparator sorts on and
 * CallLogGroup.getDate formats.
 */
package com.gl.app;

import java.io.Serializable;

/**
 * 通话记录: one call, as kept in the app's table phonecallhistory (KcCoreService) and shown in the
 * recent-calls list. type "1" incoming, "2" outgoing, "3" missed; money "-1" marks a record taken
 * from the system call log.
 */
public class CallLogRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	public String name;
	public String number;
	/**
	 * Left at 0, the record sorts as the oldest call.
	 */
	public long timestamp;
	public String type;
	public String location;
	public String duration;
	public String money;
	public int directCall;
	public String carrier;
	public int callStatus;
	public String callSource;
	public int callCount;
}
