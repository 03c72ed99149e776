/*
 * Callbacks a client implements to learn when a Panel opens or closes.
 */
package com.gl.app;

import org.miscwidgets.widget.Panel;

public interface PanelListener {

	void onPanelOpen(Panel panel);

	void onPanelClose(Panel panel);
	
}
