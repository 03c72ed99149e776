/*
 * Runs a phone dial pad: it feeds keypad taps into a number field, shows matching contacts or the
 * recent-call list, can play a key tone, and shows optional ad banners taken from saved config
 * strings. Its listeners and broadcast receivers are built in the constructor with a reference to
 * this frame, and they reach its private fields and methods through the public static helpers.
 * Order matters: onCreate records any incoming number and the context, onCreateView inflates
 * rootView, and onActivityCreated then builds the views, registers two receivers, creates the tone
 * generator and hides the soft keyboard. handleMessage drives the call-log list by message code,
 * and onDestroy unregisters receivers and releases the tone generator under toneLock.
 */
package com.quadalor.activity.frame;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.gl.app.CallLogAdapter;
import com.gl.app.CallLogListScrollListener;
import com.gl.app.CallLogManager;
import com.gl.app.DialogCancelListener;
import com.gl.app.ClearCallLogConfirmListener;
import com.gl.app.ContactConstants;
import com.gl.app.ContactSearchAdapter;
import com.gl.app.CallLogRefreshReceiver;
import com.gl.app.DialCallPhoneReceiver;
import com.gl.app.DialClickListener;
import com.gl.app.DialFrameSearchTask;
import com.gl.app.DialInputWatcher;
import com.gl.app.DialLongClickListener;
import com.gl.app.DialPhoneStateReceiver;
import com.gl.app.DialToneThread;
import com.gl.app.DialTouchListener;
import com.gl.app.DialogBuilder;
import com.gl.app.SoftInputTouchListener;
import com.gl.app.BaseAgent;
import com.quadalor.activity.base.SlideImageFrament;
import com.quadalor.activity.ui.AlwaysMarqueeTextView;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONException;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

public class KcDialFrame extends SlideImageFrament{
	private View rootView;
	
	public static boolean isInputting = false;

	private EditText phoneNumberView;
	private AlwaysMarqueeTextView moreAdText;
	private Button callButton;
	private ImageButton showPanButton;

	private LinearLayout showPanLayout,showPanClickLayout;
	/**
	 * Static, so every instance shares it, and each run of initViews overwrites it with the keypad
	 * of the view being built.
	 */
	public static LinearLayout keyboardLayout;
	
	private LinearLayout  editDiaImgLayout;

	private ListView suggestListView;
	private ListView callLogListView;
	private CallLogAdapter callLogAdapter;
	/**
	 * Filled in onCreate from the intent extra "systemCallNumber"; initViews puts it in the number
	 * field once and then nulls it.
	 */
	private String pendingCallNumber;

	private ContactSearchAdapter contactAdapter = null;
	private TextView emptyCallLogView;
	private InputMethodManager inputMethodManager;
	private ProgressDialog progressDialog;
	private AudioManager audioManager;
	/**
	 * initToneGenerator and onDestroy both synchronize on this lock, so the generator is never
	 * released while it is being created.
	 */
	private Object toneLock = new Object();
	private ToneGenerator toneGenerator;
	private final char backspaceKey = '\b';
	private ImageButton deleteCharButton;
	private BroadcastReceiver callPhoneReceiver;
	private BroadcastReceiver phoneStateReceiver;
	/**
	 * This class never registers phoneStateReceiver itself; outside code sets this flag through
	 * setReceiverRegistered, and onDestroy unregisters that receiver only when the flag is true.
	 */
	private boolean receiverRegistered = false;
	/**
	 * Set true in onActivityCreated only when the JKEY_AD_CONFIG_000001 string is non-empty; read
	 * by other classes through isTitleShown.
	 */
	private boolean adShown = false;//广告定制版否则正常版
	private boolean moreAdShown = false;//更多推荐显示正常版
	private View.OnClickListener clickListener;//公共监听
	private View.OnLongClickListener longClickListener;//长按监听
	private BroadcastReceiver callLogReceiver;
	private View.OnTouchListener touchListener; //Touch监听

