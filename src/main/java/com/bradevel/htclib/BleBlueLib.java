/*
 * Drives one BLE GATT link through static state. initBle stores the context and enables the
 * adapter. Connect opens a GATT connection and waits for the callback to update mStatus. When
 * services are discovered, the callback keeps one characteristic for writes and turns on
 * notifications for another. Transmit and AsynTramit write requests in chunks. GattCallback
 * reassembles notifications into a frame sized by a two-byte big-endian field after the first
 * byte, and publishes it in result for Transmit or AsynGetResult to poll.
 */
package com.bradevel.htclib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BleBlueLib {
	private static BluetoothAdapter mBluetoothAdapter;
	private static Context mContext;
	private static BluetoothGatt mGatt;
	/**
	 * Write target found in onServicesDiscovered; the send methods do nothing until it is set.
	 */
	private static BluetoothGattCharacteristic mCharacteristic;
	/**
	 * Completed response frame; null means none has arrived since the last request.
	 */
	private static byte[] result;
	/**
	 * -1 while Connect waits, 2 (STATE_CONNECTED) until Connect maps it to 0, and -2 after a
	 * disconnect.
	 */
	private static int mStatus;
	/**
	 * Number of bytes already copied into the current frame; 0 means the next notification starts
	 * a new frame.
	 */
	private static int tag;
	private static final String TAG = "BlueLibs";
	/**
	 * Must run before Connect, which passes mContext to connectGatt, and before isSupportBle,
	 * which reads mContext.
	 */
	@SuppressLint("NewApi") public static void initBle(Context cxt){
		mContext = cxt;
		mBluetoothAdapter = ((BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		if (mBluetoothAdapter != null)
			mBluetoothAdapter.enable();
	}
	@SuppressLint("NewApi") static class GattCallback extends BluetoothGattCallback {
		@SuppressLint("NewApi") @Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Log.e(TAG, "\u8fde\u63a5\u6210\u529f");
				mStatus = newState;
				// Discovery is started here because the characteristics are only looked up in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mStatus = -2;
				Log.e(TAG, "\u8fde\u63a5\u5931\u8d25");
			}
		}
		/**
		 * Expected total frame size and its buffer, kept between notifications while a frame is
		 * assembled.
		 */
		int length;
        byte    []   all;
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			Log.d(TAG, "\u53d1\u73b0\u670d\u52a1" + gatt.getServices().size());

			Iterator<BluetoothGattService> iterator = gatt.getServices().iterator();
			while (iterator.hasNext()) {
				List<BluetoothGattCharacteristic> cs = iterator.next().getCharacteristics();
				for (BluetoothGattCharacteristic bc : cs) {
					// If no characteristic matches, mCharacteristic keeps its earlier value, which
					// is null on a first connection.
					if (bc.getUuid().toString().equals("0783b03e-8535-b5a0-7140-a304d2495cba")) {
						mCharacteristic = bc;
					}
					if (bc.getUuid().toString().equals("0783b03e-8535-b5a0-7140-a304d2495cb8")) {
						gatt.setCharacteristicNotification(bc, true);
					}
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			byte[] b = characteristic.getValue();
			if (b == null) {
				return;
			}
			// Bytes 1 and 2 give the payload length big-endian, and 3 is added for the header. For
			// example, 0x01 and 0x02 give 258 + 3 = 261.
			if (tag == 0) {
				if (b.length < 3) {
					return;
				}
				length = (b[1] & 0xff) * 256 + (b[2] & 0xff);
				length += 3;
				all = new byte[length];
			}
			// A piece with no buffer, or one that would run past the end of the buffer, is dropped
			// and tag stays unchanged.
			if (all == null || tag < 0 || b.length > all.length - tag) {
				return;
			}
			System.arraycopy(b, 0, all, tag, b.length);
			tag += characteristic.getValue().length;

			// A 261-byte frame sent in 20-byte notifications completes on the 14th piece (13 × 20
			// + 1).
			if (length == tag) {
				result = all;
			}
		}
	};
	/**
	 * Data is written in 20-byte pieces with 10 ms gaps, so 45 bytes go as 20, 20 and 5. The
	 * method then polls up to 30 × 100 ms and returns null when not connected, when a piece is
	 * refused, or on timeout.
	 */
	@SuppressLint("NewApi") public static byte[] Transmit(byte [] data){
		if (mGatt == null || mCharacteristic == null || data == null)
			return null;
		// Cleared before writing, so a response left over from an earlier request is not returned.
		result = null;
		if (data.length > 20) {
			int segmentCount = data.length / 20;
			int yu = data.length % 20;
			int i = 0;
			byte[] b = new byte[20];
			while (i < segmentCount) {
				System.arraycopy(data, i * 20, b, 0, 20);
				mCharacteristic.setValue(b);
				if (!mGatt.writeCharacteristic(mCharacteristic))
					return null;
				SystemClock.sleep(10);
				i++;
			}
			if (yu != 0) {
				byte[] b1 = new byte[yu];
				System.arraycopy(data, i * 20, b1, 0, yu);
				mCharacteristic.setValue(b1);
				if (!mGatt.writeCharacteristic(mCharacteristic))
					return null;
			}
		} else {
			mCharacteristic.setValue(data);
			mGatt.writeCharacteristic(mCharacteristic);
		}

		tag = 0;
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (result != null) {
				break;
			}
		}
		if (result != null) {
			return result;
		} else {
			return null;
		}
	}
	/**
	 * Connect polls up to 40 × 100 ms while mStatus is still -1, and returns -1 if interrupted.
	 * STATE_CONNECTED is reported as 0, a disconnect as -2, and no state change as -1.
	 */
	@SuppressLint("NewApi") public static int Connect(String addr){
		mStatus = -1;
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice mBluetoothDevice = mBluetoothAdapter.getRemoteDevice(addr);
		if(null == mBluetoothDevice)
			return -1;
		mGatt = mBluetoothDevice.connectGatt(mContext, false, new GattCallback()); //true mean autoconnect
		mGatt.connect();
		for (int i = 0; i < 40; i++) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				return -1;
			}
			if (mStatus != -1) {
				break;
			}
		}
		// 2 is BluetoothProfile.STATE_CONNECTED, which callers see as 0.
		if (mStatus == 2) {
			mStatus = 0;
			return 0;
		}
		else {
			return mStatus;
		}
	}
	/**
	 * Uses the same 20-byte chunking as Transmit but ignores write results and always returns 0.
	 * The response is collected later with AsynGetResult.
	 */
	@SuppressLint("NewApi") public static int AsynTramit(byte[] data) {		
		if (mGatt == null || mCharacteristic == null || data == null) {
			return 0;
		}
		result = null;
		tag = 0;

		if (data.length > 20) {
			int segmentCount = data.length / 20;
			int yu = data.length % 20;
			int i = 0;
			byte[] b = new byte[20];
			while (i < segmentCount) {
				System.arraycopy(data, i * 20, b, 0, 20);
				mCharacteristic.setValue(b);
				mGatt.writeCharacteristic(mCharacteristic);
				SystemClock.sleep(10);
				i++;
			}
			if (yu != 0) {
				byte[] b1 = new byte[yu];
				System.arraycopy(data, i * 20, b1, 0, yu);
				mCharacteristic.setValue(b1);
				mGatt.writeCharacteristic(mCharacteristic);
			}
		} else {
			mCharacteristic.setValue(data);
			mGatt.writeCharacteristic(mCharacteristic);
		}
		return 0;
    }

	/**
	 * Waits up to 30 × 100 ms for the frame requested by AsynTramit. It does not clear result, so
	 * calling it again returns the same frame at once.
	 */
	public static byte[] AsynGetResult() {
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (result != null) {
				break;
			}
		}
		if (result != null) {
			return result;
		} else {
			return null;
		}
    }
	/**
	 * Returns 0 even when there was no connection, and -1 only if disconnect or close throws.
	 */
	@SuppressLint("NewApi") public static int DisConnect(){
		try {
			if (mGatt != null) {
				mGatt.disconnect();
				mGatt.close();
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	public static boolean isSupportBle() {
		if (mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Passes every message to the default handling.
	 */
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	// pair
	public static boolean pair(BluetoothDevice device, String strPsw) throws Exception {
		boolean result = false;
		// An already bonded device returns true without calling ClsUtils. Otherwise bonding is
		// started, and the bond state is polled up to 50 × 100 ms.
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			ClsUtils.setPin(device.getClass(), device, strPsw); // set the pairing PIN
			result = ClsUtils.createBond(device.getClass(), device);
			if (!result)
				throw new Exception("createBond Fail");
			int i = 0;
			for (i = 0; i < 50; i++) {
				Thread.sleep(100L);
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					result = true;
					break;
				}
			}
			// i reaches 50 only when the loop finished without the bonded break.
			if (i == 50) {
				result = false;
			}
		} else {
			result = true;
		}
		return result;
	}

	// list
	public static String List() {
		BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> devices = mBluetoothAdapter.getBondedDevices();
		String hardid = "";
		for (BluetoothDevice device : devices) {
			String name = device.getName();
			if (name != null && name.length() >= 2 && name.substring(0, 2).equalsIgnoreCase("HT")) {
				if (!hardid.equals("")) {
					hardid += ";";
				}
				hardid += device.getAddress();
			}
		}
		return hardid;
	}

	public static int getErrorCode() {
		// Always -1, whatever happened before.
		return -1;
	}
}
