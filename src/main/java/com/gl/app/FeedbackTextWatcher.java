/*
 * Keeps a remaining-characters hint in step with the feedback text. After each change it shows 200
 * minus the current length, with the number wrapped in a black font tag and rendered through
 * Html.fromHtml.
 */
package com.gl.app;

import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;

import com.quadalor.activity.ui.KcFeedBackActivity;

public class FeedbackTextWatcher implements TextWatcher {
	final KcFeedBackActivity activity;
	public FeedbackTextWatcher(KcFeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Not clamped at zero: 205 typed characters show -5.
		String num ="<font color='#000000'>"+(200-s.length())+"</font>";
		String result="还剩"+num+"字";
		KcFeedBackActivity.getHintView(activity).setText(Html.fromHtml(result));
	}
	 


}
