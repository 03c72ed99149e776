/*
 * Sorts a copy, not callLogs itself, so the loaded order stays as it was; the view list is then
 * cleared and refilled in place, so anything holding that same list object sees the new contents.
 */
package com.gl.app;

import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the list the recent-calls view shows from the loaded call logs.
 */
public class CallLogManager {

	/** Copies KcCoreService.callLogs into callLogViewList, newest call first. */
	public static void refreshCallLogView() {
		ArrayList groups = new ArrayList(KcCoreService.callLogs);
		Collections.sort(groups, new CallLogDescComparator());
		KcCoreService.callLogViewList.clear();
		KcCoreService.callLogViewList.addAll(groups);
	}
}
