/*
 * Shows the contact list as a fragment: a ListView with a search box as its header, an A–Z side
 * index with a floating letter hint, and an on-screen digit keypad. Contact data lives in the
 * static lists KcCoreService.CONTACTLIST and COMMON_CONTACTLIST, and each time the fragment fills
 * ContactListAdapter it passes a new ArrayList copy, not the shared lists. The helper listeners
 * and tasks built in initViews receive the fragment and reach its private state through the public
 * static methods that take it as f. onCreate must set context and onCreateView must inflate
 * rootView before onActivityCreated runs initViews, which wires everything and starts
 * InitDataTask. handleMessage then shows the loading state for what 1 or rebuilds the list for
 * what 0.
 */
package com.quadalor.activity.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cz.yuebo99.R;
import com.gl.app.BaseAgent;
import com.gl.app.ContactReceiver;
import com.gl.app.DigitClickListener;
import com.gl.app.HideKeyboardListener;
import com.gl.app.KeyboardClickListener;
import com.gl.app.EmptyButtonListener;
import com.gl.app.TouchAreaListener;
import com.gl.app.KeywordTouchListener;
import com.gl.app.HideHintRunnable;
import com.gl.app.InitDataTask;
import com.gl.app.ContactScrollListener;
import com.gl.app.DeleteClickListener;
import com.gl.app.DeleteLongClickListener;
import com.gl.app.KeywordTextWatcher;
import com.gl.app.SectionIndexerAdapter;
import com.gl.app.ContactListAdapter;
import com.gl.app.ApiHelper;
import com.gl.app.AppConfig;
import com.quadalor.activity.base.KcBaseFrame;
import com.quadalor.activity.contacts.KcContactsSelectActivity;
import com.quadalor.base.CustomLog;
import com.quadalor.base.db.provider.KcCommonContactHistory;
import com.quadalor.item.KcContactItem;
import com.quadalor.service.KcCoreService;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录页面
 * 包括 名片夹 通讯录
 */

