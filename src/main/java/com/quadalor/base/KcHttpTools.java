/*
 * Routes server calls through one process-wide instance: getHost resolves a host by name, callers
 * build the url from it, and request does the blocking GET or POST and parses the reply. The
 * instance holds only the application context and the cached config, so getInstance can be called
 * from any component. getContactsCount is a standalone address-book count kept beside them.
 */
package com.quadalor.base;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.quadalor.json.me.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * HTTP to the app's server (AGW): the host comes from assets/config.properties "agw_host", which
 * the pref "agw_host" overrides (the report server's likewise, "report_host"); a reply is parsed
 * as JSON, and any failure gives null.
 */
public class KcHttpTools {

	private static KcHttpTools instance;
	private Context context;
	private Properties config;

	private KcHttpTools(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized KcHttpTools getInstance(Context context) {
		if (instance == null) {
			instance = new KcHttpTools(context);
		}
		// The application context is taken again on every call, so the singleton never holds an
		// activity even when the caller passes one.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public String getCurrentAgwHost() {
		return getHost("agw_host");
	}

	/** The host named name: the pref of that name, else assets/config.properties. */
	public String getHost(String name) {
		String host = KcUserConfig.getDataString(context, name);
		// An empty pref counts as no override, so a stored "" also falls through to the config.
		if (host.length() > 0) {
			return host;
		}
		// The config is read once and then cached; a failed read still caches the empty set, so
		// every later lookup without a pref returns "" until the process restarts.
		if (config == null) {
			Properties properties = new Properties();
			try {
				InputStream in = context.getAssets().open("config.properties");
				properties.load(in);
				in.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			config = properties;
		}
		return config.getProperty(name, "");
	}

	public JSONObject doGetMethod(String url, boolean isWifi) {
		// Both entry points share request; only a null body makes it a GET.
		return request(url, null);
	}

	public static JSONObject sendPostRequest(String url, Context context, String body) {
		return request(url, body);
	}

	/** GET when body is null, else a form POST of body. */
	private static JSONObject request(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			// Connecting may take up to 10 s and each read up to 20 s; a timeout ends in the catch
			// below and gives null.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (body != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// getInputStream throws for an HTTP error status, so such replies also come back as
			// null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream data = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				data.write(buffer, 0, n);
			}
			in.close();
			// The whole body is buffered before parsing and decoded as UTF-8, whatever charset the
			// server declares.
			return new JSONObject(data.toString("UTF-8"));
		} catch (Exception e) {
			CustomLog.i("KcHttpTools", url + " : " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** The number of contacts in the address book, 0 when it can't be read. */
	public static int getContactsCount(Context context) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
					new String[] { ContactsContract.Contacts._ID }, null, null, null);
			// Counts one row per contact id; a null cursor counts as 0.
			return cursor == null ? 0 : cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
