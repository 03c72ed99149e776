/*
 * Subclasses override handleMessage to react to messages; the default does nothing, so messages a
 * subclass does not handle are dropped.
 */
package com.gl.app;

import android.os.Message;
import android.widget.BaseAdapter;

/**
 * Base of the list adapters that take messages.
 */
public abstract class HandlerBaseAdapter extends BaseAdapter {

	protected void handleMessage(Message msg) {
	}
}
