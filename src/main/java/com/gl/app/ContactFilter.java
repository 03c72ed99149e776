/*
 * Filters KcCoreService.CONTACTLIST against the typed text for ContactListAdapter. Each contact
 * gets a matchType from the first test it passes: 0 when the full pinyin equals the input, 1 when
 * the full pinyin contains it, 2 when the short pinyin contains it, and 3 when one of its phone
 * numbers contains it. Matches are sorted by ContactItemComparator. When nothing matches, two
 * placeholder items with matchType -10 are returned instead, offering to create a contact or add
 * the input to an existing one. publishResults installs the list as the adapter's displayList.
 */
package com.gl.app;

import android.widget.Filter;

import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.Collections;

class ContactFilter extends Filter {
    final ContactListAdapter adapter;

    ContactFilter(ContactListAdapter contactListAdapter) {
        super();
        adapter = contactListAdapter;
    }

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults filterResults = new Filter.FilterResults();
        ArrayList arrayList = new ArrayList();

        // The constraint must be non-null, since toString is called on it directly.
        String input = constraint.toString();
        System.out.println("===input=" + input);
        for (KcContactItem item : (ArrayList<KcContactItem>) KcCoreService.CONTACTLIST) {
            // Every contact's inputText is overwritten, including contacts that do not match.
            // These are shared items, so highlighting later reads the latest input.
            item.inputText = input;
            if (item.fullPinyin.equals(input)) {// 看拼音是否是完全匹配
                if (!arrayList.contains(item)) {
                    item.matchType = 0;
                    arrayList.add(item);
                }
            } else if (item.fullPinyin.contains(input)) {//是否匹配
                if (!arrayList.contains(item)) {
                    item.matchType = 1;
                    item.matchIndex = item.fullPinyin.indexOf(input);
                    arrayList.add(item);
                }
            } else if (item.shortPinyin.contains(input)) {// 看拼音简拼是否存在
                // Type 2 also requires the first input character to appear somewhere in the full
                // pinyin. The contains check stops repeated adds while the loop walks every
                // character. Empty input never reaches this branch, because every string contains
                // "" and is caught by branch 0 or 1.
                char[] pinyinChars = item.fullPinyin.toCharArray();// 拼音全拼
                for (char c : pinyinChars) {
                    if (c == input.toCharArray()[0]) {
                        if (!arrayList.contains(item)) {
                            item.matchType = 2;
                            // matchIndex is measured in the short pinyin. For example, input "zs"
                            // against short pinyin "zs" gives 0.
                            item.matchIndex = item.shortPinyin.indexOf(input);
                            arrayList.add(item);
                        }
                    }
                }
            } else {// 看数字是否存在
                if (item.phoneNumList != null && item.phoneNumList.size() > 0) {
                    // Only the first number containing the input is recorded, because later hits
                    // fail the contains check. For example, numbers "13800" and "2380" with input
                    // "38" give phoneNum "13800". phoneLocationList is read at the same index, so
                    // it must line up with phoneNumList.
                    for (int i = 0; i < item.phoneNumList.size(); i++) {
                        String phoneNum = (String) item.phoneNumList.get(i);
                        if (phoneNum.contains(input)) {
                            if (!arrayList.contains(item)) {
                                item.matchType = 3;
                                item.phoneNum = phoneNum;
                                item.phoneLocation = (String) item.phoneLocationList.get(i);
                                arrayList.add(item);
                            }
                        }
                    }
                }
            }
        }

        // Sorting puts stronger match types first and, within a type, earlier match positions
        // first.
        Collections.sort(arrayList, new ContactItemComparator(this));

        // ADD_TODISPLAY_LIST
        if (arrayList.size() <= 0) {
            // These placeholders are recognised elsewhere by matchType -10 and by their
            // contactName constants.
            KcContactItem info = new KcContactItem();
            info.contactName = ContactConstants.NEW_CONTACT;
            info.matchType = -10;
            info.inputText = input;
            arrayList.add(info);

            KcContactItem info1 = new KcContactItem();
            info1.contactName = ContactConstants.ADD_TO_EXISTING_CONTACT;
            info1.matchType = -10;
            info1.inputText = input;
            arrayList.add(info1);
        }

        filterResults.values = arrayList;
        filterResults.count = arrayList.size();

        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
        ArrayList filteredList = (ArrayList) results.values;
        // performFiltering always returns at least one item, so with its results the display list
        // is always replaced here.
        if (filteredList != null && filteredList.size() > 0) {
            adapter.setDisplayList(filteredList);
        }
        adapter.notifyDataSetChanged();
    }
}
