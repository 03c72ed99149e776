/*
 * The download thread writes maxSize and downloadedSize as plain ints, and the progress timer
 * reads them. Errors reach the handler built in the constructor as message 2 and end in showError.
 * Notification and dialog are exclusive, so only one progress view ever exists per task.
 */
package com.gl.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.cz.yuebo99.R;
import com.quadalor.service.KcCoreService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

/**
 * 升级下载 (also called UpgradeDownloader): downloads the new version's package into the app's
 * download folder on a DownloadThread while ProgressTimerTask reports maxSize/downloadedSize once a
 * second to UpgradeHandler (a progress dialog, or a notification), then hands the package to the
 * system installer.
 */
public class DownloadTask {
	/**
	 * Used for system services, resources, the internal files folder and starting the installer.
	 */
	Context context;
	Handler handler;
	/**
	 * Drives the progress reports; a failed download cancels it.
	 */
	Timer timer;
	/**
	 * Set only when showDialog is true and notifications are off; showError cancels the dialog and
	 * clears the field.
	 */
	HorizontalProgressDialog progressDialog;
	NotificationManager notificationManager;
	Notification notification;
	/**
	 * Total length reported by the server, or 0 while unknown.
	 */
	int maxSize = 0;
	int downloadedSize = 0;

	public DownloadTask(Context context) {
		this.context = context;
		handler = new UpgradeHandler(this);
	}

	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Called on the main thread: shows the progress (dialog; notification when useNotification is
	 * true) and starts the download thread.
	 */
	public void startDownload(String url, boolean showDialog, Boolean useNotification) {
		// A null Boolean counts as false, so the unboxing cannot throw.
		boolean notify = useNotification != null && useNotification;
		// Notification wins: with both flags set, no dialog is shown.
		if (notify) {
			notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
					.setContent(new RemoteViews(context.getPackageName(), R.layout.kc_download_notification)).build();
		} else if (showDialog) {
			progressDialog = new HorizontalProgressDialog(context);
			progressDialog.setProgressStyle(HorizontalProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setMessage(context.getResources().getString(R.string.upgrade_checking_version));
			progressDialog.show();
		}
		new DownloadThread(this, url, showDialog, notify).start();
	}

	/** The download itself, on the DownloadThread. */
	void download(String url, boolean showDialog, boolean useNotification) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			InputStream in = conn.getInputStream();
			// getContentLength returns -1 when the length is unknown; clamping keeps maxSize at 0
			// or above.
			maxSize = Math.max(conn.getContentLength(), 0);
			// Falls back to internal storage when external storage is not mounted; the files path
			// gets a trailing separator added.
			String dir = isSdCardMounted() ? KcCoreService.mWldhFilePath : context.getFilesDir().getPath() + File.separator;
			new File(dir).mkdirs();
			// The file name is the URL's last path segment, so a URL ending in /dl/new.apk gives
			// new.apk, and any query string stays in the name.
			File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buffer = new byte[4096];
			int n;
			// Stops at end of stream, when read returns -1.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
				downloadedSize += n;
			}
			out.close();
			in.close();
			// an unknown length ends here, so the progress timer sees the download complete
			maxSize = downloadedSize;
			// Made readable by everyone so the installer, another app, can open a file in the
			// app's own folder.
			apk.setReadable(true, false);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A file URI with the package MIME type makes ACTION_VIEW open the system installer.
			intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			timer.cancel();
			Message msg = handler.obtainMessage(2);
			Bundle data = new Bundle();
			data.putString("erormsg", context.getResources().getString(R.string.upgrade_download_error));
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	/**
	 * Closes whichever progress view was shown, cancelling notification id 0, and then toasts the
	 * message.
	 */
	void showError(String message) {
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
		if (notificationManager != null) {
			notificationManager.cancel(0);
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
