/*
 * Orders recharge package items by descending sort id for a sorting call; the stored activity is
 * never read here.
 */
package com.gl.app;

import com.quadalor.activity.recharge.KcRechargeSelectPackageActivity;
import com.quadalor.base.ChargePackageItem;

import java.util.Comparator;

public class ChargePackageSortComparator implements Comparator {
	final KcRechargeSelectPackageActivity activity;

	public ChargePackageSortComparator(
			final KcRechargeSelectPackageActivity activity) {
		super();
		this.activity = activity;
	}

	public int compareSortId(ChargePackageItem item1, ChargePackageItem item2) {
		int sort1 = item1.getSort_id();
		int sort2 = item2.getSort_id();
		// Subtracting the first id from the second gives descending order: ids 5 and 2 yield -3,
		// so 5 sorts ahead of 2.
		return sort2 - sort1;
	}

	public int compare(Object lhs, Object rhs) {
		return compareSortId((ChargePackageItem) lhs, (ChargePackageItem) rhs);
	}
}
