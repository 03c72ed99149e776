package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quadalor.activity.ui.KcNoticeContentActivity;
import com.quadalor.base.CustomLog;

public class NoticeLinkClickListener implements View.OnClickListener {
	final KcNoticeContentActivity activity;
	
	public NoticeLinkClickListener(KcNoticeContentActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// "in" links open through ApiHelper.openLink, and "out" links open in an outside viewer. Any
		// other type only closes the screen, which always finishes.
		if (KcNoticeContentActivity.getLinkType(activity).equals("in")) {
			ApiHelper.openLink(KcNoticeContentActivity.getLinkUrl(activity), 
					KcNoticeContentActivity.getActivityContext(activity) , 0, null);
			CustomLog.i("123", "link=" + KcNoticeContentActivity.getLinkUrl(activity));
		} else if (KcNoticeContentActivity.getLinkType(activity).equals("out")) {
			Uri uri = Uri.parse(KcNoticeContentActivity.getLinkUrl(activity));
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(i);
		}
					activity.finish();
	}

}
