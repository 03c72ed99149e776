/*
 * Shows a sign-in result screen. Two text views take result strings read from KcUserConfig, and
 * the button gets a fixed label. The click listener is built with this activity and reaches its
 * private signed text and context only through the static getters below.
 */
package com.quadalor.activity.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.DrainageClickListener;
import com.quadalor.activity.base.KcBaseActivity;
import com.quadalor.base.KcUserConfig;

public class KcDrainageDialog extends KcBaseActivity {
	private TextView infoView;
	private Button textButton;
	private String btnText = "";
	private String signedText = "";
	private String resultText = "";
	private String resultTargetText = "";
	private TextView targetInfoView;
	/**
	 * Created when the activity object is constructed, so it already exists when onCreate attaches
	 * it to the button.
	 */
	private View.OnClickListener clickListener = new DrainageClickListener(this);

	public static String getSignedText(KcDrainageDialog dialog) {
		return dialog.signedText;
	}

	public static Context getActivityContext(KcDrainageDialog dialog) {
		return dialog.mContext;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_drainage_dialog);
		infoView = (TextView) findViewById(R.id.signin_info);
		targetInfoView = (TextView) findViewById(R.id.signin_info_target);
		textButton = (Button) findViewById(R.id.btn_text);
		textButton.setOnClickListener(clickListener);
		btnText = KcUserConfig.getDataString(mContext, "sign_btntext");
		// This is fixed text, not read from config; getSignedText hands it to the click listener.
		signedText =  "已签到";
		resultText = KcUserConfig.getDataString(mContext, "sign_btnresult");
		resultTargetText = KcUserConfig.getDataString(mContext, "sign_btnresult_target");
		infoView.setText(resultText);
		targetInfoView.setText(resultTargetText);
		textButton.setText("签到成功");
	}

}
