package com.bradevel.htclib;

import android.util.Log;

/**
 * <p>类名：L</p>
 * <p>说明: 作为打印日志的工具</p>
 */
public class L {
	/** 无法实例化 */
	private L() {
		// Also blocks creation through reflection, so only the static methods are used.
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	
	/** 是否为Debug模式 */
	public static boolean isDebug = true;
	/** Log_Info的TAG */
	private static final String TAG = "HTClib";
	/**
	 * <p>功能：输出INFO日志</p>
	 * @param info
	 */
	public static void i(String info){
		// Setting isDebug to false silences every method here. Single-argument versions log under
		// the tag "HTClib".
		if (isDebug){
			Log.i(TAG, info);
		}
	}
	/**
	 * <p>功能：输出DEBUG日志</p>
	 * @param info
	 */
	public static void d(String info){
		if (isDebug){
			Log.d(TAG, info);
		}
	}
	/**
	 * <p>功能：输出ERROR日志</p>
	 * @param info
	 */
	public static void e(String info){
		if (isDebug){
			Log.e(TAG, info);
		}
	}
	/**
	 * <p>功能：输出VERBOSE日志</p>
	 * @param info
	 */
	public static void v(String info){
		if (isDebug){
			Log.v(TAG, info);
		}
	}
	/**
	 * <p>功能：输出INFO日志</p>
	 * @param tag
	 * @param info
	 */
	public static void i(String tag,String info){
		// The tag versions take the caller's tag in place of "HTClib".
		if (isDebug){
			Log.i(tag, info);
		}
	}
	/**
	 * <p>功能：以INFO级别输出日志</p>
	 * @param tag
	 * @param info
	 */
	public static void d(String tag,String info){
		if (isDebug){
			Log.i(tag, info);
		}
	}
	/**
	 * <p>功能：以INFO级别输出日志</p>
	 * @param tag
	 * @param info
	 */
	public static void e(String tag,String info){
		if (isDebug){
			Log.i(tag, info);
		}
	}
	/**
	 * <p>功能：以INFO级别输出日志</p>
	 * @param tag
	 * @param info
	 */
	public static void v(String tag,String info){
		if (isDebug){
			Log.i(tag, info);
		}
	}
}
