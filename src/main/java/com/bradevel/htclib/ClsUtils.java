/*
 * Calls BluetoothDevice's setPin and createBond through reflection, looking each method up on the
 * given class and unboxing its Boolean result. Any lookup or invocation failure is thrown to the
 * caller.
 */
package com.bradevel.htclib;

import android.bluetooth.BluetoothDevice;

import java.lang.reflect.Method;

/**
 * 通过反射调用 BluetoothDevice 的配对方法
 */
public class ClsUtils {

	public static boolean setPin(Class<?> btClass, BluetoothDevice btDevice, String str) throws Exception {
		Method setPinMethod = btClass.getMethod("setPin", byte[].class);
		return (Boolean) setPinMethod.invoke(btDevice, str.getBytes());
	}

	public static boolean createBond(Class<?> btClass, BluetoothDevice btDevice) throws Exception {
		Method createBondMethod = btClass.getMethod("createBond");
		return (Boolean) createBondMethod.invoke(btDevice);
	}
}
