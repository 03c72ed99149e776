/*
 * Orders filtered contacts ascending, first by matchType and then by matchIndex. compare casts
 * both arguments to KcContactItem.
 */
package com.gl.app;

import com.quadalor.item.KcContactItem;

import java.util.Comparator;

// 先按匹配类型排序，类型相同时按匹配位置排序
class ContactItemComparator implements Comparator {
    final ContactFilter filter;

    public int compareItems(KcContactItem contact1,
                               KcContactItem contact2) {
        int result = 0;
        // Smaller values sort first. For example, matchType 1 against 3 gives -2, so the first
        // item comes earlier. Two type-1 items with matchIndex 4 and 0 give 4, so the second comes
        // earlier.
        result = contact1.matchType - contact2.matchType;
        if (result == 0) {
            result = contact1.matchIndex - contact2.matchIndex;
        }
        return result;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareItems((KcContactItem) o1,
                (KcContactItem) o2);
    }

    ContactItemComparator(ContactFilter contactFilter) {
        super();
        filter = contactFilter;
    }
}
