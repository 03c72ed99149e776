/*
 * Shows plain text in a scrollable info dialog, with web addresses, email addresses, phone numbers
 * and similar text turned into tappable links. createLinkView builds the content view, and
 * showLinkDialog puts it into an AlertDialog with a single OK button.
 */
package com.gl.app;

import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

public class TextDialogHelper {


	private Context context;

	public TextDialogHelper(Context context) {
		this.context=context;
	}

	/**
	 * 根据文字内容添加超链接的view
	 */
	private ScrollView createLinkView(String textContent) {
		ScrollView mScrollView = new ScrollView(context);
		TextView tv = new TextView(context);
		SpannableString ss = new SpannableString(textContent);
		// Linkify.ALL adds a URLSpan to every recognised pattern. LinkMovementMethod is needed so
		// that taps on those spans are handled.
		Linkify.addLinks(ss, Linkify.ALL);
		tv.setText(ss);
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		// Padding values are raw pixels.
		mScrollView.setPadding(14, 2, 10, 12);
		mScrollView.addView(tv);
		return mScrollView;
	}

	public void showLinkDialog(String title,String msg){
		ScrollView mScrollView =createLinkView(msg);

		// The null OK listener still closes the dialog, and setCancelable(true) also allows
		// closing it with back.
		new AlertDialog.Builder(context).setTitle(title)
				.setCancelable(true).setIcon(android.R.drawable.ic_dialog_info)
				.setPositiveButton(android.R.string.ok, null)
				.setView(mScrollView).create().show();

	}

}
