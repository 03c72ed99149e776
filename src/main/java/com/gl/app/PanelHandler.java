/*
 * Runs Panel animation steps on the handler's thread: message 1000, posted on a fling, only calls
 * doAnimation, while 2000, posted on an unhandled release, first calls prepareAnimation.
 */
package com.gl.app;

import android.os.Handler;
import android.os.Message;

import org.miscwidgets.widget.Panel;

public class PanelHandler extends Handler {
	final Panel panel;
	public PanelHandler(Panel panel) {
		super();
		this.panel=panel;
	}
	public void handleMessage(Message m) {
		switch (m.what) {
		case 1000: {
			panel.doAnimation();
			break;
		}
		case 2000: {
			panel.prepareAnimation();
			panel.doAnimation();
			break;
		}
		}
	}
}
