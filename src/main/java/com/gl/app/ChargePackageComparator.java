/*
 * Orders charge package items by sort_id, highest first.
 */
package com.gl.app;

import com.quadalor.activity.recharge.KcRechargeMainActivity;
import com.quadalor.base.ChargePackageItem;

import java.util.Comparator;

/**
 * 充值组套集合比较用类
 */
public class ChargePackageComparator implements Comparator<Object> {
	final KcRechargeMainActivity activity;

	public ChargePackageComparator(KcRechargeMainActivity activity) {
		this.activity = activity;
	}

	public int compareItems(ChargePackageItem item1, ChargePackageItem item2) {
		// For example, sort_id 5 and 2 give 2 - 5 = -3, so the item with 5 comes first.
		return item2.getSort_id() - item1.getSort_id();// 按 sort_id 降序
	}

	@Override
	public int compare(Object item1, Object item2) {
		// Elements must be ChargePackageItem instances; anything else fails the cast with a
		// ClassCastException.
		return compareItems((ChargePackageItem) item1, (ChargePackageItem) item2);
	}
}