	/**
	 * 创建带参数的实例
	 */
	static Fragment newInstance(String str) {
		// Stores the given string in the arguments bundle under the key "hello".
		KcDialFrame newFragment = new KcDialFrame();
    	Bundle bundle = new Bundle();
    	bundle.putString("hello", str);
    	newFragment.setArguments(bundle);
    	return newFragment;
    }
	/**
	 * The listener and receiver objects are built once per instance, before any view exists; the
	 * views they reach through the static helpers are null until onActivityCreated has run
	 * initViews.
	 */
	public KcDialFrame(){
		//公共监听
		clickListener = new DialClickListener(this);
		//长按监听
		longClickListener = new DialLongClickListener(this);
		touchListener = new DialTouchListener(this);
		phoneStateReceiver = new DialPhoneStateReceiver(this);
		callLogReceiver = new CallLogRefreshReceiver(this);
		callPhoneReceiver = new DialCallPhoneReceiver(this);
	}

	// 以下静态方法供监听器等外部类访问本类成员
	public static EditText getInputView(KcDialFrame frame) {
		return frame.phoneNumberView;
	}

	public static void performKeyPress(KcDialFrame frame, int keyCode) {
		frame.onKeyPressed(keyCode);
	}

	public static void setAudioManager(KcDialFrame frame, AudioManager audioManager) {
		frame.audioManager = audioManager;
	}

	public static void setReceiverRegistered(KcDialFrame frame, boolean registered) {
		frame.receiverRegistered = registered;
	}

	public static ListView getSearchResultList(KcDialFrame frame) {
		return frame.suggestListView;
	}

	public static void performDtmfTone(KcDialFrame frame, int keyCode) {
		frame.playDtmfTone(keyCode);
	}

	/**
	 * Returns baseHelper, the handler object inherited from SlideImageFrament.
	 */
	public static BaseAgent getHandler(KcDialFrame frame) {
		return frame.baseHelper;
	}

	public static ImageButton getShowPanButton(KcDialFrame frame) {
		return frame.showPanButton;
	}

	public static View getRootView(KcDialFrame frame) {
		return frame.rootView;
	}

	public static void performToggleKeypad(KcDialFrame frame) {
		frame.toggleKeypad();
	}

	public static void performShowKeypad(KcDialFrame frame) {
		frame.showKeypad();
	}

	public static void performCloseSlidePanel(KcDialFrame frame) {
		frame.closeSlidePanel();
	}

	public static BroadcastReceiver getPhoneStateReceiver(KcDialFrame frame) {
		return frame.phoneStateReceiver;
	}

	public static AudioManager getAudioManager(KcDialFrame frame) {
		return frame.audioManager;
	}

	public static ToneGenerator getToneGenerator(KcDialFrame frame) {
		return frame.toneGenerator;
	}

	public static AlwaysMarqueeTextView getTopView(KcDialFrame frame) {
		return frame.moreAdText;
	}

	public static boolean isTitleShown(KcDialFrame frame) {
		return frame.adShown;
	}

	public static boolean isTopViewShown(KcDialFrame frame) {
		return frame.moreAdShown;
	}

	public static ListView getNoInputLayout(KcDialFrame frame) {
		return frame.callLogListView;
	}

	public static ContactSearchAdapter getSearchAdapter(KcDialFrame frame) {
		return frame.contactAdapter;
	}

	public static void performShowSlidePanel(KcDialFrame frame) {
		frame.showSlidePanel();
	}
	
	/**
	 * Description:点击键盘后 更新联系人列表
	 * @param keyCode 键盘键值
	 */
	private void onKeyPressed(int keyCode) {
		
		// A synthetic ACTION_DOWN event is passed to the field's own onKeyDown, so the EditText
		// inserts the digit or deletes at the cursor itself; for example, KEYCODE_DEL removes the
		// character before the cursor.
		KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);

		phoneNumberView.onKeyDown(keyCode, event);

