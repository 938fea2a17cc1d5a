/*
 * Singleton bridge to the native HHsdk library: a static block loads the library when the class
 * initializes, and the static native methods pass commands and payloads to it. Results come back
 * through HandlePBCallBack, which hex-encodes the payload, maps the result code to an event id and
 * hands it to HandleUIEvent on the shared instance. HandleUIEvent packs the data into a Bundle and
 * posts it with code 100 through MyAPP.Post.
 */
package com.LanvoRa.cn;

import android.os.Bundle;
import android.util.Log;

public class engine {

	
	private static engine engine;

	/**
	 * Creates the instance on the first call and returns that same object afterwards;
	 * HandlePBCallBack reaches HandleUIEvent through it.
	 */
	public static engine sharedObject() {

		if (engine == null) {
			engine = new engine();

		}
		return engine;
	}

	static {
		// Runs when the class initializes, before any native method here can be called. If the
		// library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class fails to
		// load.
		System.loadLibrary("HHsdk");
	}
	
	public static native int HHPreConfig();
	public static native void HHCtrlInit();
	public static native void HHCtrlOpenInterface(int id, byte[] param);
	public static native void HHSetAudioInReverse(int payload);
	public static native void HHCtrlCloseInterface();
	
	public static native int HHGetUID();
	public static native int HHHandShake();
	public static native int HHReadMagnet();
	public static native int HHResetTerminal();

	
	
	public static native void HHtag();
	public byte[] temp = new byte[]{ (byte)0x96,(byte)0x96,(byte)0x96,(byte)0x96,(byte)0x96,(byte)0x96 };

	public static native void HHRequestCommand(byte[] commands, int lenth);
	public static native int HHShowUserMessage(byte[] message, int index, byte[] indexMessage, int num, int times, 
			int replyIndex, byte timeout);
	
	public static native void HHUpdateSeed(byte[] payload);
	public static native void HHRequestQueryAccount();

	
	public static native void HHRequestNewPin();
	public static native void HHRequestConsume(byte[] payload);
	public static native void HHSendPin(byte[] newpin);
	public static native void HHRequestDeposite(byte[] payload);

	public static native void HHOnlineHandShake();
	public static native void HHOnlineChallengeAuthentication();
	public static native void HHRequestOnlineConsume(byte[] payload);
	public static native void HHRequestOnlineDeposite(byte[] payload);
	public static native void HHRequestOnlineQueryAccount();
	public static native void HHRequestOnlineTransfer(byte[] username, byte[] newpin, byte[] paylod3);
	public static native void HHUpdateTime(byte[] payload);
	
	public static native int HHStabilityTest(int count, int payload);
	public byte vertag = 0;
	public int volume = 0; 
	
	/*
	 * Called from native code with the result of a request.
	 * Posts event 404 when the result is -1 (last two payload bytes as hex),
	 * the request id when the result is 0, and 405 otherwise.
	 */
	
	public static void HandlePBCallBack(int id, int result, byte[] payload,
			int length) {
		Log.e("ok", "ok id" + id + "result" + result +"payload length"+length );
		
		String detailPayload = "";
		// Reads exactly length bytes of payload, masks each to 0-255 and pads it to two lowercase
		// hex digits: byte 10 gives "0a" and byte -1 gives "ff". A length beyond payload.length
		// throws.
		for(int i = 0; i < length; i++){
			String temp = Integer.toHexString(payload[i] & 0xff);
			if(temp.length() == 1){
				temp = '0' + temp;
			}
			detailPayload += temp;
		}
		Log.i("ok", detailPayload + "");

		// A zero length posts no event at all, whatever the result code.
		if(length != 0){
		if (result == -1) {

			// Taking the last four hex characters needs length of at least 2. With length 3 the
			// string has 6 characters and characters 2 to 5 are taken; with length 1 the start
			// index is -2 and substring throws.
			engine.sharedObject().HandleUIEvent(
					404,
					detailPayload.substring(detailPayload.length() - 4,
							detailPayload.length()),length,null);

		} else if (result == 0) {

			// Only this branch passes the raw payload array on as param3; the 404 and 405 events
			// carry null there.
			engine.sharedObject().HandleUIEvent(id, detailPayload.trim(),length, payload);

		} else {

			engine.sharedObject().HandleUIEvent(405, "",length,null);

		}
		}

	}

	/**
	 * Bundle keys: id is the event id, param1 the hex text (empty for 405), param2 the byte count
	 * and param3 the raw bytes or null. Every result goes out under the single post code 100.
	 */
	private void HandleUIEvent(int id, String detailPayload,int length, byte[] part) {
		Log.e("data", (id + " " + detailPayload + " " + length));
		Bundle b = new Bundle();
		b.putInt("id", id);
		b.putString("param1", detailPayload);
		b.putInt("param2", length);
		b.putByteArray("param3", part);
		MyAPP.Post(100, b);
	}
}
