/*
 * Fires once a second from the download timer. It reads the sizes on the DownloadTask and asks the
 * task's handler to refresh either the notification (message 11) or the dialog (message 1). Once
 * the known size is reached, it cancels the timer and sends the finish message, 10 or 0.
 */
package com.gl.app;

import com.quadalor.base.CustomLog;

import java.util.TimerTask;

class ProgressTimerTask extends TimerTask {
	final DownloadThread downloadThread;
	ProgressTimerTask(DownloadThread downloadThread) {
		super();
		this.downloadThread = downloadThread;
	}

	@Override
	public void run() {
		 CustomLog.i("DGK", "maxsize = " + downloadThread.downloadTask.maxSize + ", dlsize = " + downloadThread.downloadTask.downloadedSize);
		 if(downloadThread.useNotification){
			 downloadThread.downloadTask.handler.sendEmptyMessage(11);
			 // A maxSize of 0 means the total is not known yet, so completion is not checked. With
			 // maxSize 2048 and downloadedSize 2048, the timer ends.
			 if(downloadThread.downloadTask.maxSize != 0 && downloadThread.downloadTask.downloadedSize >= downloadThread.downloadTask.maxSize){
	        		
	        		downloadThread.downloadTask.timer.cancel();
	        		downloadThread.downloadTask.handler.sendEmptyMessage(10); //finish upgrade
	        	}
		 }else{
			 downloadThread.downloadTask.handler.sendEmptyMessage(1);
	        	if(downloadThread.downloadTask.maxSize != 0 && downloadThread.downloadTask.downloadedSize >= downloadThread.downloadTask.maxSize){
	        		
	        		downloadThread.downloadTask.timer.cancel();
	        		downloadThread.downloadTask.handler.sendEmptyMessage(0); //finish progress
	        	}
		 }
	}
}
