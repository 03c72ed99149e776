/*
 * Runs the download of one URL on its own thread, while a ProgressTimerTask reads the shared
 * DownloadTask sizes each second and reports progress.
 */
package com.gl.app;

import java.util.Timer;

public class DownloadThread extends Thread {
	final DownloadTask downloadTask;
	  private String url;
	  private boolean showDialog;
	  /**
	   * Package-visible so ProgressTimerTask can choose between notification and dialog messages.
	   */
	  boolean useNotification;

	  public DownloadThread(DownloadTask downloadTask, String url, boolean showDialog, boolean useNotification)
	    {
		  super();
		  this.downloadTask = downloadTask;
	        // The timer is created here, before the thread starts, so the timer task can cancel it
	        // through downloadTask.timer.
	        downloadTask.timer = new Timer();
	        this.url = url;
	        this.showDialog = showDialog;
	        this.useNotification = useNotification;
	    }

	  @Override
	  public void run()
	    {
	        super.run();
	        // Progress is reported every second, starting at once, while download runs on
	        // this thread.
	        downloadTask.timer.schedule(new ProgressTimerTask(this), 0L, 1000L);
	        downloadTask.download(url, showDialog, useNotification);
	    }
}
