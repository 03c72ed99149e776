/*
 * Plain holder with public String fields and no logic; every field is null until code assigns it.
 */
package com.gl.app;

/**
 * One notice row loaded from the app's notice table.
 */
public class NoticeItem {
	public String noticeId;
	public String messageBody;
	public String messageType;
	public String messageButtonText;
	public String messageLink;
	public String messageLinkType;
	public String messageTitle;
	public String messageTime;
	public String recordId;
}
