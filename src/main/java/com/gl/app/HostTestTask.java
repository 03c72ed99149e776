/*
 * Meant to run one per host on worker threads that share a single map. The keys are the timings as
 * Doubles, so a caller can rank the hosts by sorting the keys.
 */
package com.gl.app;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;

/**
 * Times a TCP connect to one host and puts (milliseconds → the address as listed) into the shared
 * map; a host that can't be reached is left out when checkContent is set, else listed last.
 */
public class HostTestTask implements Runnable {
	private final long timeout;
	private final String host;
	private final int port;
	private final String original;
	private final HashMap map;
	private final boolean checkContent;

	public HostTestTask(long timeout, String host, int port, String original, HashMap map, boolean checkContent) {
		this.timeout = timeout;
		this.host = host;
		this.port = port;
		this.original = original;
		this.map = map;
		this.checkContent = checkContent;
	}

	@Override
	public void run() {
		// nanoTime is monotonic, so a wall-clock change during the connect cannot skew the timing;
		// dividing by one million gives milliseconds with a fraction.
		long start = System.nanoTime();
		double millis;
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(host, port), (int) timeout);
			millis = (System.nanoTime() - start) / 1000000.0;
		} catch (Exception e) {
			if (checkContent) {
				return;
			}
			// A failed host gets the timeout plus the elapsed time in seconds: timeout 3000
			// failing after 3000 ms gives 3003.0, above any successful connect.
			millis = timeout + (System.nanoTime() - start) / 1000000000.0;
		} finally {
			try {
				socket.close();
			} catch (Exception e) {
			}
		}
		// Locked because several tasks write to one HashMap; two hosts with exactly the same time
		// share a key, and the later one replaces the earlier.
		synchronized (map) {
			map.put(Double.valueOf(millis), original);
		}
	}
}
