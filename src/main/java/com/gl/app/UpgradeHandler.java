/*
 * Applies download progress to the UI on the handler's thread, driven by message codes. Codes 1
 * and 0 update or close the progress dialog. Codes 11 and 10 update or remove notification 0.
 * Codes 2 and 12 show an error. Sizes in the text are shown in kilobytes.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import com.cz.yuebo99.R;

class UpgradeHandler extends Handler
{
    final DownloadTask downloadTask;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates it, so
	 * messages are handled on that thread.
	 */
	UpgradeHandler(DownloadTask downloadtask) {
		super();
		downloadTask = downloadtask;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what)
        {
            case 2:
            case 12:
            	// The error text is read from the bundle key erormsg, so the sender must use that
            	// exact spelling.
            	String errorMsg = msg.getData().getString("erormsg");
            	downloadTask.showError(errorMsg);
                break;
            default:
                break;
            case 1:
            	 if(downloadTask.maxSize != 0){
     				// This is integer division: a maxSize of 5000000 bytes gives 4882 KB. The
     				// dialog's max and progress both use these KB values.
     				int maxsize_value = downloadTask.maxSize/1024;
     				int dwloadsize_value = downloadTask.downloadedSize/1024;
                	downloadTask.progressDialog.setMax(maxsize_value);
                	String dw_currentsize = String.format(downloadTask.context.getResources().getString(R.string.upgrade_havedownload),maxsize_value,dwloadsize_value);
            		downloadTask.progressDialog.setMessage(dw_currentsize);
                	downloadTask.progressDialog.setProgress(dwloadsize_value);
                }
                break;
            case 0:
            	downloadTask.progressDialog.cancel();
                downloadTask.progressDialog = null;
                break;
            case 10:
            	downloadTask.notificationManager.cancel(0);
                break;
            case 11:
   	    		// Before the total size is known, the notification shows the checking-version text
   	    		// instead of sizes.
   	    		if(downloadTask.maxSize == 0){
   	    			downloadTask.notification.contentView.setTextViewText(R.id.content_view_text1, downloadTask.context.getResources().getString(R.string.upgrade_checking_version)); 
   	    		}else{
   	    			String notificationTips = downloadTask.context.getResources().getString(R.string.upgrade_havedownload,downloadTask.maxSize/1024,downloadTask.downloadedSize/1024);
   	    			downloadTask.notification.contentView.setTextViewText(R.id.content_view_text1, notificationTips);
   	    		}
   	    		// The progress bar uses raw byte counts, not the KB values shown in the text.
   	    		downloadTask.notification.contentView.setProgressBar(R.id.content_view_progress, downloadTask.maxSize, downloadTask.downloadedSize, false); 
   	    		downloadTask.notificationManager.notify(0, downloadTask.notification);
               	break;
        } 
	}

}
