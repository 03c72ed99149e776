package com.gl.app;

import android.os.Handler;
import android.os.Message;

import org.miscwidgets.widget.Panel;

public class PanelHandler extends Handler {
	final Panel panel;
	private PanelHandler(Panel panle) {
		super();
		this.panel=panle;
	}
	public PanelHandler(Panel panel, PanelHandler ignored) {
		this(panel);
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
