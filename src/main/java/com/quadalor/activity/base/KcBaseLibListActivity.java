/*
 * Base ListActivity that hides the title bar and gives subclasses a BaseListAdapter, a CustomToast
 * and one optional broadcast receiver. The receiver forwards to handleKcBroadcast, which by
 * default only unregisters it. onDestroy unregisters it as well. handleBaseMessage and onBaseEvent
 * are empty hooks for subclasses.
 */
package com.quadalor.activity.base;

import android.app.ListActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.gl.app.BaseListAdapter;
import com.gl.app.LeftClickListener;
import com.gl.app.RightClickListener;
import com.quadalor.base.CustomToast;

public class KcBaseLibListActivity extends ListActivity {

	private final String TAG = "KcBaseLibListActivity";

	protected Context mContext = this;
	protected KcBroadcastReceiver kcBroadcastReceiver;
	protected BaseListAdapter baseAdapter; 
	protected CustomToast toast;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android throws if a window feature is requested after content has been added, so
		// subclasses must not set content before calling this onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		baseAdapter = new BaseListAdapter(this);
		
		toast = new CustomToast(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterKcBroadcast();
	}

	/**注销广播接收器**/
	protected void unregisterKcBroadcast(){
		// The null guard and reset keep the call in onDestroy harmless after the handler has
		// already unregistered.
		if(kcBroadcastReceiver != null){
			unregisterReceiver(kcBroadcastReceiver);
			kcBroadcastReceiver = null;
		}
	}
	/**收到广播时注销接收器，子类可重写**/
	protected void handleKcBroadcast(Context context, Intent intent) {
		// The default ignores the intent and only removes the receiver, so one broadcast is
		// handled per registration.
		unregisterKcBroadcast();
	}

	public void handleBaseMessage(Message msg) {

	}

	public void onBaseEvent() {

	}

	public void closeActivity() {
		finish();
	}

	/**
	 * Both listeners are built during construction, before onCreate, with this activity passed in.
	 */
	private View.OnClickListener leftClickListener = new LeftClickListener(this);
	private View.OnClickListener rightClickListener = new RightClickListener(this);

	public static class KcBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			activity.handleKcBroadcast(context, intent);
		}

		/**
		 * onReceive dereferences this, so it must be assigned before registration.
		 */
		KcBaseLibListActivity activity;

		public KcBroadcastReceiver() {
		}
	}
}
