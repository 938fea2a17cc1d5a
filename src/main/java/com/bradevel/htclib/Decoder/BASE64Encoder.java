/*
 * Encodes bytes with android.util.Base64 using DEFAULT flags, padding included.
 */
package com.bradevel.htclib.Decoder;

import android.util.Base64;

/**
 * Base64编码，每76字符换行
 */
public class BASE64Encoder {

	public String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.DEFAULT);
	}
}
