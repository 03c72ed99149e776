/*
 * Builds a dialog that sits at the bottom of the screen at full width, from the kc_alert_dialog
 * layout: a title, a divider line and up to four buttons inside a Panel. The constructor inflates
 * the views first and sizes the window after, so every setter below works right after
 * construction. Callers set the title, button texts and listeners, may hide the title or buttons 3
 * and 4, and then call show(), which also runs the Panel's button-touch routine. A touch outside
 * the dialog cancels it.
 */
package com.gl.app;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cz.yuebo99.R;

import org.miscwidgets.widget.Panel;

/**
 * 提示对话框
 */
public class AlertNoticeDialog extends Dialog implements PanelListener {

    /** 弹窗 */
	private Panel panel;
	/** 标题 */
	private TextView titleView;
	/** 按钮1 */
	private Button button1;
	/** 按钮2 */
	private Button button2;
	/** 按钮3 */
	private Button button3;
	/** 按钮4 */
	private Button button4;	
	/** 标题线 **/
	private ImageView imageLine;
	
	/**
	 * Kept for the layout inflater and for the Panel call in show().
	 */
	private  Context context;
	private Window window;

	/**
	 * Order matters: initViews sets the content view and fills the view fields that every setter
	 * uses, and initWindow then changes the window's attributes.
	 */
	public AlertNoticeDialog(Context context) {
		super(context,R.style.SystemNoticeDialog);
		this.context = context;
		initViews();
		initWindow();
	}

	/**
	 * Adds nothing to Dialog's own key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化view
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater)context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent; the dialog becomes its container when setContentView runs
		// below.
		View root = inflater.inflate(R.layout.kc_alert_dialog, null);

		panel = (Panel) root.findViewById(R.id.alert_dialog);
		this.titleView = (TextView) root.findViewById(R.id.alert_dialog_title);
		this.button1 = (Button) root.findViewById(R.id.alert_dialog_btn_1);
		this.button2 = (Button) root.findViewById(R.id.alert_dialog_btn_2);
		this.button3 = (Button) root.findViewById(R.id.alert_dialog_btn_3);
		this.button4 = (Button) root.findViewById(R.id.alert_dialog_btn_4);
		this.imageLine = (ImageView) root.findViewById(R.id.image_line);
		
		// The dialog registers itself as the panel listener, but its open and close callbacks do
		// nothing.
		panel.setOnPanelListener(this);
		// The two numbers go straight into ElasticInterpolator for the panel's outward motion.
		panel
				.setInterpolator(new ElasticInterpolator(Direction.OUT, 1.0f,
						0.3f));

		this.setContentView(root);
		this.setCanceledOnTouchOutside(true);
	}

	
	/**
	 * 初始化window
	 */
	private void initWindow() {
		
		window = getWindow();
		
		
		// 设置布局显示的位置
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		// The width is the default display's width in pixels, so the dialog spans the screen; the
		// height is left as the theme gives it.
		lp.width = window.getWindowManager().getDefaultDisplay().getWidth();
		window.setAttributes(lp);
	}
	
	public void hideButton4(){
		button4.setVisibility(View.GONE);
	}
	

	/**
	 * 显示Panel
	 */
	@Override
	public void show() {
		// The panel's touch routine runs only after the dialog has been shown. The null check
		// skips it if the layout had no alert_dialog view.
		super.show();
	    
		if(panel != null) {
			panel.buttonOnTouch(context);
		}
		
	}

	/**
	 * 设置标题
	 */
	@Override
	public void setTitle(int id) {
		// Writes the string resource into the layout's own title view, not the window title that
		// Dialog manages.
		titleView.setText(id);
	}

	
	/**
	 * 设置按钮1文本
	 * @param text
	 */
	public void setButton1Text (String text) {
		button1.setText(text);
	}
	
	
	/**
	 * 设置按钮1事件
	 * @param clickListener
	 */
	public void setButton1Listener (View.OnClickListener clickListener) {
		button1.setOnClickListener(clickListener);
	}
	
	
	/**
	 * 设置按钮2文本
	 * @param text
	 */
	public void setButton2Text (String text) {
		button2.setText(text);
	}
	
	
	/**
	 * 设置button2按钮监听
	 * @param clickListener
	 */
	public void setButton2Listener (View.OnClickListener clickListener) {
		button2.setOnClickListener(clickListener);
	}
	
	
	/**
	 * 设置按钮3文本
	 * @param text
	 */
	public void setButton3Text (String text) {
		button3.setText(text);
	}
	
	
	/**
	 * 设置button3按钮监听
	 * @param clickListener
	 */
	public void setButton3Listener (View.OnClickListener clickListener) {
		button3.setOnClickListener(clickListener);
	}
	
	public void setButton4Text (String text) {
		button4.setText(text);
	}
	
	public void setButton4Listener (View.OnClickListener clickListener) {
		button4.setOnClickListener(clickListener);
	}
	
	/**
	 * Takes the title text directly, where setTitle takes a resource id.
	 */
	public void setTitle2(String text) {
		titleView.setText(text);
	}
	
	/**
	 * Hides both the divider and the title. Each is null-checked, so a layout that lacks either
	 * view does not fail.
	 */
	public void hideTitle() {
		if(imageLine != null) {
			imageLine.setVisibility(View.GONE);
		}
			
		if(titleView != null) {
			titleView.setVisibility(View.GONE);
		}
			
	}
	
	/**
	 * GONE takes the button out of the layout, not just out of sight.
	 */
	public void hideButton3(){
		button3.setVisibility(View.GONE);
	}
	
	/**
	 * Required by PanelListener; nothing happens when the panel opens or closes.
	 */
	@Override
	public void onPanelOpen(Panel panel) {
	}

	@Override
	public void onPanelClose(Panel panel) {
	}


}
