/*
 * Any click on its view hands off to KcProvisionActivity.openServiceTerms; the clicked view is not
 * checked.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.activity.ui.KcProvisionActivity;

public class ProvisionClickListener implements View.OnClickListener{
	final KcProvisionActivity activity;
	
	public ProvisionClickListener(KcProvisionActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
			    activity.openServiceTerms();	
	}
}
