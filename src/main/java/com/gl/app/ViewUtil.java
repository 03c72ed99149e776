/*
 * Provides static helpers for views: dp-to-pixel conversion, setting and freeing bitmap
 * backgrounds, and reading screen size, on-screen position and unconstrained measured size.
 */
package com.gl.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;

public class ViewUtil {
	
	/**
	 * dp转换为px
	 */
	public static int dpToPx(Context context, float dp){   
	    final float scale = context.getResources().getDisplayMetrics().density;   
	    // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
	    // + 0.5, so 5.
	    return (int) (dp * scale + 0.5f);   
	} 
	
	/**
	 * 设置图片背景
	 * @param context
	 * @param view
	 * @param bgresourceid
	 */
	public static void setBackgroundImage(Context context, View view,int bgresourceid ){
		// A new bitmap is decoded on each call. recycleBackground can later free the bitmap set
		// here.
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(), bgresourceid);
		BitmapDrawable drawable = new BitmapDrawable(context.getResources(),bm);
		view.setBackgroundDrawable(drawable);
	}

	public static int[] getScreenSize( Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels};
	}
	
	
	public static int[] getViewLocation(View view) {
		int[] locations = new int[2];
		int[] elocations = new int[2];
		view.getLocationOnScreen(locations);
		elocations[0]=locations[0];
		elocations[1]=locations[1];
		return elocations;
	}

	/**
	 * 获取控件的宽度和高度
	 */
	public static int[] getMeasuredSize(View view) {
		final int[] sizes=new int[2];
		// UNSPECIFIED lets the view report its natural size from its current content, with no
		// parent limit.
		int w = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
		        View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		sizes[0] = view.getMeasuredWidth();
		sizes[1] = view.getMeasuredHeight();
		return sizes;
	}

	/**
	 * 回收背景图片
	 * @param v
	 */
	public static void recycleBackground(View v){
		// Expects the background to be a BitmapDrawable, such as the one setBackgroundImage sets.
		// The background is detached before its bitmap is recycled, so the view no longer refers
		// to it.
		if(v != null){
			BitmapDrawable bmpdrawable = (BitmapDrawable) v.getBackground();
			v.setBackgroundResource(0);
			bmpdrawable.setCallback(null);
			bmpdrawable.getBitmap().recycle();
		}
	}
}
