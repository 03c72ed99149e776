/*
 * Reacts to edits of the dial input. onTextChanged either filters the search adapter or shows the
 * empty-input layout. afterTextChanged then sets the shared KcDialFrame.isInputting flag, resizes
 * the input text, and hides or restores the title and top views. For each edit, TextWatcher calls
 * onTextChanged before afterTextChanged.
 */
package com.gl.app;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.KcDialFrame;
import com.quadalor.base.CustomLog;

public class DialInputWatcher implements TextWatcher {
	final KcDialFrame frame;

	public DialInputWatcher(KcDialFrame frame) {
		this.frame = frame;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String inputStr = s.toString();
		if (inputStr.length() > 0) {
			// The flag is static, so any code reading KcDialFrame sees it without needing a frame
			// instance.
			KcDialFrame.isInputting = true;
			KcDialFrame.getInputView(frame).setTextSize(28);
			frame.getActivity().findViewById(R.id.slid_title).setVisibility(
					View.GONE);
			KcDialFrame.getTopView(frame).setVisibility(View.GONE);
		} else {
			KcDialFrame.isInputting = false;
			KcDialFrame.getInputView(frame).setTextSize(16);
			// The title and top view come back only if the frame marks them as shown, so clearing
			// the input does not reveal views that were hidden before typing began.
			if (KcDialFrame.isTitleShown(frame)) {
				frame.getActivity().findViewById(R.id.slid_title).setVisibility(
						View.VISIBLE);
			}
			if (KcDialFrame.isTopViewShown(frame)) {
				KcDialFrame.getTopView(frame).setVisibility(View.VISIBLE);
			}
		}
		CustomLog.i("KcDialFrame", "输入的内容:" + s.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String inputStr = s.toString();
		if (inputStr.length() > 0) { // 有搜索内容的情况
			// Filter.filter runs asynchronously, so the results reach the adapter after this
			// method returns.
			KcDialFrame.getNoInputLayout(frame).setVisibility(View.GONE);
			// 过滤输入的内容
			KcDialFrame.getSearchAdapter(frame).getFilter().filter(inputStr);
		} else { // 清空搜索内容的情况
			KcDialFrame.getSearchResultList(frame).setVisibility(View.GONE);
			KcDialFrame.getNoInputLayout(frame).setVisibility(View.VISIBLE);
		}
	}

}
