/*
 * Holds a fixed url and optional proxy settings that callers fill in through setters; the port
 * stays -1 until it is set.
 */
package com.quadalor.base;

/**
 * The settings of one server connection: its url and the proxy it goes through (none when the
 * host is null).
 */
public class KcHttpClient {
	private final String url;
	private String proxyHost;
	private int proxyPort = -1;

	public KcHttpClient(String url) {
		this.url = url;
	}

	public void setProxyHost(String proxyHost) {
		this.proxyHost = proxyHost;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}
}
