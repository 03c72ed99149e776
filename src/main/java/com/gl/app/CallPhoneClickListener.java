/*
 * Dials the number shown in the activity's text_phone view when the layout_call view is clicked,
 * using ACTION_CALL so the call starts directly instead of opening a dialer.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.quadalor.activity.ui.KcFindPwdServiceActivity;

public class CallPhoneClickListener implements View.OnClickListener{
	final KcFindPwdServiceActivity activity;
	
	public CallPhoneClickListener(KcFindPwdServiceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// Clicks from any other view id are ignored.
		switch (v.getId()) {
	    case R.id.layout_call:
	    	TextView phoneView = (TextView)activity.findViewById(R.id.text_phone);
	   	    String phoneNumber = phoneView.getText().toString().trim();
	    	// A number that is empty after trimming starts no call.
	    	if(phoneNumber!=null && !phoneNumber.equals("")){
	    	   Intent intentCall = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ phoneNumber));
	    	   activity.startActivity(intentCall);
	    	}	
	    break;
	}
}
}
