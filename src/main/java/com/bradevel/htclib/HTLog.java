package com.bradevel.htclib;

/**
 * 日志，交由 L 输出
 */
public class HTLog {

	public static void Log(String tag, String msg) {
		L.i(tag, msg);
	}
}