		// The empty-log hint shows only when both the typed number and KcCoreService.callLogs are
		// empty.
		if (phoneNumberView.getText().toString().length() == 0&&KcCoreService.callLogs.size() ==0) {
			emptyCallLogView.setVisibility(View.VISIBLE);
		}else {
			emptyCallLogView.setVisibility(View.GONE);
		}

		// Deleting the last character clears the shared matchedContacts list and refreshes the
		// adapter, so old suggestions do not stay visible. Any other key, or a delete that leaves
		// text, shows the suggestion list.
		if(keyCode == KeyEvent.KEYCODE_DEL&&phoneNumberView.getText().toString().length() <= 0 ){
			
			ContactConstants.matchedContacts.clear();//清空联系人结合
			contactAdapter.notifyDataSetChanged();//通知联系人适配器更新
			suggestListView.setVisibility(View.GONE);
		}else{
			suggestListView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Description:播放键盘按键声音
	 * @param keyCode
	 */
	private void playDtmfTone(int keyCode) {
		//如果设置了声音 那么就播放线程
		if (KcUserConfig.getDataBoolean(getActivity(),KcUserConfig.JKEY_SETTING_KEYPAD_TONE, false)) {
			
		// Thread 的start方法
		new DialToneThread(this,keyCode).start();
		}

	}
	/**
	 * Description:打开滑动
	 */
	private void showSlidePanel() {
		// The slide panel and the keypad take turns on screen; opening the panel hides the keypad.
		showPanLayout.setVisibility(View.VISIBLE);
		if (keyboardLayout.getVisibility() == View.VISIBLE) {
			keyboardLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Description:点击收藏列表 显示键盘
	 *
	 */
	private void toggleKeypad() {
		// Hiding the keypad brings back the panel, but showing the keypad leaves the panel's
		// visibility as it was.
		if (keyboardLayout.getVisibility() == View.VISIBLE) {
			keyboardLayout.setVisibility(View.GONE);
			showPanLayout.setVisibility(View.VISIBLE);
		}else {
			keyboardLayout.setVisibility(View.VISIBLE);
		}
		
	}
	/**
	 * Description:关闭滑动, the keypad shows in its place
	 */
	private void closeSlidePanel() {
		showPanLayout.setVisibility(View.GONE);
		keyboardLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Description:点击收藏列表 显示键盘
	 *
	 */
	private void showKeypad() {
		// Does nothing when the keypad is already visible; otherwise it swaps the panel out for
		// the keypad.
		if (keyboardLayout.getVisibility() == View.GONE) {
			keyboardLayout.setVisibility(View.VISIBLE);
			showPanLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * Description:注册广播
	 *
	 */
	private void registerCallPhoneReceiver() {

		// Resets the screen to keypad mode first, so this must run after initViews has assigned
		// keyboardLayout and showPanLayout.
		closeSlidePanel();
		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("com.sangcall.action.setcallphone");

		getActivity().registerReceiver(callPhoneReceiver, intentFilter);
	}
	/**
	 * Description:设置号码输入框的触摸监听并隐藏软键盘
	 *
	 */
	private void setupInputMethod() {
		// SoftInputTouchListener takes over touches on the number field, and the soft keyboard is
		// hidden through the field's window token.
		phoneNumberView.setOnTouchListener(new SoftInputTouchListener(phoneNumberView, getActivity()));
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(
				phoneNumberView.getWindowToken(), 0);
	}
	/**
	 * Description:初始化程序控件
	 *
	 */
	public void initViews(){
		phoneNumberView = (EditText)rootView.findViewById(R.id.PhoneNumberView);

		// A number passed in by intent is shown at text size 28 with the cursor at its end, and it
		// is used only once.
		if (!ApiHelper.isBlank(pendingCallNumber)) {
			phoneNumberView.setText(pendingCallNumber);
			phoneNumberView.setTextSize(28);
			Editable editable = phoneNumberView.getText();
			int position = editable.length();
			phoneNumberView.setSelection(position);
			pendingCallNumber = null;
		}

		
		
		
		/**
		 * Description: 拨打按钮
		 */
		// initialize button widgets and text fields.
		callButton = (Button)rootView.findViewById(R.id.CallButton);
		
		showPanButton=(ImageButton)rootView.findViewById(R.id.ShowPanButton);
		
		showPanLayout=(LinearLayout)rootView.findViewById(R.id.layout_show_pan);
		showPanClickLayout=(LinearLayout)rootView.findViewById(R.id.layout_show_pan_click);
		
		keyboardLayout=(LinearLayout)rootView.findViewById(R.id.input_keyboard);
		/**
		 * Description:通讯录联系人搜索界面显示
		 */
		suggestListView = (ListView) rootView.findViewById(R.id.listview);
		new DialFrameSearchTask(KcDialFrame.this).execute();
		
		
		/**
		 * Description: 拨打记录的填写
		 */
		phoneNumberView = (EditText) rootView.findViewById(R.id.PhoneNumberView);
		emptyCallLogView = (TextView) rootView.findViewById(R.id.calllog_null_pro);
		callLogListView = (ListView) rootView.findViewById(R.id.calllog_list);


		// A number in ContactConstants.dialNumber is shown only if getValidPhoneNumber returns
		// non-null. TYPE_NULL stops the soft keyboard from opening for the field, and the shared
		// value is reset to "" so it is used once. An invalid number leaves dialNumber unchanged.
		if (!"".equals((ContactConstants.dialNumber))) {
			String phoneNumberString=ApiHelper.getValidPhoneNumber(getActivity(),ContactConstants.dialNumber);
			if (phoneNumberString!=null) {
				phoneNumberView.setInputType(InputType.TYPE_NULL);
				phoneNumberView.setText(phoneNumberString);
				phoneNumberView.requestFocus();
				ContactConstants.dialNumber="";
			}
		}

		// 添加拨打的监听
		phoneNumberView.addTextChangedListener(new DialInputWatcher(this));

		contactAdapter = new ContactSearchAdapter(getActivity());
		suggestListView.setAdapter(contactAdapter);
		suggestListView.setDivider(getResources().getDrawable(R.drawable.ic_list_dividing_line));
		editDiaImgLayout=(LinearLayout)rootView.findViewById(R.id.edit_dia_img_layout);
		// A null listener still makes the layout clickable, so taps on it are absorbed and do not
		// reach views behind it.
		editDiaImgLayout.setOnClickListener(null);
		suggestListView.setOnScrollListener(new CallLogListScrollListener(this));

		// Each list gets its own instance of the same scroll listener class.
		callLogListView.setOnScrollListener(new CallLogListScrollListener(this));
		initButtonEvents();//点击事件
	}
	/**
	 * Description:初始化最近拨打列表
	 */
	public void initCallLogList() {

		// The call-log data is refreshed before a new adapter is built. This runs on message 2,
		// and that message must come before message 4, which needs callLogAdapter to be non-null.
		CallLogManager.refreshCallLogView();
		callLogAdapter = new CallLogAdapter(getActivity(),baseHelper);
		callLogListView.setAdapter(callLogAdapter);
		callLogListView.setDivider(getResources().getDrawable(R.drawable.line));
	}
	/**
	 * Description:刷新拨打列表
	 */
	public void refreshCallLogList() {
		CallLogManager.refreshCallLogView();
		callLogAdapter.notifyDataSetChanged();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container.
		rootView = inflater.inflate(R.layout.kc_dial_layout,container, false);
		System.out.println("onCreateView =====");
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag check matters because unregisterReceiver throws IllegalArgumentException for a
		// receiver that was never registered. The other two receivers are created in the
		// constructor and registered in onActivityCreated.
		if (null != phoneStateReceiver && receiverRegistered) {
			getActivity().unregisterReceiver(phoneStateReceiver);
		}

		if (null != callPhoneReceiver) {

			getActivity().unregisterReceiver(callPhoneReceiver);

		}
		if (null != callLogReceiver) {
			getActivity().unregisterReceiver(callLogReceiver);

		}
		synchronized (toneLock) {
			// The generator is released and nulled under the lock, so a second release cannot
			// happen.
			if (toneGenerator != null) {
				toneGenerator.release();
				toneGenerator = null;
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setHasOptionsMenu(true);//设置有选项菜单
		// Uses context, which onCreate sets. An empty string means "no ad": the banner is hidden
		// and adShown stays false.
		String adConfig = KcUserConfig.getDataString(context, "JKEY_AD_CONFIG_000001", "");
		String moreAdConfig = KcUserConfig.getDataString(context, "JKEY_AD_CONFIG_300002", "");
		if (!"".equals(adConfig)) {
			rootView.findViewById(R.id.slid_title).setVisibility(View.VISIBLE);
		     // The third argument is true only when the saved ad switch is the exact string "yes";
		     // the default is "no".
		     setupAds(adConfig, "000001", "yes".equals(KcUserConfig.getDataString(context, KcUserConfig.JKEY_AD_SWITCH, "no")));
		     adShown = true;
		} else {
				rootView.findViewById(R.id.slid_title).setVisibility(View.GONE);
		}
		moreAdText = (AlwaysMarqueeTextView)rootView.findViewById(R.id.more_ad_text);
		if (!"".equals(moreAdConfig)) {
			try {
				// Only the first element of the JSON array is read, and its "des" text goes in the
				// marquee. If parsing fails, the stack trace is printed and the marquee keeps the
				// visibility set in the layout.
				JSONArray moreAdArray = new JSONArray(moreAdConfig);
				JSONObject jsonObject = (JSONObject) moreAdArray.get(0);
				moreAdText.setVisibility(View.VISIBLE);
				moreAdShown=true;
				moreAdText.setText(jsonObject.getString("des"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			moreAdText.setVisibility(View.GONE);
			
		}
		// Must run before the receiver registrations and registerCallPhoneReceiver below, because
		// those use views that initViews assigns.
		initViews();//初始化控件
		
		IntentFilter filter=new  IntentFilter();
		filter.addAction(AppConfig.showCallLogAction);
		// callLogReceiver listens for AppConfig.showCallLogAction and is unregistered in onDestroy.
		getActivity().registerReceiver(callLogReceiver, filter);
		//初始化发音控制器
		initToneGenerator();
		registerCallPhoneReceiver();//注册广播
		setupInputMethod();//设置键盘
	}
	/**
	 * Description:发生一个Sound 生成器
	 *
	 */
	private void initToneGenerator() {
		// 获取 Setting 系统里提供了一些振动和声音设置，可以通过这个类获取和修改这些设置
		int dtmfToneWhenDialing = Settings.System.getInt(getActivity().getContentResolver(),
				Settings.System.DTMF_TONE_WHEN_DIALING, 1);
		synchronized (toneLock) {
			if (toneGenerator == null) {
				try {
					// Plays on the music stream at volume 60 of ToneGenerator's 0–100 range. The
					// constructor can throw RuntimeException when no tone resource is available;
					// the field is then left null. Volume keys are pointed at the music stream to
					// match.
					toneGenerator = new ToneGenerator(
							AudioManager.STREAM_MUSIC, 60);
					getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
				} catch (RuntimeException e) {
					toneGenerator = null;

				}
			}
		}
		
	}
	/**
	 * Description:View点击事件
	 *
	 */
	private void initButtonEvents() {
		// One shared click listener handles every key. The delete and zero keys also get the
		// long-click listener, and DigitDeleteButton and showPanButton also get the touch
		// listener.
		showPanButton.setOnClickListener(clickListener);
		
		callButton.setOnClickListener(clickListener);
		
		keyboardLayout.setOnClickListener(clickListener);
		showPanClickLayout.setOnClickListener(clickListener);
		showPanLayout.setOnClickListener(clickListener);
		
		rootView.findViewById(R.id.DigitOneButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitTwoButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitThreeButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitFourButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitFiveButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitSixButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitSevenButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitEightButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitNineButton).setOnClickListener(clickListener);
		
		rootView.findViewById(R.id.DigitDeleteButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitDeleteButton)
				.setOnLongClickListener(longClickListener);
		rootView.findViewById(R.id.StarButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.JinHaoButton).setOnClickListener(clickListener);

		rootView.findViewById(R.id.DigitZeroButton).setOnClickListener(clickListener);
		rootView.findViewById(R.id.DigitZeroButton)
				.setOnLongClickListener(longClickListener);

		deleteCharButton = (ImageButton) rootView.findViewById(R.id.DeleteCharacterButton);
		deleteCharButton.setOnClickListener(clickListener);
		deleteCharButton.setOnLongClickListener(longClickListener);
		
		
		rootView.findViewById(R.id.DigitDeleteButton).setOnTouchListener(touchListener);
		showPanButton.setOnTouchListener(touchListener);
	}
	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message codes: 0 shows a phone format error toast, 2 sets the empty hint and builds the
		// call-log list, 3 dismisses the progress dialog if there is one, and 4 refreshes the
		// existing list.
		switch (msg.what) {
		case 0:
			Toast.makeText(getActivity(), context.getString(R.string.phone_form_error), Toast.LENGTH_SHORT).show();
			break;
		case 2:
			if (KcCoreService.callLogs.size() > 0) {
				emptyCallLogView.setVisibility(View.GONE);
			}else {
				emptyCallLogView.setVisibility(View.VISIBLE);
			}
			initCallLogList();
			break;
		case 3:
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			break;
		case 4:
			refreshCallLogList();
			break;

		default:
			break;
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// context is stored here for use in onActivityCreated and handleMessage.
		context = getActivity();
		Intent intent = getActivity().getIntent();
		if (null != intent && intent.hasExtra("systemCallNumber")) {
			pendingCallNumber = intent.getStringExtra("systemCallNumber");
		}
	}
	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Id 2 is the clear-all item added in onPrepareOptionsMenu; choosing it opens a confirm
		// dialog, and ClearCallLogConfirmListener handles the OK button.
		case 2:
			DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
			dialogBuilder.setTitle(AppConfig.resources.getString(R.string.product)+getResources().getString(R.string.prompt));
			dialogBuilder.setMessage(getActivity().getResources().getString(R.string.dial_clean_sure));
			dialogBuilder.setPositiveButton(getActivity().getResources().getString(R.string.ok),
					new ClearCallLogConfirmListener(this))
					.setNegativeButton(getActivity().getResources().getString(R.string.cancel),
					new DialogCancelListener());
			Dialog dialog = dialogBuilder.create();
			dialog.show();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	public void onOptionsMenuClosed(Menu menu) {
		super.onOptionsMenuClosed(menu);
	}
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, and the clear-all item is offered only when the
		// number field exists and is empty.
		menu.clear();//清除
		if (phoneNumberView !=null&&phoneNumberView.getText().toString().length() ==0) {
			MenuItem clearItem = menu.add(Menu.NONE, 2, Menu.NONE,getResources().getString(R.string.dial_clean_allrecord));//删除全部通话记录
			clearItem.setIcon(R.drawable.menu_delete);
		}
		super.onPrepareOptionsMenu(menu);
	}
	@Override
	public void onResume() {
		
		super.onResume();
		
	}
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
			// Both branches log the same text with the visibility flag appended.
			if (isVisibleToUser) {
					CustomLog.i("KcDialFrame", "setUserVisibleHintdial" +isVisibleToUser);
			}else{
				CustomLog.i("KcDialFrame", "setUserVisibleHintdial" +isVisibleToUser);
			}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
