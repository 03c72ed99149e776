/*
 * Parses a list of server addresses into host and port, then hands each pair to a HostTestTask on
 * a bounded thread pool. All the tasks write into one shared map. The caller's thread blocks,
 * polling the pool, until all tasks end.
 */
package com.gl.app;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HostTester {

	/**
	 * Tests every host on a pool, waits until every task has run, then returns the map that
	 * HostTestTask fills. A null list, an interrupt or any exception gives null.
	 */
	public static HashMap testHosts(ArrayList hostlist /* 服务器地址列表 */,
			final long connectTimeout/* 服务器连接超时 */,
			final boolean needcheckcontent) {
		if (hostlist == null) {
			return null;
		}
		try {
            HashMap hostLatencyMap = new HashMap<>();
            // Holds 15 core and up to 30 threads, with a queue of 30. When both are full,
            // CallerRunsPolicy runs the task on the calling thread, so submission slows down
            // rather than rejecting hosts.
            ThreadPoolExecutor testHostThreadPool = new ThreadPoolExecutor(15, 30, 60L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<>(30), new ThreadPoolExecutor.CallerRunsPolicy());
            for (int i = 0; i < hostlist.size(); i++) {
                String address = (String) hostlist.get(i);
                String host = address;
                if (address.contains("http://")) {
                    int startflag = address.indexOf("http://");
                    host = address.substring("http://".length() + startflag);
                }
                int port = 0;
                // The port is the text after the last colon with slashes removed:
                // example.com:8080/ gives host example.com and port 8080. With no colon, or a
                // colon at index 0, the host stays whole.
                int flag = host.lastIndexOf(":");
                if (flag > 0)
                {
                    String prefix_host = host;
                    host = host.substring(0, flag);
                    try {
                        String prefix_port = prefix_host.substring(flag + 1);
                        port = Integer.valueOf(prefix_port.replaceAll("/", ""));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // Addresses without a usable port, including an explicit 0, use 518.
                if (port == 0) {
                    port = 518;
                }

                // Slashes are removed from the host as well. The original address string is passed
                // along unchanged.
                testHostThreadPool.execute(new HostTestTask(connectTimeout, host.replaceAll("/", ""), port, address, hostLatencyMap,
                        needcheckcontent));
            }
            // shutdown still runs queued tasks but accepts no new ones, which is the state
            // isTerminated below waits for.
            testHostThreadPool.shutdown();
            boolean isAlive = true;

            // 等待所有检测任务结束
            while (isAlive) {
                try {
                    Thread.sleep(100);
                    // Polls every 100 ms. The loop ends once the pool has run every task, queued
                    // ones included.
                    isAlive = !testHostThreadPool.isTerminated();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                    return null;
                }
            }

            return hostLatencyMap;
        } catch (Exception e) {
            e.printStackTrace();
        }

		return null;
	}

}
