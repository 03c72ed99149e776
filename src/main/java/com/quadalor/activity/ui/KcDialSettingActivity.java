/*
 * Shows the stored dial mode as a checked radio button and saves a new choice to userDialValue as
 * soon as it is made. DIAL_VALUES and DIAL_BUTTONS are parallel arrays: index i pairs a stored
 * value with its button, so both must keep the same order and length.
 */
package com.quadalor.activity.ui;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.cz.yuebo99.R;
import com.gl.app.AppConfig;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

/**
 * 拨号设置：选择拨打方式并存为 userDialValue，CallHelper 拨号时读取
 * （"0" 回拨，"1" 每次选择，"2" WiFi下直拨、其他网络回拨）。
 */
public class KcDialSettingActivity extends KcBaseActivity {
	private static final String[] DIAL_VALUES = { "0", "1", "2" };
	private static final int[] DIAL_BUTTONS = { R.id.dial_set_callback, R.id.dial_set_ask, R.id.dial_set_direct };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_dial_setting);
		initTitleNavBar();
		mTitleTextView.setText(getResources().getString(R.string.dial_setting_title));
		showLeftNavaBtn(R.drawable.title_back_jt);
		// 未设置时与 CallHelper 相同：服务器下发的默认方式，否则 DEFAULT_CALL
		String defaultType = KcUserConfig.getDataString(mContext, "call_default_type").trim().length() > 0 ?
				KcUserConfig.getDataString(mContext, "call_default_type") : AppConfig.resources.getString(R.string.DEFAULT_CALL);
		// A stored value that matches none of DIAL_VALUES leaves every button unchecked.
		String dialValue = KcUserConfig.getDataString(mContext, "userDialValue", defaultType);
		RadioGroup group = (RadioGroup) findViewById(R.id.dial_set_group);
		for (int i = 0; i < DIAL_VALUES.length; i++) {
			if (DIAL_VALUES[i].equals(dialValue)) {
				// check() runs before the listener is attached, so the first selection writes
				// nothing back.
				group.check(DIAL_BUTTONS[i]);
			}
		}
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				for (int i = 0; i < DIAL_BUTTONS.length; i++) {
					if (DIAL_BUTTONS[i] == checkedId) {
						KcUserConfig.setData(mContext, "userDialValue", DIAL_VALUES[i]);
					}
				}
			}
		});
	}
}
