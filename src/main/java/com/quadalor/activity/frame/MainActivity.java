/*
 * Runs the app's main screen: a swipeable pager of dial, contact and optional HTML pages, with a
 * tab row whose underline cursor slides to the selected tab. onCreate reads
 * assets/config.properties first, because the "scshow" value decides whether there are two tabs or
 * three, and that choice shapes both the cursor geometry and the fragment list. Work that must
 * touch the UI is posted to mBaseHandler and handled in handleBaseMessage by message code: 0 shows
 * the upgrade dialog, 1 shows a system notice popup, and 3 shows the guide popup. The system
 * notice arrives through a broadcast registered in registerSysMsgReceiver and parsed in
 * handleKcBroadcast. Once-per-day limits are kept in KcUserConfig as a saved date plus a counter.
 */
package com.quadalor.activity.frame;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.AddContactTouchListener;
import com.gl.app.ApiHelper;
import com.gl.app.BaseHandler;
import com.gl.app.ConfirmCallClickListener;
import com.gl.app.CustomDialog;
import com.gl.app.DelayedMessageRunnable;
import com.gl.app.DialogBuilder;
import com.gl.app.DialogDismissListener;
import com.gl.app.MoreButtonClickListener;
import com.gl.app.MoreMenuPopup;
import com.gl.app.SystemNoticePopup;
import com.gl.app.TabSelectListener;
import com.gl.app.ToastInfoPopup;
import com.gl.app.UpgradeDownloadListener;
import com.gl.app.UpgradeForceExitListener;
import com.gl.app.ViewUtil;
import com.quadalor.KcApplication;
import com.quadalor.activity.base.KcBaseFrameActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.KcUserConfig;
import com.quadalor.json.me.JSONArray;
import com.quadalor.json.me.JSONObject;
import com.quadalor.service.KcCoreService;

import java.io.InputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;

public class MainActivity extends KcBaseFrameActivity{
	private static final String TAG = "MainActivity";
	private LinearLayout moreLayout;// 右上角更多选项菜单布局
	private LinearLayout topLayout;
	private static final int CHANGECONTENTID = 1;
	private final char startChar = 1;
	private final char nullChar = 0;
	public ToastInfoPopup sysMsgPopup;
	private TextView contactText;
	private TextView callLogText;
	private TextView indexText;
	private ViewPager pager;
	private ImageView cursorImage;
	private ArrayList fragmentList;
	private Resources resources;
	private int cursorWidth;
	private int currentPage = 0;
	private int tabWidth = 0;
	private int cursorOffset = 0;
	ContentResolver contentResolver;
	private String messageLink;
	Fragment contactFragment;
	Fragment dialFragment;
	Fragment htmlFragment;
	public static boolean globalFlag = false;
	public static boolean secondaryFlag = false;
	/** Set by the callback call screen once it shows; CallScreenWaiter waits for it. */
	public static volatile boolean sVisible = false;
	String showIndexTab;
	
