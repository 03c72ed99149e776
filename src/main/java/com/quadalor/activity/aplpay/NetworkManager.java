/*
 * Streams a URL's body into a file in 4 KB chunks, creating the parent folders first. Any
 * IOException prints its stack trace and yields false.
 */
package com.quadalor.activity.aplpay;

import com.gl.app.NetworkHostnameVerifier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * HTTP helper of the payment plugin: fetches a file, checking the host name of an https address.
 */
public class NetworkManager {

	public boolean urlDownloadToFile(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Only https connections get the custom host name check; plain http is fetched without
			// one.
			if (conn instanceof HttpsURLConnection) {
				((HttpsURLConnection) conn).setHostnameVerifier(new NetworkHostnameVerifier(this));
			}
			InputStream is = conn.getInputStream();
			// The folders are created only after the input stream has opened, so a failed request
			// creates no new directories.
			new File(path).getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}
}
