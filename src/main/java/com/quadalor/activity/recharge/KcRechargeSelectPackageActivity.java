/*
 * Builds one ChargePackageItem for each entry of the goods list cached under RechargeGoodsInfo,
 * sorts them with ChargePackageSortComparator and shows them through ChargePackageAdapter. Nothing
 * is fetched here, so the list is only as current as the cached string.
 */
package com.quadalor.activity.recharge;

import android.os.Bundle;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.gl.app.ChargePackageAdapter;
import com.gl.app.ChargePackageSortComparator;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.ChargePackageItem;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 选择套餐: every package of the cached goods list (pref RechargeGoodsInfo), highest sort_id first; a
 * row opens the pay-type screen for that package.
 */
public class KcRechargeSelectPackageActivity extends KcBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_meal);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.charge_select_package_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		// Every field is read with getInt or getString, so an entry missing any of them throws and
		// ends the loop; the entries before it are kept.
		ArrayList packages = new ArrayList();
		try {
			JSONArray goodsArr = new JSONArray(KcUserConfig.getDataString(mContext, "RechargeGoodsInfo"));
			for (int i = 0; i < goodsArr.length(); i++) {
				JSONObject goods = goodsArr.getJSONObject(i);
				packages.add(new ChargePackageItem(goods.getInt("sort_id"), goods.getString("bid"),
						goods.getString("goods_id"), goods.getString("recommend_flag"), goods.getString("name"),
						goods.getString("des"), goods.getString("price"), goods.getString("buy_limit"),
						goods.getString("goods_type"), goods.getString("total_flag")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sorted before setItems, so the adapter receives the final order.
		Collections.sort(packages, new ChargePackageSortComparator(this));
		ChargePackageAdapter adapter = new ChargePackageAdapter(false, mContext);
		adapter.setItems(packages);
		((ListView) findViewById(R.id.bytc_another_info)).setAdapter(adapter);
		KcApplication.getInstance().addActivity(this);
	}
}
