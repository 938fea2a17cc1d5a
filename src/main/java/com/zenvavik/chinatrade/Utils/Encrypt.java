package com.zenvavik.chinatrade.Utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * The app's wire encoding: the server sends every response body Base64-encoded, and passwords are
 * sent the same way. The server shares this encoding; there is no key.
 */
public class Encrypt {

    /** Turns a response body into its JSON text. */
    public static String decode(String body) {
        try {
            return new String(Base64.decode(body.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            // not encoded: handed on as it is, so the caller's JSON parse reports it
            return body;
        }
    }

    /** Encodes a password for the server. */
    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
