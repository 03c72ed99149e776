/*
 * On a long press of a call-log row, decides whether the record belongs to a saved contact and
 * shows the matching menu. A contact matches when its name equals the record's name with spaces
 * removed and one of its numbers equals the record's number exactly. The result is written into
 * the adapter's unknownContact and matchedContact before the menu is chosen. Returning true
 * consumes the long press, so no click follows it.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;

class CallLogLongClickListener implements View.OnLongClickListener {
    final CallLogAdapter adapter;
    private final CallLogRecord callLogItem;
    private final String callPhone;
    private final String callName;
    private final String callLocation;

    CallLogLongClickListener(final CallLogAdapter adapter, CallLogRecord callLogItem,
                             String callPhone, String callName, String callLocation) {
        this.adapter = adapter;
        this.callLogItem = callLogItem;
        this.callPhone = callPhone;
        this.callName = callName;
        this.callLocation = callLocation;
    }

    @Override
    public boolean onLongClick(View v) {
        System.out.println("a===-----------------------");

        // Reset before scanning so that a match from an earlier long press cannot carry over to
        // this row.
        adapter.unknownContact = true;
        adapter.matchedContact = null;
        for (KcContactItem item : (ArrayList<KcContactItem>) KcCoreService.CONTACTLIST) {
            System.out.println("a==mContactName=" + item.contactName);
            System.out.println("a==callLogItem.callName=" + callLogItem.name);
            // The break below leaves only the inner number loop, and the outer loop keeps
            // scanning. If several contacts match, the last one in CONTACTLIST wins.
            if (item != null
                    && item.contactName.equals(callLogItem.name.replace(" ", ""))) { // 如果是联系人
                System.out.println("a==电话个数=" + item.phoneNumList.size());
                for (String phoneNumber : (ArrayList<String>) item.phoneNumList) {
                    System.out.println("a==item.phoneNumList=" + phoneNumber);
                    System.out.println("a==callLogItem.callNumber=" + callLogItem.number);
                    // This is plain string equality, so formatting counts: "138 0000" does not
                    // match "1380000".
                    if (callLogItem.number.equals(phoneNumber)) { // 并且是联系人的电话号码
                        adapter.matchedContact = item;
                        adapter.unknownContact = false;
                        System.out.println("a==不是陌生人");
                        break;
                    }
                }
            }
        }

        if (adapter.unknownContact) {
            adapter.showUnknownNumberMenu(callPhone, callName, callLocation);
        } else {
            // matchedContact is non-null here, because unknownContact only becomes false on the
            // same step that sets it.
            adapter.showContactMenu(adapter.matchedContact.contactId, callPhone, callName, callLocation);
        }
        return true;
    }
}
