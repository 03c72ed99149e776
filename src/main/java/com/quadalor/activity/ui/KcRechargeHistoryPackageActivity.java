/*
 * Lists recharge package history from two parallel string lists in the mNameData and mInfoData
 * extras, shown in reverse order through HistoryPackageAdapter.
 */
package com.quadalor.activity.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.cz.yuebo99.R;
import com.gl.app.HistoryPackageAdapter;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseActivity;

import java.util.ArrayList;

public class KcRechargeHistoryPackageActivity extends KcBaseActivity {
	private ListView packageListView = null;
	private HistoryPackageAdapter adapter = null;
	
	/**
	 * Both extras must be present, and mInfoData must have at least as many entries as mNameData,
	 * because entries are paired by index.
	 */
	private void initPackageList(){
		Intent intent = getIntent();
		ArrayList<String> nameList = intent.getStringArrayListExtra("mNameData");
		ArrayList<String> infoList = intent.getStringArrayListExtra("mInfoData");
		ArrayList<String> mNameList = new ArrayList<String>(); 
		ArrayList<String> mInfoList = new ArrayList<String>();
		// 倒序排列
		for(int i = nameList.size()-1;i>=0;i--){
			mNameList.add(nameList.get(i));
			mInfoList.add(infoList.get(i));
		}
		// The received lists are emptied after copying; the adapter only gets the reversed copies.
		nameList.clear();
		infoList.clear();
		packageListView = (ListView)findViewById(R.id.bytc_another_info);
		adapter = new HistoryPackageAdapter(KcRechargeHistoryPackageActivity.this,this.mContext);
		adapter.setData(mNameList, mInfoList);
		packageListView.setAdapter(adapter);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_charge_meal);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.balance_package_top_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		initPackageList();
		KcApplication.getInstance().addActivity(this);
	}
}
