package com.gl.app;

import java.util.Timer;

public class DownloadThread extends Thread {
	final DownloadTask downloadTask;
	  private String url;
	  private boolean showDialog;
	  boolean useNotification;

	  public DownloadThread(DownloadTask downloadtask, String s, boolean showDialog, boolean useNotification)
	    {
		  super();
		  downloadTask = downloadtask;
	        // The timer is created here so that ProgressTimerTask can cancel it through
	        // downloadTask.
	        downloadtask.timer = new Timer();
	        url = s;
	        this.showDialog = showDialog;
	        this.useNotification = useNotification;
	    }

	  @Override
	  public void run()
	    {
	        super.run();
	        // Progress is reported every second, starting at once, while startDownload runs on
	        // this thread.
	        downloadTask.timer.schedule(new ProgressTimerTask(this), 0L, 1000L);
	        downloadTask.startDownload(url, showDialog, useNotification);
	    }
}
