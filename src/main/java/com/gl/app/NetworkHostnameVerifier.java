/*
 * Hostname check for HTTPS connections that defers entirely to the platform default verifier from
 * HttpsURLConnection, so results match a connection with no custom verifier; manager is only
 * stored.
 */
package com.gl.app;

import com.quadalor.activity.aplpay.NetworkManager;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class NetworkHostnameVerifier implements HostnameVerifier {
	final NetworkManager manager;
	public NetworkHostnameVerifier(NetworkManager manager) {
		super();
		this.manager=manager;
	}
	public boolean verify(String hostname, SSLSession session) {
		return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
	}
}
