/*
 * Static helpers for the payment screens. They run chmod through a shell command, show a plain
 * alert or a progress dialog, read a stream into one string, and parse delimited key=value text
 * into an org.json JSONObject. Each static method is independent and keeps no state between calls.
 */
package com.quadalor.activity.aplpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.cz.yuebo99.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class BaseHelper {

	public static void chmod(String permission, String path) {  
        try {  
            // Runtime.exec splits this string on whitespace, so a path containing spaces becomes
            // extra arguments; ("777", "/data/f") runs chmod 777 /data/f. The process is not
            // waited on, and its exit status is ignored.
            String command = "chmod " + permission + " " + path;  
            Runtime runtime = Runtime.getRuntime();  
            runtime.exec(command);  
        } catch (IOException e) {  
        	e.printStackTrace();
        }  
    }  


	public static void showDialog(Activity context, String title, String msg, int icon) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(icon);
		builder.setTitle(title);
		builder.setMessage(msg);
		// Passing a null listener means OK only dismisses the dialog.
		builder.setPositiveButton(R.string.ok, null);
		builder.show();
	}

	/**
	 * convert InputStream to String
	 * InputStream转String
	 *
	 * @param is 输入流
	 * @return String
	 */
	static public String convertStreamToString(InputStream is) {

		// InputStreamReader without a charset decodes with the platform default charset.
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				// readLine strips line breaks and none are added back, so "a\nb" comes back as
				// "ab".
				sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The stream is closed in every case; after a read error, the text read so far is
				// returned.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * 显示等待控件
	 */
	static public ProgressDialog showProgress(Context context, CharSequence title, CharSequence message,
			boolean indeterminate, boolean cancelable) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setTitle(title);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(indeterminate);
		progressDialog.setCancelable(cancelable);
		// The context must be an Activity, or this cast throws ClassCastException.
		progressDialog.setOnCancelListener(new BaseHelper.AlixOnCancelListener((Activity) context));
		progressDialog.show();
		return progressDialog;
	}

	static public void log(String tag, String msg) {
	}

	/**
	 * 把分隔的 key=value 串转换成JSON对象
	 *
	 * @param result 待转换的串
	 * @param linkString 各项之间的分隔符
	 */
	public static JSONObject string2JSON(String result, String linkString) {
		JSONObject job = new JSONObject();
		try {
			// split treats linkString as a regular expression, so separators such as | or . must
			// be escaped.
			String[] datas = result.split(linkString);
			for (String data : datas) {
				String[] temps = data.split("=");
				// The value is everything after the first '=': with "&", "a=1&b=x=y" gives a:"1"
				// and b:"x=y". An item without '=' throws here, and the catch returns the keys
				// added before it.
				job.put(temps[0], data.substring(temps[0].length() + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return job;
	}

	/**
	 * showProgress sets this as the cancel listener on every dialog it creates; it stores the
	 * activity it is given.
	 */
	static public class AlixOnCancelListener implements
			DialogInterface.OnCancelListener {
		Activity mcontext;

		public AlixOnCancelListener(Activity context) {
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) {
			// 取消时不做处理
		}
	}
}
