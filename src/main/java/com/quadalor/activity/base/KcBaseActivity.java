/*
 * Subclasses call super.onCreate to get mBaseHandler and mToast. They then call initTitleNavBar
 * after setContentView and before any title-bar method, because those methods use the views it
 * looks up. The title buttons send clicks to HandleLeftNavBtn, which closes the screen by default,
 * and to HandleRightNavBtn, which does nothing until overridden. handleBaseMessage, overridden
 * from the library base, is where subclasses take their messages.
 */
package com.quadalor.activity.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.gl.app.BaseHandler;
import com.gl.app.DialogBuilder;
import com.quadalor.SplashActivity;
import com.quadalor.activity.sildingscreen.KcWelcomeNewLoginActivity;
import com.quadalor.base.CustomToast;
import com.quadalor.base.KcUserConfig;

/**
 * Base of the app's screens: the handler, toast, title bar, progress dialog, message dialogs and
 * the one-shot reply receiver.
 */
public class KcBaseActivity extends KcBaseLibActivity {

	/**
	 * Created in onCreate with this screen, so it is null until super.onCreate has run; subclasses
	 * hand it to workers and adapters that post results back.
	 */
	public BaseHandler mBaseHandler;
	protected CustomToast mToast;
	protected TextView mTitleTextView;
	protected ProgressDialog mProgressDialog;
	private View titleBar;
	private ImageButton leftButton;
	private Button rightButton;

	/** Reply receiver that hands the broadcast to this screen's handleKcBroadcast. */
	public class KcBroadcastReceiver extends KcBaseLibActivity.KcBroadcastReceiver {

		/**
		 * As an inner class it always has an enclosing screen. This constructor hands that screen
		 * to the base receiver, while the other one lets a different screen receive instead.
		 */
		public KcBroadcastReceiver() {
			super(KcBaseActivity.this);
		}

		public KcBroadcastReceiver(KcBaseLibActivity activity) {
			super(activity);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBaseHandler = new BaseHandler(this);
		mToast = new CustomToast(this);
	}

	/**
	 * Must run after setContentView: findViewById returns null for ids the layout lacks, and the
	 * title-bar methods below then throw on those null fields.
	 */
	protected void initTitleNavBar() {
		titleBar = findViewById(R.id.title_bar);
		mTitleTextView = (TextView) findViewById(R.id.title_bar_text);
		leftButton = (ImageButton) findViewById(R.id.title_bar_left);
		rightButton = (Button) findViewById(R.id.title_bar_right);
	}

	protected void showLeftNavaBtn(int iconRes) {
		leftButton.setImageResource(iconRes);
		leftButton.setVisibility(View.VISIBLE);
		// The listener calls an overridable hook, so a subclass changes the back action by
		// overriding HandleLeftNavBtn rather than by setting a new listener.
		leftButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HandleLeftNavBtn();
			}
		});
	}

	protected void showRightTxtBtn(String text) {
		rightButton.setText(text);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				HandleRightNavBtn();
			}
		});
	}

	protected void HandleLeftNavBtn() {
		finish();
	}

	protected void HandleRightNavBtn() {
	}

	protected void setTitleGone() {
		titleBar.setVisibility(View.GONE);
	}

	public void go2Activity(Class<?> cls, Bundle extras) {
		Intent intent = new Intent(mContext, cls);
		// Extras are copied into the intent only when given; mContext comes from the library base.
		if (extras != null) {
			intent.putExtras(extras);
		}
		startActivity(intent);
	}

	protected void loadProgressDialog(String message) {
		// Dismisses any dialog still showing before the field is replaced, so an earlier dialog
		// never stays on screen.
		dismissProgressDialog();
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}

	protected void dismissProgressDialog() {
		// The null check covers screens that never opened a dialog, and the showing check makes
		// repeated calls harmless.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/** Scales an input's text to the screen width that the splash screen measured. */
	protected void setEditTextTextSize(EditText editText) {
		// setTextSize takes sp here; for example a measured width of 720 gives 18 sp and a width
		// of 480 gives 16 sp.
		editText.setTextSize(SplashActivity.screenWidth > 480 ? 18 : 16);
	}

	protected boolean isLogin() {
		// A stored account in KcUserConfig counts as logged in.
		return KcUserConfig.checkHasAccount(mContext);
	}

	/** Without an account, asks the user to log in and returns false. */
	protected boolean isLogin(int promptResId) {
		if (isLogin()) {
			return true;
		}
		// The title is the product name from AppConfig.resources followed by the prompt text. Only
		// OK has an action, opening the login screen; cancel has no listener.
		showYesNoDialog(AppConfig.resources.getString(R.string.product) + getString(R.string.prompt),
				getString(promptResId), getString(R.string.ok), getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						go2Activity(KcWelcomeNewLoginActivity.class, null);
					}
				}, null);
		// Returns false before the user answers, so the caller never learns the choice; the login
		// screen takes over if OK is pressed.
		return false;
	}

	/** A one-button dialog; when finish is true, OK also closes the screen. */
	protected void showMessageDialog(String title, String message, final boolean finish) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		// finish is final so that the listener can read it when the button is pressed, after this
		// method has returned.
		builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (finish) {
					finish();
				}
			}
		});
		builder.create().show();
	}

	protected void showMessageDialog(int titleResId, String message, int iconId,
			DialogInterface.OnClickListener listener, Context context, String buttonText) {
		ApiHelper.showAlertDialog(titleResId, message, iconId, listener, context, buttonText, null);
	}

	protected void showYesNoDialog(int titleResId, String message, DialogInterface.OnClickListener yes,
			DialogInterface.OnClickListener no) {
		// Looks up the title text and fills in the default OK and cancel labels.
		showYesNoDialog(getString(titleResId), message, getString(R.string.ok), getString(R.string.cancel), yes, no);
	}

	protected void showYesNoDialog(String title, String message, String yesText, String noText,
			DialogInterface.OnClickListener yes, DialogInterface.OnClickListener no) {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(yesText, yes);
		builder.setNegativeButton(noText, no);
		builder.create().show();
	}

	/** Screens with a tips bar lay it out here; the base has none. */
	public void initTipsLayout() {
	}

	protected void showLongToast(String text) {
		// Uses the shared CustomToast, which subclasses also call directly for short messages.
		mToast.show(text, Toast.LENGTH_LONG);
	}

	/**
	 * Ignores every message, so a subclass can call super first, as the contact selector does,
	 * with no effect.
	 */
	@Override
	protected void handleBaseMessage(Message msg) {
	}
}
