/*
 * Bare activity that only inflates the splash layout, with no image, timer or routing.
 */
package com.quadalor;

import android.app.Activity;
import android.os.Bundle;

import com.cz.yuebo99.R;

public class Test extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_splash);
	}
	
	
}
