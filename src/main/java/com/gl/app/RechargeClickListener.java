/*
 * Handles two clicks on the recharge main screen. The recharge button validates the entered card
 * and starts a recharge. The "more" entry shows every package in the list. Both paths read and
 * write state kept on the activity through its static accessors.
 */
package com.gl.app;

import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.recharge.KcRechargeMainActivity;

public class RechargeClickListener implements View.OnClickListener {
	final KcRechargeMainActivity activity;

	public RechargeClickListener(KcRechargeMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rechange:// 充值点击事件
			// The card-number field's text, with spaces removed, is stored through setCardPwd, and
			// that stored value is what the checks below test.
			KcRechargeMainActivity.setCardPwd(activity, KcRechargeMainActivity.getCardNumberEdit(activity).getText()
					.toString().replaceAll(" ", ""));
			// 判断是否有登录
			if (KcRechargeMainActivity.checkLoginState(activity, R.string.rechange_login)) {
				// This runs only when checkLoginState returns true; otherwise the click ends here.
				if (ApiHelper.isBlank(KcRechargeMainActivity.getCardPwd(activity))) {
					KcRechargeMainActivity.getToast(activity).show(
							activity.getResources().getString(
									R.string.charge_pwd_null), Toast.LENGTH_SHORT);
				} else {
					// For example, an 11-character value after stripping is rejected, while a
					// 12-character one proceeds.
					if (KcRechargeMainActivity.getCardPwd(activity).length() < 12)// 充值密码 <12 位
					{
						KcRechargeMainActivity.getToast(activity)
								.show(activity.getResources().getString(
										R.string.charge_pwd_error), Toast.LENGTH_SHORT);
					} else {
						// The progress dialog is shown before startRecharge is called.
						KcRechargeMainActivity.showChargeProgress(activity,activity.getResources()
								.getString(R.string.charge_requesting));
						KcRechargeMainActivity.startRecharge(activity);
					}
				}
			}
			break;
		case R.id.tv_charge_type_more:
			// 显示全部
			 System.out.println("rechargesTemp="+KcRechargeMainActivity.getFilteredPackages(activity).size());
			// The list is cleared before addAll, so repeated clicks do not duplicate entries.
			KcRechargeMainActivity.getAllPackages(activity).clear();
			KcRechargeMainActivity.getAllPackages(activity).addAll(
					KcRechargeMainActivity.getFilteredPackages(activity));
			// A fresh adapter replaces the old one and is given the full list before it is
			// attached to the list view.
			KcRechargeMainActivity.setPackageAdapter(activity, new ChargePackageAdapter(
					false, KcRechargeMainActivity.getContext(activity)));
			KcRechargeMainActivity.getPackageAdapter(activity).setItems(KcRechargeMainActivity.getAllPackages(activity));// 显示全部数据
			KcRechargeMainActivity.getPackageListView(activity).setAdapter(KcRechargeMainActivity.getPackageAdapter(activity));
			KcRechargeMainActivity.getPackageListView(activity).setDivider(null);
			CallHelper.fitListViewHeight(KcRechargeMainActivity.getPackageListView(activity));// 重新计算高度
			KcRechargeMainActivity.getMoreView(activity).setVisibility(View.GONE);// 隐藏更多布局
			break;
		default:
			break;
		}
	}
}
