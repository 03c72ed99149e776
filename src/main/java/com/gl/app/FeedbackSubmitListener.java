/*
 * Validates and submits the feedback form of a KcFeedBackActivity. The contact field must be empty
 * or pass the activity's check, and the content must be 1 to 200 characters; each failure shows
 * its own toast. On success it shows a progress hint, swaps in a new broadcast receiver for the
 * submit result action, and asks the core service to post the form.
 */
package com.gl.app;

import android.content.IntentFilter;
import android.view.View;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.activity.base.KcBaseLibActivity;
import com.quadalor.activity.ui.KcFeedBackActivity;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

import java.util.Hashtable;

public class FeedbackSubmitListener implements View.OnClickListener {
	final KcFeedBackActivity activity;
	public FeedbackSubmitListener(KcFeedBackActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		String email = KcFeedBackActivity.getQqEdit(activity).getText().toString();
		if("".equals(email)||KcFeedBackActivity.checkValidInput(activity, email)){
			String content = KcFeedBackActivity.getOpinionEdit(activity).getText().toString();
			if("".equals(content)){
				KcFeedBackActivity.getToast(activity).show(R.string.feedback_content_isnull, Toast.LENGTH_SHORT);
			}else if(content.length()>200){
				KcFeedBackActivity.getToast(activity).show(R.string.feedback_content_error, Toast.LENGTH_SHORT);
			}else{
				KcFeedBackActivity.showProgress(activity, activity.getResources().getString(R.string.submit_feedback_hint));
				// Runs before the receiver field is replaced below, while it still refers to any
				// receiver left from an earlier submit.
				KcFeedBackActivity.unregisterBroadcast(activity);
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.kc.logic.submitfeedback");
				KcFeedBackActivity.setBroadcastReceiver(activity, new KcBaseLibActivity.KcBroadcastReceiver(activity));
				activity.registerReceiver(KcFeedBackActivity.getBroadcastReceiver(activity), filter);
				
				Hashtable<String, String> feedbackParams = new Hashtable<String, String>();
				// The title is always sent empty. Contact and content are read again from the
				// fields, which gives the same values checked above.
				feedbackParams.put("title", "");
				feedbackParams.put("email", KcFeedBackActivity.getQqEdit(activity).getText().toString());
				feedbackParams.put("content", KcFeedBackActivity.getOpinionEdit(activity).getText().toString());
				feedbackParams.put("pv", "android");
				feedbackParams.put("clientVer", AppConfig.versionName);
				feedbackParams.put("productId", AppConfig.resources.getString(R.string.feedbackbid));
				feedbackParams.put("mobile", KcUserConfig.getDataString(KcFeedBackActivity.getActivityContext(activity), "PREFS_PHONE_NUMBER"));
				KcCoreService.requstServiceMethod(KcFeedBackActivity.getActivityContext(activity), "statistic/feedback", feedbackParams,
						"com.kc.logic.submitfeedback", "uid");
			}
		}else{
			KcFeedBackActivity.getToast(activity).show(R.string.feedback_qqoryxerror, Toast.LENGTH_SHORT);
		}
	}

}
