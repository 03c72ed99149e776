/*
 * Ignores the user agent, disposition, MIME type and length; only the URL goes into an ACTION_VIEW
 * intent started from the frame's context, so whichever app claims the URL takes over.
 */
package com.gl.app;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.quadalor.activity.frame.KcCopyHtmlFrame;

/**
 * A download link in the html tab is handed to the system (browser or download app).
 */
public class FrameDownloadListener implements DownloadListener {
	final KcCopyHtmlFrame frame;

	public FrameDownloadListener(KcCopyHtmlFrame frame) {
		this.frame = frame;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		KcCopyHtmlFrame.getContext(frame).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