public class KcContactFrame extends KcBaseFrame{
	public View rootView;
    private WindowManager windowManager;
	private InputMethodManager inputMethodManager;
	private EditText keywordEdit;
	private ListView contactListView = null;
	private ImageView deleteImage;
	private TextView emptyText;
	private Button emptyButton;
	private LinearLayout emptyLayout;
    /**
     * Static so handleBackKey and the options menu can reach it without an instance. initViews
     * must run before either uses it.
     */
    public static LinearLayout addContactLayout ;
	private View touchView;
	private AlphabetIndexer alphabetIndexer;
	private ContactListAdapter contactAdapter = null;
	private LinearLayout titleLayout;
	private TextView sortKeyTitle;
	/**
	 * Static, so it is shared by every instance; filterContacts sets it true for a non-empty
	 * keyword and false for an empty one, and onActivityCreated resets it to false.
	 */
	public  static boolean filtering = false;
	private int selectedIndex;
	private String currentLetter = "A";
	private TextView hintView;
	/**
	 * Static like addContactLayout so handleBackKey can reach it; assigned in initViews, and both
	 * onResume and handleBackKey read it without a null check.
	 */
	private static LinearLayout keyboardLayout;
	private Handler handler = new Handler();
	/**
	 * -100 means no letter in the side index is highlighted; onLetterSelected restores the old
	 * id's color before storing a new one.
	 */
	private int selectedLetterId = -100;
	/**
	 * Parallel to letters: the view at letterViewIds[i] stands for letters[i], with 27 entries
	 * each, '#' first and then A to Z.
	 */
	private final int[] letterViewIds = new int[] { R.id.az01, R.id.az02,
			R.id.az03, R.id.az04, R.id.az05, R.id.az06, R.id.az07, R.id.az08,
			R.id.az09, R.id.az10, R.id.az11, R.id.az12, R.id.az13, R.id.az14,
			R.id.az15, R.id.az16, R.id.az17, R.id.az18, R.id.az19, R.id.az20,
			R.id.az21, R.id.az22, R.id.az23, R.id.az24, R.id.az25, R.id.az26,
			R.id.az27 };
	public static boolean visibleToUser;
	private final String[] letters = new String[] { "#", "A", "B", "C", "D",
			"E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
			"R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private int userRole = 0;
	/**
	 * The same 27 characters in the same order as letters; AlphabetIndexer makes one section from
	 * each character.
	 */
	private String alphabetChars = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	/**
	 * Stays -1 until setSelectedPosition changes it.
	 */
	private int selectedPosition = -1;
    /**
     * Registered in initViews and unregistered in onDestroy.
     */
    private BroadcastReceiver contactReceiver = new ContactReceiver(this);
	private View.OnClickListener digitClickListener = new DigitClickListener(this);
	private HideHintRunnable hideHintRunnable = new HideHintRunnable(this);
	private View.OnClickListener hideKeyboardListener = new HideKeyboardListener(this);
	private View.OnClickListener keyboardClickListener = new KeyboardClickListener(this);

    static Fragment newInstance(String param1) {
    	KcContactFrame fragment = new KcContactFrame();
        Bundle args = new Bundle();
        args.putString("hello", param1);
        fragment.setArguments(args);
        CustomLog.i("KcContactFrame", "newInstance");
        return fragment;
    }

	/**
	 * Like the other static methods that take f, this gives classes holding only the fragment
	 * access to one of its fields or private methods.
	 */
	public static BaseAgent getBaseAgent(KcContactFrame f) {
		return f.baseHelper;
	}
	
	/**
	 * 查找首字母与给定字母相同的第一个联系人的位置
	 */
	private int findLetterPosition(List contactlist, String showLetter) {
		// Linear scan that compares only the first character of each item's letter with
		// showLetter, ignoring case, and returns the first match or -1. For example, letters "li",
		// "Ma", "mu" with showLetter "M" give 1. Each letter must be non-empty, or charAt(0)
		// throws.
		int size = contactlist.size();
		String firstLetter = "";
		// 遍历联系人列表集合
		for (int i = 0; i < size; i++) {
			KcContactItem localContactInfo = (KcContactItem) contactlist.get(i);

			firstLetter = "" + localContactInfo.letter.charAt(0);
			if (showLetter.equalsIgnoreCase(firstLetter)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Replays one key press into the search box by sending a synthetic ACTION_DOWN event to
	 * keywordEdit. It then scrolls the list to position 0, which is the search header.
	 */
	private void handleKeyCode(int keyCode) {
		final KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, keyCode);
		keywordEdit.onKeyDown(keyCode, event);
		contactListView.setSelection(0);
		// When a delete leaves the box empty, the adapter is told to redraw.
		if (keyCode == KeyEvent.KEYCODE_DEL && keywordEdit.getText().toString().length() <= 0) {
			contactAdapter.notifyDataSetChanged();
		}
	}

	public static void handleKeyCode(KcContactFrame f, int keyCode) {
		f.handleKeyCode(keyCode);
	}
	
	private void onLetterSelected(View view) {
		// The tapped view's tag carries its letter. The jump at the end is shifted by the common
		// contacts shown first: with 25 adapter rows of which 20 come from CONTACTLIST, a match at
		// index 3 selects 3 + 1 + 25 - 20 = 9.
		KcContactFrame.this.currentLetter = ((String) view.getTag());
		// '*' jumps to list position 1, the first row after the search header, and shows no hint.
		// The highlighted letter, if any, gets its normal color back, but selectedLetterId keeps
		// its value.
		if ("*".equals(this.currentLetter)) {
			this.contactListView.setSelection(1);
			if (this.selectedLetterId != -100)
				((TextView) this.rootView.findViewById(this.selectedLetterId))
						.setTextColor(context.getResources().getColor(
								R.color.contact_a_to_Z_text_bg));
		} else {
			this.hintView.setText(this.currentLetter);
			this.hintView.setVisibility(View.VISIBLE);
			// The first selection only highlights the tapped letter; later ones restore the
			// previous letter's color before highlighting the new one.
			if (this.selectedLetterId == -100) {
				this.selectedLetterId = view.getId();
				((TextView) this.rootView.findViewById(this.selectedLetterId))
						.setTextColor(this.context.getResources().getColor(
								R.color.croci));
			} else {
				((TextView) this.rootView.findViewById(this.selectedLetterId))
						.setTextColor(context.getResources().getColor(
								R.color.contact_a_to_Z_text_bg));
				this.selectedLetterId = view.getId();
				((TextView) this.rootView.findViewById(this.selectedLetterId))
						.setTextColor(context.getResources().getColor(
								R.color.croci));
			}
		}
		// Removing the pending runnable first means the hint hides 700 ms after the last letter
		// tap, not the first.
		this.handler.removeCallbacks(this.hideHintRunnable);
		this.handler.postDelayed(this.hideHintRunnable, 700);

		// 查找该字母对应的第一个联系人，让ListView选中该位置（跳过头部搜索栏）
		int position = findLetterPosition(KcCoreService.CONTACTLIST,
				this.currentLetter);
		// The lookup runs on CONTACTLIST, which the list shows after any common contacts. +1 skips
		// the header view, which takes ListView position 0.
		if (position != -1)
			this.contactListView.setSelection(position + 1 + this.contactAdapter.getCount() - KcCoreService.CONTACTLIST.size());
	}

	public static void onLetterSelected(KcContactFrame f, View view) {
		f.onLetterSelected(view);
	}
	
	private void filterContacts(CharSequence keyword) {
		// A non-empty keyword goes to the adapter's Filter, which reports its results
		// asynchronously. An empty keyword rebuilds the display from a fresh copy of CONTACTLIST
		// alone, without the common contacts, and sets the adapter on the list again.
		if (keyword.length() > 0) {
			filtering = true;
			this.contactAdapter.getFilter().filter(keyword);
		} else {
			filtering = false;
			List contactlist = new ArrayList();
			contactlist.addAll(KcCoreService.CONTACTLIST);
			this.contactAdapter.setDisplayList(contactlist);
			this.contactListView.setAdapter(contactAdapter);
			this.contactAdapter.notifyDataSetChanged();
		}
	}

	public static void filterContacts(KcContactFrame f, CharSequence keyword) {
		f.filterContacts(keyword);
	}
	
	public static void setCurrentLetter(KcContactFrame f, String letter) {
		f.currentLetter = letter;
	}

	public static Context getContext(KcContactFrame f) {
		return f.context;
	}
	
	public static void setSelectedPosition(KcContactFrame f, int position) {
		f.selectedPosition = position;
	}
	
	public static EditText getKeywordEdit(KcContactFrame f) {
		return f.keywordEdit;
	}
	
	public static void setSelectedLetterId(KcContactFrame f, int letterId) {
		f.selectedLetterId = letterId;
	}
	
	public static ImageView getDeleteImage(KcContactFrame f) {
		return f.deleteImage;
	}
	
	public static void setUserRole(KcContactFrame f, int role) {
		f.userRole = role;
	}

	public static LinearLayout getKeyboardLayout() {
		return keyboardLayout;
	}

	/**
	 * Returns true when it used the back press to close the keypad and bring back the add-contact
	 * bar; false tells the caller the key was not consumed. keyboardLayout must already be set by
	 * initViews.
	 */
	public static boolean handleBackKey() {
		if (keyboardLayout.getVisibility() == View.VISIBLE) {
			keyboardLayout.setVisibility(View.GONE);
			addContactLayout.setVisibility(View.VISIBLE);
			return true;
		}
		return false;
	}

	public static Handler getHandler(KcContactFrame f) {
		return f.handler;
	}
	
	private void initViews() {
		// Assigned through this but stored in the static field, so the last fragment to run
		// initViews holds it.
		this.addContactLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_add_contact);
        titleLayout=(LinearLayout)rootView.findViewById(R.id.title_layout);
		this.sortKeyTitle = (TextView) rootView.findViewById(R.id.sorkey_title);

		this.contactListView = ((ListView) rootView.findViewById(R.id.contactlistview));
		windowManager = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater=(LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //放入搜索栏的头部视图
        FrameLayout frameLayout = (FrameLayout) inflater.inflate(R.layout.kc_contacts_editext, null);

		this.contactListView.setFocusable(false);
        // The search box is a header view, so it takes ListView position 0 and every contact row
        // sits one position further down; it is added before setAdapter is called below.
        this.contactListView.addHeaderView(frameLayout);

		this.keywordEdit = ((EditText) frameLayout.findViewById(R.id.cts_keyword));
		this.keywordEdit.addTextChangedListener(new KeywordTextWatcher(this));
		this.deleteImage = ((ImageView) frameLayout.findViewById(R.id.deleteImage));
		this.deleteImage.setOnClickListener(new DeleteClickListener(this));
		this.emptyLayout = ((LinearLayout) rootView.findViewById(R.id.empty));
		this.emptyText = ((TextView) rootView.findViewById(R.id.empty_tv));
		this.emptyButton = ((Button) rootView.findViewById(R.id.empty_btn));
		this.contactAdapter = new ContactListAdapter(getActivity());
		this.addContactLayout.setOnClickListener(keyboardClickListener);
		this.emptyButton.setOnClickListener(new EmptyButtonListener(this));
		// When common contacts exist, the first display list is left empty and is filled only when
		// handleMessage gets what 0, which puts the common contacts ahead of CONTACTLIST.
		// Otherwise CONTACTLIST is shown at once. An empty CONTACTLIST shows the empty layout with
		// its button instead.
		if (KcCoreService.CONTACTLIST.size() > 0) {
			List contactlist = new ArrayList();
            if(KcCoreService.COMMON_CONTACTLIST.size()==0){
                contactlist.addAll(KcCoreService.CONTACTLIST);
            }
			this.contactAdapter.setDisplayList(contactlist);
			this.contactListView.setAdapter(this.contactAdapter);
			this.contactListView.setVisibility(View.VISIBLE);
			this.emptyLayout.setVisibility(View.GONE);
		} else {
			this.contactListView.setVisibility(View.GONE);
			this.emptyLayout.setVisibility(View.VISIBLE);
			this.emptyButton.setVisibility(View.VISIBLE);
			this.emptyText.setText(getActivity().getResources()
					.getString(R.string.contacts_contactsnull));
		}

		// 按字母建立索引
		this.alphabetIndexer = new AlphabetIndexer(new SectionIndexerAdapter(
				this.contactAdapter), 1, this.alphabetChars);
		// AlphabetIndexer reads a Cursor, so SectionIndexerAdapter presents the adapter as one;
		// the indexer reads column 1 and builds its sections from alphabetChars.
		this.contactAdapter.setSectionIndexer(this.alphabetIndexer);
		
		// 输入键盘的布局文件
		keyboardLayout = (LinearLayout) rootView.findViewById(R.id.input_keyboard);
		// 数字键、删除键、隐藏键和键盘布局的点击事件
		bindDigitButtons();
		this.rootView.findViewById(R.id.DigitHideButton).setOnClickListener(new HideKeyboardListener(this));
		// 绑定ListView在滚动时的事件处理器
		contactListView.setOnScrollListener(new ContactScrollListener(this));
		// This is the third listener set on DigitHideButton, after bindDigitButtons and
		// the HideKeyboardListener above. Only the last setOnClickListener call takes effect.
		this.rootView.findViewById(R.id.DigitHideButton).setOnClickListener(this.hideKeyboardListener);
		// 注册刷新联系人列表的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(AppConfig.refreshListAction);
		filter.addAction(AppConfig.loadContentListAction);
		// Registered on the activity, not the fragment, so onDestroy unregisters it through
		// getActivity() as well.
		getActivity().registerReceiver(this.contactReceiver, filter);
		// 通讯录过滤编辑区
		setupSearchInput();
		// 启动异步任务，查询通讯录列表
		new InitDataTask(this).execute();
	}

	public static void createHintView(KcContactFrame f) {
		f.createHintView();
	}

	public static int getSelectedIndex(KcContactFrame f) {
		return f.selectedIndex;
	}

	/**
	 * All twelve keys, including delete and hide, share one DigitClickListener. Delete also gets a
	 * long-press handler, and taps on the keypad background go to keyboardClickListener, the same
	 * listener as the add-contact bar.
	 */
	private void bindDigitButtons() {
		this.rootView.findViewById(R.id.DigitZeroButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitOneButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitTwoButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitThreeButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitFourButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitFiveButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitSixButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitSevenButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitEightButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitNineButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitDeleteButton).setOnClickListener(this.digitClickListener);
		this.rootView.findViewById(R.id.DigitHideButton).setOnClickListener(this.digitClickListener);

		this.rootView.findViewById(R.id.DigitDeleteButton).setOnLongClickListener(new DeleteLongClickListener(this));
		this.rootView.findViewById(R.id.input_keyboard).setOnClickListener(this.keyboardClickListener);
	}
	
	public static TextView getHintView(KcContactFrame f) {
		return f.hintView;
	}
	
	private void createHintView() {
		// Builds the letter hint only once, as its own window above the activity;
		// FLAG_NOT_FOCUSABLE and FLAG_NOT_TOUCHABLE let key and touch input reach the window
		// below. If addView throws, hintView stays set but has no parent, which onDestroy checks
		// before removing it, and later calls do nothing.
		if (this.hintView == null) {
			this.hintView = ((TextView) LayoutInflater.from(this.context)
					.inflate(R.layout.list_popup_char_hint, null));
			// Starts invisible until onLetterSelected shows a letter in it.
			this.hintView.setVisibility(View.INVISIBLE);

			WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
							| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
					PixelFormat.TRANSLUCENT);
			try {
				this.windowManager.addView(this.hintView, layoutParams);
				return;
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}

	public static int getSelectedLetterId(KcContactFrame f) {
		return f.selectedLetterId;
	}
	
	/* 为通讯录过滤关键字输入框添加触摸事件并隐藏软键盘 */
	private void setupSearchInput() {
		// Runs after the keypad is wired; it hides any soft keyboard already showing for the
		// search box's window.
		keywordEdit.setOnTouchListener(new KeywordTouchListener(this));
		inputMethodManager = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(this.keywordEdit.getWindowToken(), 0);
	}


	public static LinearLayout getTitleLayout(KcContactFrame f) {
		return f.titleLayout;
	}

	public static AlphabetIndexer getAlphabetIndexer(KcContactFrame f) {
		return f.alphabetIndexer;
	}

	public static int getSelectedPosition(KcContactFrame f) {
		return f.selectedPosition;
	}

	public static TextView getSortKeyTitle(KcContactFrame f) {
		return f.sortKeyTitle;
	}

	public static String getAlphabetChars(KcContactFrame f) {
		return f.alphabetChars;
	}

	public static String getCurrentLetter(KcContactFrame f) {
		return f.currentLetter;
	}

	public static String[] getLetters(KcContactFrame f) {
		return f.letters;
	}

	public static int[] getLetterViewIds(KcContactFrame f) {
		return f.letterViewIds;
	}

	public static int getUserRole(KcContactFrame f) {
		return f.userRole;
	}

	public static View getTouchView(KcContactFrame f) {
		return f.touchView;
	}

	@Override
	protected void handleMessage(Message msg) {
		// what 0 rebuilds the list and what 1 shows the loading text; other codes only reach the
		// superclass.
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			// Clears filtering and points the adapter at a copy of CONTACTLIST before the full
			// list is built further down.
			this.filterContacts("");
			if (KcCoreService.CONTACTLIST.size() <= 0) {
				this.contactListView.setVisibility(View.GONE);
				this.emptyLayout.setVisibility(View.VISIBLE);
				this.emptyButton.setVisibility(View.VISIBLE);
				this.emptyText.setText(R.string.contacts_contactsnull);

				// A role above 1 sees a gray no-admin message in place of the add button, and the
				// title and add-contact bar are hidden as well.
				if (this.userRole > 1) {
					this.emptyButton.setVisibility(View.GONE);
					emptyText
							.setText(Html.fromHtml("<font color='#B0B0B0'>"
									+ this.getActivity().getResources()
											.getString(
													R.string.contact_no_admin)
									+ "</font>"));
					emptyText.setTextSize(18.0f);

					this.titleLayout.setVisibility(View.GONE);
					this.addContactLayout.setVisibility(View.GONE);
				}
			} else {
				this.contactListView.setVisibility(View.VISIBLE);
				this.emptyLayout.setVisibility(View.GONE);
			}
			// 搜索输入框为空
			this.keywordEdit.setText("");
			// The keypad is hidden here, but the add-contact bar keeps whatever visibility it had.
			this.keyboardLayout.setVisibility(View.GONE);
			// 显示名片夹列表和通讯录列表
			List contactlist = new ArrayList();
			// When COMMON_CONTACTLIST is empty, selectContact is called before the list is read,
			// so whatever it adds is included. Common contacts come first, which is the offset
			// onLetterSelected subtracts: 5 common contacts plus 20 contacts give 25 rows.
			if (KcCoreService.COMMON_CONTACTLIST.size() == 0)
				KcCommonContactHistory.selectContact(context);
			contactlist.addAll(KcCoreService.COMMON_CONTACTLIST);
			contactlist.addAll(KcCoreService.CONTACTLIST);
			this.contactAdapter.setDisplayList(contactlist);
			this.contactAdapter.notifyDataSetChanged();
			break;
		case 1:
			// Only the list and the empty button are hidden; emptyLayout is not touched here.
			this.contactListView.setVisibility(View.GONE);
			this.emptyButton.setVisibility(View.GONE);
			this.emptyText.setText(R.string.contacts_loadingcontacts);
			break;
		}
	}
	/**
	 * 设置字母滑动
	 */
	public void setupTouchArea() {
		// touchView must be a LinearLayout, or the cast throws; its child count goes to
		// TouchAreaListener with the fragment.
		touchView = rootView.findViewById(R.id.aazz);
		int childCount = ((LinearLayout) touchView).getChildCount();
		touchView.setOnTouchListener(new TouchAreaListener(this, childCount));
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // filtering is static, so a true value left by an earlier instance is cleared before
        // initViews builds the list.
        filtering = false;
        initViews();
		CustomLog.i("KcContactFrame", "onActivityCreated");
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // context must be set here, before initViews, handleMessage and the menu handlers use it.
        context = getActivity();
        CustomLog.i("KcContactFrame", "onCreate");
    }
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		// rootView must exist before onActivityCreated calls initViews, which looks up every view
		// in it.
		rootView = inflater.inflate(R.layout.kc_contacts_list, container, false);
        CustomLog.i("KcContactFrame", "onCreateView");
        return rootView;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The hint view is removed only while windowManager is still set and the view was added
		// to it. Nulling windowManager makes a second call do nothing.
		if (this.windowManager != null) {
			if (this.hintView != null && this.hintView.getParent() != null)
				this.windowManager.removeView(this.hintView);
			this.windowManager = null;
		}
		// contactReceiver is assigned at construction, so this unregisters the receiver that
		// initViews registered.
		if (this.contactReceiver != null)
			getActivity().unregisterReceiver(this.contactReceiver);
	}
	@Override
	public void onDestroyOptionsMenu() {
		super.onDestroyOptionsMenu();
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The ids match the items added in onPrepareOptionsMenu: FIRST+0 opens the contact picker
		// with BATCHREMOVE set, and FIRST+1 calls ApiHelper.addContact with an empty string.
		case Menu.FIRST + 0:
			Intent selectContacts = new Intent();
			selectContacts.setClass(getActivity(),
					KcContactsSelectActivity.class);
			selectContacts.putExtra("BATCHREMOVE", true);
			startActivity(selectContacts);
			break;
		case Menu.FIRST + 1:
			ApiHelper.addContact(context, "");
			break;
		}

		// Both handled cases still return the superclass's result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Cleared first because this runs each time the menu is prepared, so the two items are not
		// added twice; the add-contact bar is hidden while the menu is prepared.
		menu.clear();
		menu.add(0, Menu.FIRST+0, 0, getActivity().getResources().getString(R.string.contacts_menu_del)).setIcon(R.drawable.menu_delete);
		menu.add(0, Menu.FIRST+1, 0, getActivity().getResources().getString(R.string.contacts_menu_add)).setIcon(R.drawable.menu_addcontact);
		addContactLayout.setVisibility(View.GONE);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
        // Shows the add bar only while the keypad is hidden, the same pairing that handleBackKey
        // keeps.
        if(keyboardLayout.getVisibility() == View.GONE){
			addContactLayout.setVisibility(View.VISIBLE);
        }

		// An empty CONTACTLIST on resume starts a load through KcCoreService.
		if (KcCoreService.CONTACTLIST.size() <= 0){
			// 加载通讯录和本地通讯录数据
			KcCoreService.loadContactsAndLocal(context);
		}
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// visibleToUser is static, so it holds the value from the last instance that received this
		// call.
		if (isVisibleToUser) {
			visibleToUser = true;
			CustomLog.i("KcContactFrame", "setUserVisibleHint" + isVisibleToUser);
		} else {
			CustomLog.i("KcContactFrame", "setUserVisibleHint" + isVisibleToUser);
			visibleToUser = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}
}
