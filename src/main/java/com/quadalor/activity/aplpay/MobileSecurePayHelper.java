/*
 * detectPayApp answers at once from the package manager. When the app is missing, it shows a
 * progress dialog and starts ApkUpdateTask on a new thread, giving it the local plugin path built
 * from KcCoreService.SavePath and the file name in the stored address. The other methods are the
 * single steps of that check: reading the archive, deciding whether to fetch, downloading, closing
 * the progress dialog and asking to install. The dialog steps must run on the UI thread.
 */
package com.quadalor.activity.aplpay;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.cz.yuebo99.R;
import com.gl.app.ApkInstallListener;
import com.gl.app.ApkUpdateTask;
import com.gl.app.EmptyDialogListener;
import com.gl.app.PayResultHandler;
import com.quadalor.base.KcUserConfig;
import com.quadalor.service.KcCoreService;

/**
 * Checks that the payment app is installed before an app payment. When it is not, it offers to
 * install the plugin APK that KcCoreService fetched (pref DfineAlipayDownUrl), fetching it first when
 * it isn't on disk (ApkUpdateTask, then PayResultHandler shows the install dialog).
 */
public class MobileSecurePayHelper {
	public Context mContext;
	public Handler mHandler = new PayResultHandler(this);
	/**
	 * Holds the one progress dialog that detectPayApp opens; closeProgress dismisses it and clears
	 * the field, so a second close does nothing.
	 */
	private ProgressDialog mProgress = null;

	public MobileSecurePayHelper(Context context) {
		mContext = context;
	}

	/** True when the payment app is installed; otherwise starts the plugin check and returns false. */
	public boolean detectPayApp() {
		try {
			mContext.getPackageManager().getPackageInfo("com.alipay.android.app", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// The stored address is read here because its last path segment names the local file. An
		// address ending in "/dl/p.apk" gives "p.apk", and an address with no slash is used whole,
		// because lastIndexOf returns -1 and -1 + 1 = 0.
		String url = KcUserConfig.getDataString(mContext, "DfineAlipayDownUrl");
		mProgress = BaseHelper.showProgress(mContext, null,
				mContext.getResources().getString(R.string.charge_alipay_checking), false, true);
		// The check runs off the main thread because it may download. The false returned below
		// tells the caller not to go on with the payment yet.
		new Thread(new ApkUpdateTask(this, KcCoreService.SavePath + url.substring(url.lastIndexOf("/") + 1))).start();
		return false;
	}

	public static PackageInfo getApkInfo(Context context, String apkPath) {
		return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
	}

	/** The plugin's address when the APK on disk can't be read (not fetched yet), else null. */
	public String checkNewUpdate(PackageInfo apkInfo) {
		// getPackageArchiveInfo returns null for a file that is absent or not a readable package,
		// so null here means the plugin still has to be fetched.
		return apkInfo == null ? KcUserConfig.getDataString(mContext, "DfineAlipayDownUrl") : null;
	}

	public boolean retrieveApkFromNet(Context context, String url, String apkPath) {
		// Delegates to NetworkManager; the result is true only when the whole file was written.
		return new NetworkManager().urlDownloadToFile(url, apkPath);
	}

	public void closeProgress() {
		if (mProgress != null) {
			mProgress.dismiss();
			mProgress = null;
		}
	}

	public void showInstallConfirmDialog(Context context, String apkPath) {
		new AlertDialog.Builder(context).setTitle(R.string.charge_alipay_install)
				.setPositiveButton(R.string.ok, new ApkInstallListener(this, apkPath, context))
				.setNegativeButton(R.string.cancel, new EmptyDialogListener(this)).show();
	}
}
