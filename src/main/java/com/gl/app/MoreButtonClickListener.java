/*
 * Click handler that opens the main activity's more menu when the clicked view is layout_more.
 */
package com.gl.app;

import android.view.View;

import com.cz.yuebo99.R;
import com.quadalor.activity.frame.MainActivity;

public class MoreButtonClickListener implements View.OnClickListener {
	final MainActivity activity;

	public MoreButtonClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	    	case R.id.layout_more:
	    		activity.showMoreMenu();
	    		break;
	    	// Any other view id is ignored, so attaching this listener to other views has no
	    	// effect.
	    	default:
	    		break;
	    }
	}

}
