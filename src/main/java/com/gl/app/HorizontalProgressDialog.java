/*
 * Shows an AlertDialog whose body, in the horizontal style, is a hand-built view: a row of text
 * views above a determinate horizontal bar, plus a second row that is hidden. Setters called
 * before onCreate only store values in fields. onCreate builds the layout, binds progressBar, then
 * replays the stored values through the same setters so they reach the bar. Once the bar is bound,
 * setters forward to it and call postUpdate, which asks ProgressMessageHandler to copy the current
 * message into messageView.
 */
package com.gl.app;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class HorizontalProgressDialog extends AlertDialog {
	private static final int STYLE_SPINNER = 0;
	public static final int STYLE_HORIZONTAL = 1;
	/**
	 * Only STYLE_HORIZONTAL changes behaviour: with any other value onCreate builds no custom
	 * view, progressBar stays null and every setter just stores its value.
	 */
	private int style = STYLE_SPINNER;

	private boolean indeterminate;

	private int max;
	private int progress;
	private int secondaryProgress;
	/**
	 * These sum increments made before the bar exists; e.g. incrementProgressBy(3) twice gives 6,
	 * replayed as one incrementProgressBy(6) after setProgress.
	 */
	private int pendingProgress;
	private int pendingSecondary;
	private Drawable progressDrawable;
	private Drawable indeterminateDrawable;
	private CharSequence message = "";
	/**
	 * Set to countText in onCreate; the handler writes the message here, so the message shows in
	 * the first text view of the row above the bar.
	 */
	TextView messageView;
	/**
	 * Created only in the horizontal style; postUpdate checks the style before using it, so it is
	 * never dereferenced while null.
	 */
	private Handler handler;

	private Context context;

	private LinearLayout rootLayout;

	private LinearLayout barLayout;

	private ProgressBar horizontalBar;
	private LinearLayout percentRow;
	private TextView countText;
	private TextView totalText;
	private TextView unitText;
	private TextView suffixText;

	private LinearLayout countRow;
	private ProgressBar percentBar;
	private TextView percentText;

	private ProgressBar progressBar;
	private TextView percentLabel;

	private LinearLayout barRow;

	private LinearLayout percentRowContainer;

	public HorizontalProgressDialog(Context context) {
		// Without an explicit theme the dialog uses the platform Theme_Panel style.
		this(context, android.R.style.Theme_Panel);
	}

	public HorizontalProgressDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/**
	 * Sends an empty message instead of touching the view directly, so the text change runs on the
	 * thread that created the handler in onCreate.
	 */
	private void postUpdate() {
		if (style == STYLE_HORIZONTAL) {
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Read by ProgressMessageHandler on every update.
	 */
	final CharSequence getMessage() {
		return message;
	}

	/**
	 * Builds root (vertical), which holds barLayout, stacking percentRow over horizontalBar, and
	 * countRow, placing percentBar beside percentText; the fields keep references to the children
	 * so onCreate can pick from them.
	 */
	private LinearLayout buildLayout() {
		rootLayout = new LinearLayout(context);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		barLayout = new LinearLayout(context);
		barLayout.setOrientation(LinearLayout.VERTICAL);
		barLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		percentRow = new LinearLayout(context);
		percentRow.setOrientation(LinearLayout.HORIZONTAL);
		percentRow.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		percentRow.setGravity(Gravity.CENTER);

		countText = new TextView(context);
		countText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// These sizes are raw pixels passed to TextView, so they do not scale with screen density.
		countText.setMinHeight(30);
		countText.setWidth(60);
		countText.setGravity(Gravity.CENTER);

		totalText = new TextView(context);
		totalText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		totalText.setGravity(Gravity.RIGHT);
		totalText.setMinHeight(30);
		totalText.setWidth(40);

		unitText = new TextView(context);
		unitText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		unitText.setMinHeight(30);

		suffixText = new TextView(context);
		suffixText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		suffixText.setMinHeight(30);

		percentRow.addView(countText);
		percentRow.addView(totalText);
		percentRow.addView(unitText);
		percentRow.addView(suffixText);

		horizontalBar = new ProgressBar(context);
		// ProgressBar's private fields are set by reflection to make it a determinate horizontal bar
		ReflectUtil.setFieldValue(horizontalBar, "mOnlyIndeterminate",
				new Boolean(false));
		ReflectUtil.setFieldValue(horizontalBar, "mMinHeight", new Integer(15));
		// The bar starts determinate; onCreate later applies the stored indeterminate flag.
		horizontalBar.setIndeterminate(false);
		horizontalBar.setProgressDrawable(context.getResources().getDrawable(
				android.R.drawable.progress_horizontal));
		horizontalBar.setIndeterminateDrawable(context.getResources()
				.getDrawable(android.R.drawable.progress_indeterminate_horizontal));
		horizontalBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		barLayout.addView(percentRow);
		barLayout.addView(horizontalBar);

		
		
		countRow = new LinearLayout(context);
		countRow.setOrientation(LinearLayout.HORIZONTAL);
		countRow.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		percentBar = new ProgressBar(context);
		percentBar.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		ReflectUtil.setFieldValue(percentBar, "mMinHeight", new Integer(45));
		// Maximum is 200 * 50 = 10000; this class never sets progress on percentBar.
		percentBar.setMax(200 * 50);

		percentText = new TextView(context);
		percentText.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		percentText.setPadding(20, 10, 0, 0);

		countRow.addView(percentBar);
		countRow.addView(percentText);
		

		rootLayout.addView(barLayout);
		rootLayout.addView(countRow);

		return rootLayout;

	}

	/**
	 * Before onCreate the value is only stored, and it is replayed only if above zero; after
	 * onCreate the bar clamps it to its own 0..max range.
	 */
	public void setProgress(int value) {
		if (progressBar != null) {
			progressBar.setProgress(value);
			postUpdate();
		} else {
			progress = value;
		}
	}

	public void setProgressDrawable(Drawable d) {
		if (progressBar != null) {

			progressBar.setProgressDrawable(d);

		} else {
			progressDrawable = d;
		}
	}

	public void setIndeterminate(boolean indeterminate) {
		if (progressBar != null) {

			progressBar.setIndeterminate(indeterminate);
		} else {
			this.indeterminate = indeterminate;
		}
	}

	public void setSecondaryProgress(int secondaryProgress) {
		if (progressBar != null) {
			progressBar.setSecondaryProgress(secondaryProgress);
			postUpdate();
		} else {
			this.secondaryProgress = secondaryProgress;
		}
	}

	public void setIndeterminateDrawable(Drawable d) {
		if (progressBar != null) {

			progressBar.setIndeterminateDrawable(d);
		} else {
			this.indeterminateDrawable = d;
		}
	}

	/**
	 * onCreate replays the stored max before progress, so a saved progress is not clamped by the
	 * bar's default maximum of 100.
	 */
	public void setMax(int max) {
		if (progressBar != null) {

			progressBar.setMax(max);
			postUpdate();
		} else {
			this.max = max;
		}
	}

	/**
	 * After creation the bar adds diff to its current progress; before it, diff is summed into
	 * pendingProgress, e.g. +3 then +4 stores 7.
	 */
	public void incrementProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementProgressBy(diff);
			postUpdate();
		} else {
			pendingProgress += diff;
		}
	}

	public void incrementSecondaryProgressBy(int diff) {
		if (progressBar != null) {
			progressBar.incrementSecondaryProgressBy(diff);
			postUpdate();
		} else {
			pendingSecondary += diff;
		}
	}

	/**
	 * Must be called before show, because onCreate reads the style once to decide whether to build
	 * the custom view and the handler.
	 */
	public void setProgressStyle(int style) {
		this.style = style;
	}

	@Override
	protected void onCreate(Bundle icicle) {
		if (style == STYLE_HORIZONTAL) {
			handler = new ProgressMessageHandler(this);
			// setView runs before super.onCreate so the AlertDialog includes the custom view when
			// it installs its content.
			LinearLayout view = buildLayout();
			barRow = barLayout;
			percentRowContainer = countRow;
			progressBar = horizontalBar;
			// countRow is hidden, leaving only the text row and the horizontal bar visible.
			percentRowContainer.setVisibility(View.GONE);
			percentLabel = percentText;
			messageView = countText;
			setView(view);
		}
		// Replay order matters: max first, then absolute progress, then the pending increments
		// added on top; stored values of zero or below are skipped.
		if (max > 0) {

			setMax(max);
		}
		if (progress > 0) {

			setProgress(progress);
		}
		if (secondaryProgress > 0) {
			setSecondaryProgress(secondaryProgress);
		}
		if (pendingProgress > 0) {
			incrementProgressBy(pendingProgress);
		}
		if (pendingSecondary > 0) {
			incrementSecondaryProgressBy(pendingSecondary);
		}
		if (progressDrawable != null) {

			setProgressDrawable(progressDrawable);
		}
		if (indeterminateDrawable != null) {
			setIndeterminateDrawable(indeterminateDrawable);
		}
		if (message != null) {
			setMessage(message);
		}
		// indeterminate is always forwarded, so even the default false reaches the bar.
		setIndeterminate(indeterminate);
		// One final refresh puts the replayed message into messageView.
		postUpdate();
		super.onCreate(icicle);
	}

	@Override
	public void setMessage(CharSequence message) {
		if (progressBar != null) {
			if (style == STYLE_HORIZONTAL) {
				this.message = message;
			} 
		} else {
			this.message = message;
		}
	}
}
