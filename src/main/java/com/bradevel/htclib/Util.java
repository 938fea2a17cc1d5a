/*
 * Both methods pass the array straight to BlueLib2.byteArrayToHex and return its result unchanged.
 */
package com.bradevel.htclib;

/**
 * 十六进制转换，与 BlueLib2.byteArrayToHex 同一实现
 */
public class Util {

	public static String byteToHexString(byte[] data) {
		return BlueLib2.byteArrayToHex(data);
	}

	public static String byte2HexStr(byte[] data) {
		return BlueLib2.byteArrayToHex(data);
	}
}
