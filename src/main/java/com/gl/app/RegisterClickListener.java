/*
 * Click handler on the login screen that opens KcRegisterActivity with no extras, with no checks
 * and no analytics event.
 */
package com.gl.app;

import android.view.View;

import com.quadalor.KcRegisterActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;

public class RegisterClickListener  implements View.OnClickListener{
		final KcWelcomeNewLoginActivity activity;

		public RegisterClickListener(final KcWelcomeNewLoginActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.go2Activity(KcRegisterActivity.class, null);
		}
}
