/*
 * Reads the context through the receiver's service when it runs and passes it to
 * ApiHelper.requestConfigs.
 */
package com.gl.app;

/**
 * Asks the server again for the configs (more apps, goods, ads, contacts backup) after the account
 * was switched.
 */
class ConfigSyncTask implements Runnable {
	private final AccountSwitchReceiver receiver;

	ConfigSyncTask(AccountSwitchReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void run() {
		ApiHelper.requestConfigs(receiver.service.mContext);
	}
}
