/*
 * Binder that only keeps the service instance in a package-private field, for callers in the same
 * process.
 */
package com.gl.app;

import android.os.Binder;

import com.quadalor.service.KcCoreService;

/**
 * The binder KcCoreService hands to a client that binds to it.
 */
public class ServiceBinder extends Binder {
	final KcCoreService service;

	public ServiceBinder(KcCoreService service) {
		this.service = service;
	}
}
