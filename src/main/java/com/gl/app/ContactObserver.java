/*
 * Connects the address book's content changes to the core service: each change notification,
 * delivered on the given handler's thread, reloads the whole contact list with no diffing.
 */
package com.gl.app;

import android.database.ContentObserver;
import android.os.Handler;

import com.quadalor.service.KcCoreService;

/**
 * 通讯录变化: reloads the contact list when the address book changes.
 */
public class ContactObserver extends ContentObserver {
	private final KcCoreService service;

	public ContactObserver(KcCoreService service, Handler handler) {
		super(handler);
		this.service = service;
	}

	@Override
	public void onChange(boolean selfChange) {
		KcCoreService.loadInitialContacts(service);
	}
}
