/*
 * Collects the title, message, button texts and listeners through chained setters; create() then
 * inflates kc_dialog_com_myself into a CustomDialog. A button whose text was never set is hidden.
 * A set button gets a click listener that dismisses the dialog before calling the stored listener.
 * create() also stores the check box, no-check row and buttons in CustomDialog's static fields.
 * showSingleButton, isChecked and styleButtons act on those fields, so they affect only the most
 * recently created dialog.
 */
package com.gl.app;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cz.yuebo99.R;

public class DialogBuilder {
	private DialogInterface.OnCancelListener cancelListener;
	private String message;
	private Context context;
	private String positiveText;
	private String negativeText;
	private String title;
	/**
	 * Package-private so the click listeners can read them when clicked, which means a setter
	 * called after create still changes which listener runs.
	 */
	DialogInterface.OnClickListener positiveListener;
	DialogInterface.OnClickListener negativeListener;

	public DialogBuilder(Context context) {
		this.context = context;
		// By default, cancelling just dismisses the dialog.
		cancelListener = new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		};
	}

	/**
	 * 创建对话框
	 */
	public CustomDialog create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// instantiate the dialog with the custom Theme
		final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
		View layout = inflater.inflate(R.layout.kc_dialog_com_myself, null);
		CustomDialog.checkBox = (CheckBox) layout.findViewById(R.id.img_show_check);
		CustomDialog.layoutNoCheck = (LinearLayout) layout.findViewById(R.id.layout_no_check);
		CustomDialog.positiveButton = (Button) layout.findViewById(R.id.positiveButton);
		CustomDialog.negativeButton = (Button) layout.findViewById(R.id.negativeButton);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
		// Null text hides the button, so a dialog built with neither button setter shows no
		// buttons.
		if (positiveText != null) {
			((Button) layout.findViewById(R.id.positiveButton)).setText(positiveText);
			((Button) layout.findViewById(R.id.positiveButton)).setOnClickListener(new PositiveClickListener(this, dialog));
		} else {
			layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
		}
		if (cancelListener != null) {
			dialog.setOnCancelListener(cancelListener);
		}
		if (negativeText != null) {
			((Button) layout.findViewById(R.id.negativeButton)).setText(negativeText);
			((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new NegativeClickListener(this, dialog));
		} else {
			layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
		}
		// Without a message, the layout's own text stays.
		if (message != null) {
			((TextView) layout.findViewById(R.id.message)).setText(message);
		}

		dialog.setContentView(layout);
		return dialog;
	}

	public DialogBuilder setMessage(int messageId) {
		// The cast requires the resource to be plain text, since styled text is not a String.
		this.message = (String) context.getText(messageId);
		return this;
	}

	public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	public DialogBuilder setMessage(String message) {
		this.message = message;
		return this;
	}

	public DialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
		this.positiveText = text;
		this.positiveListener = listener;
		return this;
	}

	public DialogBuilder setTitle(int titleId) {
		this.title = (String) context.getText(titleId);
		return this;
	}

	public DialogBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public DialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
		this.negativeText = text;
		this.negativeListener = listener;
		return this;
	}
	
	/**
	 * 显示弹出框的一个按钮
	 */
	public void showSingleButton() {
		// Works on the static views of the last dialog created. Before any create they are null
		// and nothing happens.
		if(CustomDialog.layoutNoCheck != null) {
			CustomDialog.layoutNoCheck.setVisibility(View.VISIBLE);
		}
		
		if(CustomDialog.positiveButton != null) {
			CustomDialog.positiveButton.setBackgroundResource(R.drawable.kc_set_exit_btn);
			CustomDialog.positiveButton.setText(Html.fromHtml("<font color='#499BF7'>我知道了</font>"));
            // Weight 1, with margins of 100 px at the sides, 10 px on top and 40 px below. The
            // margins are in pixels, while the height is converted from 45 dp.
            LinearLayout.LayoutParams  mLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT,1);
	    	mLayoutParams.setMargins(100,10,100,40);
			CustomDialog.positiveButton.setTextSize(18);
			CustomDialog.positiveButton.setLayoutParams(mLayoutParams);
			CustomDialog.positiveButton.setHeight(ViewUtil.dpToPx(context, 45));
		}
	}
	
	/**
     * check box是否被选中
     */
    public boolean isChecked(){
    	// Returns false when no dialog has been created yet.
    	if(CustomDialog.checkBox != null) {
    		return CustomDialog.checkBox.isChecked();
    	}
    	return false;
    }
    
    /**
     * 更换按钮背景
     */
	public void styleButtons() {
		// Swaps the drawables only when both buttons exist: the negative gets kc_diglog_button_ok
		// and the positive gets kc_diglog_button_no.
		if(CustomDialog.negativeButton != null && CustomDialog.positiveButton != null) {
			CustomDialog.negativeButton.setBackgroundResource(R.drawable.kc_diglog_button_ok);
			CustomDialog.positiveButton.setBackgroundResource(R.drawable.kc_diglog_button_no);
		}
	}
}
