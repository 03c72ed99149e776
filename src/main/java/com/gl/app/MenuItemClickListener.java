/*
 * Routes clicks on the more-menu items by view id. Most items open their screen through
 * menu.launchActivity and then dismiss the popup. The bill item first asks menu.checkLogin and
 * opens the call log only when that returns true.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.recharge.KcRechargeMainActivity;
import com.quadalor.activity.ui.KcFeedBackActivity;
import com.quadalor.activity.ui.KcHelpCenterActivity;
import com.quadalor.activity.ui.KcMakeMoneyActivity;
import com.quadalor.activity.ui.KcSearchBalanceActivity;
import com.quadalor.activity.ui.KcSettingActivity;
import com.quadalor.activity.ui.KcSigninFirstActivity;

class MenuItemClickListener implements View.OnClickListener {

    final MoreMenuPopup menu;

    MenuItemClickListener(final MoreMenuPopup menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
        case R.id.tv_balance:
            menu.launchActivity(KcSearchBalanceActivity.class, null);
            menu.dismiss();
            break;
        case R.id.tv_recharge:
            menu.launchActivity(KcRechargeMainActivity.class, null);
            menu.dismiss();
            break;
        case R.id.tv_bill:
            // Unlike the other items, this branch leaves the popup open, both after opening the
            // call log and when the login prompt is shown over it.
            if (menu.checkLogin(R.string.seach_bill_login_prompt)) {//if already login
                CallHelper.openCallLog(menu.activity);
            }
            break;
        case R.id.tv_friend:
            menu.launchActivity(KcMakeMoneyActivity.class, null);
            menu.dismiss();
            break;
        case R.id.tv_sign:
            menu.launchActivity(KcSigninFirstActivity.class, null);
            menu.dismiss();
            break;
        case R.id.tv_set:
            menu.launchActivity(KcSettingActivity.class, null);
            menu.dismiss();
            break;
        case R.id.tv_help:
            menu.launchActivity(KcHelpCenterActivity.class, null);
            menu.dismiss();
            break;
        case R.id.tv_opinion:
            menu.launchActivity(KcFeedBackActivity.class, null);
            menu.dismiss();
            break;
        // Any other id only dismisses the popup.
        default:
            menu.dismiss();
            break;
        }
    }
}
