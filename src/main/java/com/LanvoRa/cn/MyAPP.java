/*
 * Delivers a Bundle to listeners on the main thread, keyed by an int id. addListener stamps the id
 * onto the listener. Post queues one task that calls doThings on each listener with that id,
 * checking the list when the task runs rather than when Post is called.
 */
package com.LanvoRa.cn;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 把 engine 的回调事件在主线程分发给按 id 注册的 BroadCastListener
 */
public class MyAPP {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Copy-on-write, so adding or removing a listener while a posted task iterates cannot disturb
	 * that loop.
	 */
	private static final List<BroadCastListener> listeners = new CopyOnWriteArrayList<BroadCastListener>();

	public static void addListener(int what, BroadCastListener listener) {
		listener.setId(what);
		listeners.add(listener);
	}

	public static void removeListener(BroadCastListener listener) {
		listeners.remove(listener);
	}

	public static void Post(final int what, final Bundle data) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BroadCastListener listener : listeners) {
					if (listener.id == what) {
						listener.doThings(data);
					}
				}
			}
		});
	}
}