	private EditText testEdit;
	/**
	 * Sets showIndexTab from the "scshow" key, with "yes" as the default when the key is missing.
	 * If the asset cannot be opened or read, the exception is only printed and showIndexTab keeps
	 * its previous value.
	 */
	private void loadConfig() {
		Properties props = new Properties();
		try {
			InputStream in = getAssets().open("config.properties");
			props.load(in);
			in.close();
			showIndexTab = props.getProperty("scshow", "yes");
			props.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initViews(){
		testEdit = (EditText) findViewById(R.id.test);		
		ApiHelper.hideSoftInput(MainActivity.this,testEdit);
		callLogText = (TextView) findViewById(R.id.text_calllog);
		contactText = (TextView) findViewById(R.id.text_contact);
		indexText = (TextView) findViewById(R.id.text_index);
		moreLayout = (LinearLayout) findViewById(R.id.layout_more);
		topLayout = (LinearLayout) findViewById(R.id.linear_top);

		callLogText.setOnClickListener(new TabSelectListener(MainActivity.this,0));
		contactText.setOnClickListener(new TabSelectListener(MainActivity.this,1));
		indexText.setOnClickListener(new TabSelectListener(MainActivity.this,2));
		moreLayout.setOnClickListener(moreClickListener);
		moreLayout.setOnTouchListener(new AddContactTouchListener(MainActivity.this));
	}

	/**
	 * Page order here is tab order: position 0 is the dial fragment (callLogText), 1 is contacts
	 * and 2 is the HTML page. This order matches the indexes passed to each TabSelectListener and
	 * the cases in selectTabIndexed and selectTabPlain.
	 */
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.vPager);
		fragmentList = new ArrayList();
		contactFragment = KcContactFrame.newInstance("contactFrame Activity.");
		dialFragment = KcDialFrame.newInstance("dialFragment Activity.");
		
		htmlFragment = com.quadalor.activity.frame.KcCopyHtmlFrame
				.newInstance("zzbHtmlFramet Activity.");

		fragmentList.add(dialFragment);
		fragmentList.add(contactFragment);

		// The HTML fragment is always created, but it is added to the pager only when the third
		// tab is enabled. In the two-tab case its tab label is removed from the layout with GONE.
		if (showIndexTab.trim().equals("yes")) {
			findViewById(R.id.text_index_layout).setVisibility(View.VISIBLE);
			fragmentList.add(htmlFragment);
		} else {
			findViewById(R.id.text_index_layout).setVisibility(View.GONE);
		}

		pager.setAdapter(new MyFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentList));
		pager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		pager.setCurrentItem(0);
		// This relies on initCursor having already run, because the call needs cursorImage and
		// cursorOffset.
		resetCursorAnimation();
	}

	/**
	 * Splits the screen width left over after the "more" button evenly among the tabs. For
	 * example, with a 1080 px screen, a 120 px more button, a 100 px cursor and three tabs:
	 * tabWidth = 960 / 3 = 320 and cursorOffset = 320 - 100 = 220. Half of cursorOffset, 110, is
	 * the margin that centers the cursor inside one tab.
	 */
	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.iv_bottom_line);
		Log.d(TAG, "cursor imageview width=" + cursorWidth);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		cursorWidth = ViewUtil.getMeasuredSize(cursorImage)[0];

		int screenWidth = dm.widthPixels;

		int moreW = ViewUtil.getMeasuredSize(moreLayout)[0];

		CustomLog.i(TAG, "moreW=" + moreW + " bottomLineWidth=" + cursorWidth);

		if(showIndexTab.trim().equals("yes")){
			tabWidth = (int) ((screenWidth - moreW) / 3.0);
			cursorOffset = (screenWidth - moreW) / 3 - cursorWidth;			
		}else{
			tabWidth = (int) ((screenWidth - moreW) / 2.0);
			cursorOffset = (screenWidth - moreW) / 2 - cursorWidth;
		}
	}
	
	/**
	 * These static accessors hand the activity's private state (pager, context, page, layout,
	 * handler) to code that only holds a MainActivity reference.
	 */
	public static ViewPager getViewPager(MainActivity mainActivity) {
		return mainActivity.pager;
	}

	public static void openRedirect(MainActivity mainActivity, String type, String target) {
		mainActivity.doOpenRedirect(type, target);
	}

	// "in" opens the link inside the app, "out" hands it to an external viewer
	private void doOpenRedirect(String type, String target) {
		// Any type other than "in" or "out" is ignored.
		if (type.equals("in")) {
			ApiHelper.openLink(target, mContext, 0, null);
		} else if (type.equals("out")) {
			Uri uri = Uri.parse(target);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// If no installed app can view the URI, startActivity throws
			// ActivityNotFoundException; it is printed and nothing is shown.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The guide runs only while jkey_show_daohange is true. Handler case 3 sets the flag to false
	 * after showing the guide, so later launches skip this thread.
	 */
	private void startGuideThread() {
		boolean showGuide = KcUserConfig.getDataBoolean(mContext, "jkey_show_daohange", true);								//首次进入软件，显示引导布局
		if (showGuide) {
			Thread guideThread = new Thread(new DelayedMessageRunnable(
					MainActivity.this));
			guideThread.start();
		}
	}

	/**
	 * Used in the three-tab layout. The cursor is slid with a TranslateAnimation from an x
	 * position chosen by the previous page to the x position of the new tab. With tabWidth 320,
	 * cursorWidth 100 and cursorOffset 220, moving from page 0 to page 1 goes from 110 to 320 +
	 * 160 - 50 = 430, which centers the 100 px cursor in the second tab.
	 */
	public void selectTabIndexed(int indexPage) {
		System.out.println("====pageselect==" + indexPage);
		Animation animation = null;
		switch (indexPage) {
		case 0:
			if (currentPage == 1) {
				animation = new TranslateAnimation(tabWidth / 2 + tabWidth,
						cursorOffset / 2, 0, 0);
			} else if (currentPage == 2) {
				animation = new TranslateAnimation(
						tabWidth / 2 + tabWidth + tabWidth, cursorOffset / 2, 0,
						0);
			}
			// Every tab label is recolored on each selection, so only the selected tab shows the
			// pressed color.
			indexText.setTextColor(resources
					.getColor(R.color.main_color_normal_top));
			contactText.setTextColor(resources
					.getColor(R.color.main_color_normal_top));
			callLogText.setTextColor(resources
					.getColor(R.color.main_color_presse_top));
			break;
		case 1:
			if (currentPage == 0) {
				animation = new TranslateAnimation(cursorOffset / 2, tabWidth
						+ tabWidth / 2 - cursorWidth / 2, 0, 0);
			} else if (currentPage == 2) {
				animation = new TranslateAnimation(
						tabWidth / 2 + tabWidth + tabWidth, tabWidth
								+ cursorOffset / 2, 0, 0);
			}
			indexText.setTextColor(resources
					.getColor(R.color.main_color_normal_top));
			callLogText.setTextColor(resources
					.getColor(R.color.main_color_normal_top));
			contactText.setTextColor(resources
					.getColor(R.color.main_color_presse_top));
			break;
		case 2:
			if (currentPage == 0) {
				animation = new TranslateAnimation(cursorOffset / 2, tabWidth
						+ tabWidth + tabWidth / 2 - cursorWidth / 2, 0, 0);
			} else if (currentPage == 1) {
				animation = new TranslateAnimation(cursorOffset / 2 + tabWidth,
						tabWidth + tabWidth + tabWidth / 2 - cursorWidth / 2, 0,
						0);				
			}
			contactText.setTextColor(resources
					.getColor(R.color.main_color_normal_top));
			callLogText.setTextColor(resources
					.getColor(R.color.main_color_normal_top));
			indexText.setTextColor(resources
					.getColor(R.color.main_color_presse_top));
			break;
		}
		// currentPage must be updated only after the animation has been chosen, because the start
		// position is picked from the page being left.
		currentPage = indexPage;
		animation.setFillAfter(true); // 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(200);
		cursorImage.startAnimation(animation);
	}
	
	public static Context getContext(MainActivity mainActivity) {
		return mainActivity.mContext;
	}

	/**
	 * Used in the two-tab layout, so only pages 0 and 1 are handled. Only the label of the page
	 * being left is reset to the normal color, and only when that page is the other tab.
	 */
	public void selectTabPlain(int indexPage) {
		System.out.println("====pageselect==" + indexPage);
		Animation animation = null;
		switch (indexPage) {
		case 0:
			if (currentPage == 1) {
				animation = new TranslateAnimation(tabWidth / 2 + tabWidth,
						cursorOffset / 2, 0, 0);
				contactText.setTextColor(resources
						.getColor(R.color.main_color_normal_top));
			}
			callLogText.setTextColor(resources
					.getColor(R.color.main_color_presse_top));
			break;
		case 1:
			if (currentPage == 0) {
				animation = new TranslateAnimation(cursorOffset / 2, tabWidth
						+ tabWidth / 2 - cursorWidth / 2, 0, 0);
				callLogText.setTextColor(resources
						.getColor(R.color.main_color_normal_top));
			}
			contactText.setTextColor(resources
					.getColor(R.color.main_color_presse_top));
			break;
		}
		currentPage = indexPage;
		animation.setFillAfter(true); // 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(200);
		cursorImage.startAnimation(animation);
	}

	private View.OnClickListener moreClickListener = new MoreButtonClickListener(
			MainActivity.this);

	MoreMenuPopup moreMenu;

	/**
	 * The popup is built once; on later calls its content view is bound again. It opens at the top
	 * right, 5 px from the edge, with its top at the bottom edge of topLayout (the layout's
	 * on-screen y position plus its height).
	 */
	public void showMoreMenu() {
		if (moreMenu == null) {
			moreMenu = new MoreMenuPopup(MainActivity.this, null);
		} else {
			moreMenu.bindViews(moreMenu.getContentView());
		}
		moreMenu.showAtLocation(topLayout, Gravity.TOP | Gravity.RIGHT,
				5, ViewUtil.getViewLocation(topLayout)[1] + topLayout.getHeight());
	}

	public void showGuidePopup() {
		sysMsgPopup = new ToastInfoPopup(MainActivity.this,
				popupClickListener);
		sysMsgPopup.showAtLocation(MainActivity.this.topLayout, Gravity.TOP
				| Gravity.RIGHT, 0, 0);
	}

	private View.OnClickListener popupClickListener = new DialogDismissListener(
			MainActivity.this);
	
	public static int getCurrentPage(MainActivity mainActivity) {
		
		return mainActivity.currentPage;
	}
	public static LinearLayout getMoreLayout(MainActivity mainActivity) {
		return mainActivity.moreLayout;
	}
	public static BaseHandler getHandler(MainActivity mainActivity) {
		
		return mainActivity.mBaseHandler;
	}
	/**
	 * Moves the cursor from x 0 to cursorOffset / 2 in 10 ms, which centers it under the first tab
	 * when the screen starts.
	 */
	public void resetCursorAnimation() {
		Animation animation = new TranslateAnimation(0, cursorOffset / 2, 0, 0);
		animation.setFillAfter(true); // 动画终止时停留在最后一帧~不然会回到没有执行前的状态
		animation.setDuration(10);
		cursorImage.startAnimation(animation);
	}

	@Override
	protected void handleKcBroadcast(Context context, Intent intent) {
		super.handleKcBroadcast(context, intent);
		// The "msg" extra carries the JSON reply to the "config/sysmsg" request. Only result 0 is
		// acted on, and a non-numeric or missing result ends up in the catch block.
		String json_str = intent.getStringExtra("msg");

		String msgTitle = null;
		String msgBody = null;
		String url = null;
		String redirect_btn_text = null;
		String redirect_type = null;
		String redirect_target = null;

  		try {

			JSONObject json = new JSONObject(json_str);

			int result = Integer.valueOf(json.getString("result"));//接口返回结果

			switch (result) {
			case 0:
				/**
				 * 获取系统信息
				 */
				Object payInfo = json.get("pay_info");// 支付软件数据
				// Replaces any stored pay info with the new value. The flag is saved so that the
				// next request sends it back to the server.
				if (payInfo != null) {
					ApiHelper.removePayInfo(mContext);
					ApiHelper.savePayInfo(mContext, payInfo.toString());
				}

				Object sysmsgFlag = json.get("flag");// 首页弹系统消息标签

				if (sysmsgFlag != null) {
					KcUserConfig.setData(mContext, "appserver_sysmsg__flag", sysmsgFlag.toString());
				}

				JSONArray toplist = json.getJSONArray("syslist");// 获取信息列表

				if (toplist != null) {
					// Every item writes into the same variables, so the last item wins for each
					// field it has. A field missing from a later item keeps the value from an
					// earlier one. A null element stops the loop.
					for (int i = 0, count = toplist.length(); i < count; i++) {
						Object obj = toplist.get(i);

						if (obj != null) {
							JSONObject toplistItem = (JSONObject) obj;
							if (toplistItem != null) {
								Object content = toplistItem.get("content");// 首页弹系统消息具体信息

								if (content != null) {
									msgBody = content.toString();
								}
								Object title = toplistItem.get("title");// 首页弹系统消息标题

								if (title != null) {
									msgTitle =  title.toString();
								}
								Object target = toplistItem.get("redirect_target");// 首页弹系统消息跳转url

								if (target != null) {
									redirect_target = target.toString();
								}

								Object type = toplistItem.get("redirect_type");// 首页弹系统消息跳转类型

								if (type != null) {
									redirect_type = type.toString();
								}

								Object link = toplistItem.get("url");// 首页弹系统消息超连接url

								if (link != null) {
									// The url is stored already URL-decoded, and handler case 1
									// prefers it over redirect_target.
									url = URLDecoder.decode(link.toString());
								}

								Object btnText = toplistItem.get("redirect_btn_text");// 首页弹系统消息跳转文字

								if (btnText != null) {
									redirect_btn_text = btnText.toString();
								}

								if (toplistItem != null) {
									Object noticeId = toplistItem.get("id");// 系统消息列表id

									if (noticeId != null) {
										noticeId.toString();
									}

								}
							}
						} else {
							break;
						}
					}

					// Because || short-circuits, the daily quota is checked, and one use is spent,
					// only when both the title and the body are non-blank.
					if (ApiHelper.isBlank(msgTitle)
							|| ApiHelper.isBlank(msgBody)
							|| !checkSystemTipQuota()) {// 每天最多弹1个系统消息
						return;
					}
					Message message = new Message();
					Bundle b = new Bundle();
					b.putString("id", "");
					b.putString("context", "");
					b.putString("title", msgTitle);
					b.putString("url", url);
					b.putString("msgBody", msgBody);
					b.putString("redirect_target",
							redirect_target);
					b.putString("redirect_type",
							redirect_type);
					b.putString("redirect_btn_text",
							redirect_btn_text);
					message.setData(b);
					// Code 1 sends the bundle to handleBaseMessage, which builds the
					// SystemNoticePopup on the handler's thread after a 500 ms delay. The "id" and
					// "context" entries are sent empty.
					message.what = 1;
					mBaseHandler.sendMessageDelayed(message, 500);

				}
				break;

			}
			CustomLog.i(TAG, "msgBody=" + msgBody + "  msgTitle= " + msgTitle);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	
	/*
	 * 检查升级通知每天弹窗限制
	 */
	public boolean checkUpgradeTipQuota() {
		// Allows up to the number stored under jkey_upgradetipsnumber per calendar day. For
		// example, with a limit of 3, the first three calls on a day return true and later calls
		// return false until the date changes. The stored limit is parsed as an int, so a value
		// that is not a number throws.
		boolean flag = false;

		int upgradeTipsNumber = Integer.parseInt(KcUserConfig.getDataString(
				mContext, "jkey_upgradetipsnumber"));
		int currentTipsNumber = 0;

		String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String saveDay = KcUserConfig.getDataString(mContext, "jkey_upgrade_day");
		
		// On the very first run no date is saved. Today is stored, and because the dates then
		// match, the stored counter is read instead of being reset.
		if (saveDay.length() == 0) {
			saveDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			KcUserConfig.setData(mContext,"jkey_upgrade_day", saveDay);
		}
		
		// When the date has changed, the saved day is moved to today and the counter is reset to
		// 0. The local counter stays 0, so the first call of a new day always passes when the
		// limit is above 0.
		if (!currentDay.equals(saveDay)) {
			saveDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			KcUserConfig.setData(mContext,"jkey_upgrade_day", saveDay);
			KcUserConfig.setData(mContext,"jkey_upgradecurrenttipsnumber", 0);
		} else {
			currentTipsNumber = KcUserConfig.getDataInt(mContext,"jkey_upgradecurrenttipsnumber");
		}

		if (currentTipsNumber < upgradeTipsNumber) {
			currentTipsNumber++;
			KcUserConfig.setData(mContext,"jkey_upgradecurrenttipsnumber", currentTipsNumber);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	/**
	 * Follows the same date-and-counter rule as checkUpgradeTipQuota, but with a fixed limit of 1
	 * and its own keys. The first call on a day stores 1 and returns true; a second call reads 1,
	 * and because 1 < 1 is false it returns false.
	 */
	public boolean checkSystemTipQuota() {
		boolean flag = false;
		int maxTipsNumber = 1;
		int currentTipsNumber = 0;
		String currentDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String saveDay = KcUserConfig.getDataString(mContext, "jkey_system_upgrade_day");
		if (saveDay.length() == 0) {
			saveDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			KcUserConfig.setData(mContext,"jkey_system_upgrade_day", saveDay);
		}
		if (!currentDay.equals(saveDay)) {
			saveDay = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
			KcUserConfig.setData(mContext,"jkey_system_upgrade_day", saveDay);
			KcUserConfig.setData(mContext,"jkey_system_tip_count", 0);
		} else {
			currentTipsNumber = KcUserConfig.getDataInt(mContext,"jkey_system_tip_count");
		}

		if (currentTipsNumber < maxTipsNumber) {
			currentTipsNumber++;
			KcUserConfig.setData(mContext,"jkey_system_tip_count", currentTipsNumber);
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

	private static final String ACTION_SYSTEM_MESSAGE = "com.kc.logic.sysmsg";

	/**
	 * Runs only after the guide has been shown (jkey_show_daohange is false), so the notice never
	 * competes with the guide popup.
	 */
	public void registerSysMsgReceiver() {
		boolean showGuide = KcUserConfig.getDataBoolean(mContext, "jkey_show_daohange", true);

		if (!showGuide) {

			// Any earlier receiver is removed before a new one is created, so a repeated call does
			// not leave two receivers registered.
			unregisterKcBroadcast(); // 发送广播信息前先注销广播

			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ACTION_SYSTEM_MESSAGE);
			kcBroadcastReceiver = new KcBroadcastReceiver(this);
			// The receiver is registered before the request is sent, so a reply broadcast under
			// ACTION_SYSTEM_MESSAGE cannot arrive while nothing is listening for it.
			registerReceiver(kcBroadcastReceiver, intentFilter);
			Hashtable ht = new Hashtable();
			String flag = KcUserConfig.getDataString(mContext, "appserver_sysmsg__flag");

			// Sends back the flag saved from the last reply; handleKcBroadcast stores the new flag
			// from the next reply.
			ht.put("flag", flag);
			KcCoreService.requstServiceMethod(mContext, "config/sysmsg", ht,
					ACTION_SYSTEM_MESSAGE, "auto");

		}
	}

	/*
	 * 升级通知显示方法
	 */
	public void showUpgradeDialog() {
		DialogBuilder builder = new DialogBuilder(mContext);
		builder.setTitle(R.string.upgrade_check_title);
		// The message text comes from JKey_UpgradeInfo. The positive button is labelled with
		// set_update_no and uses UpgradeForceExitListener, while the negative button is labelled
		// with set_update_now and uses UpgradeDownloadListener.
		builder.setMessage(KcUserConfig.getDataString(mContext, "JKey_UpgradeInfo"));
		builder.setPositiveButton(getResources().getString(
				R.string.set_update_no), new UpgradeForceExitListener(
				MainActivity.this));
		builder.setNegativeButton(getResources().getString(
				R.string.set_update_now), new UpgradeDownloadListener(
				MainActivity.this));

		CustomDialog alertDialog = builder.create();
		builder.styleButtons();
		alertDialog.show();

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("HomeExit", true);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kc_main_frame);
		resources = getResources();

		Intent intent = getIntent();
		
		KcApplication.getInstance().addActivity(this);

		ApiHelper.requestTemplateConfig(mContext);

		// The order of these calls matters. loadConfig sets showIndexTab, which initCursor and
		// initPager read. initViews finds moreLayout, which initCursor measures. initCursor sets
		// the cursor values that initPager's resetCursorAnimation uses.
		loadConfig();

		initViews();
		initCursor();
		initPager();
		
		startGuideThread(); // 启动显示引导页面线程
		
		contentResolver = getContentResolver();
		
		messageLink = intent.getStringExtra("messagelink");
		
		// A non-empty "messagelink" extra is opened directly, before the upgrade and notice checks
		// run.
		if (messageLink != null && messageLink.length() > 0)// 透传消息启动链接
		{
			ApiHelper.openLink(messageLink, mContext, 0, null);
		}

		KcApplication.getInstance().addActivity(this);

		/* 检查升级功能 */
		if (KcUserConfig.getDataString(mContext, "JKey_UpgradeUrl").length() > 5
				&& !KcUserConfig.getDataString(mContext, "JKey_UpgradeMandatory").equals(
						"manual")) {
			// The upgrade prompt is considered only when JKey_UpgradeUrl is longer than 5
			// characters and JKey_UpgradeMandatory is not "manual". It is then limited by the
			// daily quota, and code 0 sends it to showUpgradeDialog.
			if (checkUpgradeTipQuota() == true)
				mBaseHandler.sendEmptyMessage(0);
		}

		if (intent.getBooleanExtra("isSkip", false)) {
			// The "isSkip" extra opens on the contacts tab by running the same listener a tap on
			// its label would use.
			new TabSelectListener(MainActivity.this, CHANGECONTENTID).onClick(contactText);
		}
		// 查询通话记录
		ApiHelper.startCallLogService(mContext);

		registerSysMsgReceiver();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// kcBroadcastReceiver is set only by registerSysMsgReceiver, so it stays null when the
		// guide was still pending at start-up.
		if (kcBroadcastReceiver != null) {
			unregisterReceiver(kcBroadcastReceiver);
		}
		if (moreMenu != null) {
			unregisterReceiver(moreMenu.pluginReceiver);
		}
	}

	/**
	 * 页面按键监听
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		CustomLog.i(TAG, "onKeyDown");
		boolean result = false;
		
		// The contact frame gets the first chance to use the back key; a true result means it took
		// the key. Otherwise the whole application is exited before the default back handling
		// runs.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			result = KcContactFrame.handleBackKey();
			if (result) {
				return true;
			} else {
				KcApplication.getInstance().exit();
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void handleBaseMessage(Message msg) {
		super.handleBaseMessage(msg);
		switch (msg.what) {
		
		case 0:
			showUpgradeDialog();
			break;
		case 1:
			String redirect_type = msg.getData().getString(
					"redirect_type");
			String redirect_target = msg.getData().getString(
					"redirect_target");
			String url = msg.getData().getString("url");
 			// A non-empty decoded url takes the place of redirect_target as the link given to
 			// ConfirmCallClickListener.
 			String target = redirect_target;
			if(url!=null && url.length()>0){
				target = url;
			}
			
			SystemNoticePopup popup = new SystemNoticePopup(MainActivity.this,popupClickListener);
			
  			popup.showAtLocation(topLayout, Gravity.CENTER, 0, 0);
			
			popup.setTitle((String) msg.getData().get("title"));
			popup.setMessage((String) msg.getData().get("msgBody"));
			popup.setGoText((String) msg.getData().get("redirect_btn_text"));
			popup.setGoClickListener(new ConfirmCallClickListener(MainActivity.this, redirect_type, target, popup));
  			break;
		
		// Marks the guide as shown, which allows registerSysMsgReceiver to run on later launches.
		case 3: {
			showGuidePopup();
			KcUserConfig.setData(mContext, "jkey_show_daohange", false);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Forwards page swipes to the tab-selection method that matches the tab layout chosen in
	 * loadConfig, so swiping and tapping move the cursor the same way.
	 */
	public static class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		final MainActivity activity;

		public MyOnPageChangeListener(MainActivity mainactivity) {
			super();
			activity = mainactivity;
		}

		@Override
		public void onPageScrollStateChanged(int i) {
		}

		@Override
		public void onPageScrolled(int i, float f, int j) {
		}

		@Override
		public void onPageSelected(int i) {
			if (activity.showIndexTab.trim().equals("yes")) {
				activity.selectTabIndexed(i);
			} else {
				activity.selectTabPlain(i);
			}
		}
	}
}
