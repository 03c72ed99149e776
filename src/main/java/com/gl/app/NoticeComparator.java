/*
 * Orders NoticeItem objects for sorting. Type "0" items come before all others. Within type "0",
 * or within type "1", a higher numeric noticeId comes first. Each comparison is logged.
 */
package com.gl.app;

import com.quadalor.base.CustomLog;

import java.util.Comparator;

class NoticeComparator implements Comparator {
	//排序
	public int compareNotices(NoticeItem object1, NoticeItem object2) {
		CustomLog.i("KcUtil", "object1.messagetype=" + object1.messageType + "object2.messagetype=" + object2.messageType
				+ "object1.notice_id=" + object1.noticeId + "object2.notice_id=" + object2.noticeId);
		try {
            // Example: two type "0" notices with ids 7 and 12 compare as 1, so 12 sorts ahead of
            // 7.
            if (object1.messageType.equals("0") && object2.messageType.equals("0")) {
                if (Integer.parseInt(object1.noticeId) > Integer.parseInt(object2.noticeId)) {
                    return -1;
                } else if (Integer.parseInt(object1.noticeId) < Integer.parseInt(object2.noticeId)) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (object1.messageType.equals("1") && object2.messageType.equals("1")) {
                if (Integer.parseInt(object1.noticeId) > Integer.parseInt(object2.noticeId)) {
                    return -1;
                } else if (Integer.parseInt(object1.noticeId) < Integer.parseInt(object2.noticeId)) {
                    return 1;
                } else {
                    return 0;
                }
            } else if (object1.messageType.equals("0")) {
                return -1;
            } else if (object2.messageType.equals("0")) {
                return 1;
            } else {
                return 0;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
		return 0;
	}
	@Override
	public int compare(Object object1, Object object2) {
		// Casts both arguments, so anything that is not a NoticeItem throws ClassCastException.
		return compareNotices((NoticeItem) object1, (NoticeItem) object2);
	}
}
