/*
 * Drives a Bluetooth LE peripheral through static state shared by every method and the GATT
 * callback. initBle must run first: it stores the Context that connectGatt, the disconnect
 * broadcast and isSupportBle use. Connect bonds with the device, opens GATT and waits until
 * GattCallback has recorded the connection state and found the write characteristic. Transmit, or
 * AsynTramit followed by AsynGetResult, writes a command in 20-byte pieces. It then polls the
 * static result, which onCharacteristicChanged fills once a full length-prefixed response has been
 * assembled from notifications.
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
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

@SuppressLint("NewApi")
public class BlueLib_jianding {
	private final static String TAG = "BlueLibs";
	@SuppressLint("HandlerLeak")
	static Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};
	private static boolean isBond;
	private static BluetoothAdapter mBluetoothAdapter;
	private static Context mContext;
	private static BluetoothGatt mGatt;
	private static BluetoothGattCharacteristic mCharacteristic;
	/**
	 * Written on the GATT callback thread and polled by Connect; Connect sets -1 before
	 * connecting, and the value changes only when the callback reports a state.
	 */
	private static int mStatus;
	/**
	 * Null until a complete response is assembled; both send methods clear it before writing, so a
	 * non-null value belongs to the latest command.
	 */
	private static byte[] result = null;
	static byte[] all;
	/**
	 * Write offset into the response buffer; 0 means the next notification is treated as the first
	 * frame and carries the length header.
	 */
	private static int tag;

	static class GattCallback extends BluetoothGattCallback {

		/**
		 * The callback assembles into this instance field, not the outer static of the same name.
		 */
		byte[] all;

		@SuppressLint("NewApi")
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			super.onConnectionStateChange(gatt, status, newState);
			// Service discovery starts only after a connection, so mCharacteristic stays null
			// until onServicesDiscovered runs.
			if (newState == BluetoothProfile.STATE_CONNECTED) {// 已连接成功
				mStatus = newState;
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {// 重新连接或连接失败
				mStatus = -2;// 更新链接状态
				Log.e(TAG, "连接失败");
				if (mContext == null) {
					return;
				}
				// An ordered ACL_DISCONNECTED broadcast is sent only when initBle has stored a
				// Context.
				Intent intent = new Intent();
				intent.setAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
				mContext.sendOrderedBroadcast(intent, null);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// Scans every characteristic of every service; both matching UUIDs get local
			// notification delivery, and only the first becomes the write target.
			Iterator<BluetoothGattService> service = gatt.getServices()
					.iterator();
			while (service.hasNext()) {
				List<BluetoothGattCharacteristic> gattCharacteristics = service
						.next().getCharacteristics();
				Iterator<BluetoothGattCharacteristic> characteristic = gattCharacteristics
						.iterator();
				while (characteristic.hasNext()) {
					BluetoothGattCharacteristic c = characteristic.next();
					if (c.getUuid().toString()
							.equals("0783b03e-8535-b5a0-7140-a304d2495cba")) {
						gatt.setCharacteristicNotification(c, true);
						mCharacteristic = c;
					}
					if (c.getUuid().toString()
							.equals("0783b03e-8535-b5a0-7140-a304d2495cb8")) {
						gatt.setCharacteristicNotification(c, true);
					}
				}
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			super.onCharacteristicRead(gatt, characteristic, status);
		}

		/**
		 * Total byte count expected for the response being assembled, header included.
		 */
		int length;

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			byte data[] = characteristic.getValue();
			if (data == null) {
				return;
			}
			// The first frame holds a big-endian body length in bytes 1 and 2 plus 3 header bytes;
			// for example, bytes 0x01 and 0x02 give 1*256+2+3 = 261.
			if (tag == 0) {
				if (data.length < 3) {
					return;
				}
				length = (data[1] & 0xFF) * 256 + (data[2] & 0xFF);
				length = length + 3;
				all = new byte[length];
			}
			// Drops a fragment that would run past the buffer, so a wrong header cannot cause an
			// out-of-range copy.
			if (all == null || tag < 0 || data.length > all.length - tag) {
				return;
			}
			System.arraycopy(data, 0, all, tag, data.length);
			tag += data.length;
			// The buffer is published through result only when exactly the announced number of
			// bytes has arrived.
			if (length == tag) {
				result = all;
				
				L.e("onCharacteristicChanged=="+Util.byteToHexString(result));
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			characteristic.getValue();
		}

	}

	@SuppressLint("NewApi")
	public static int Connect(String mac) {
		if (mCharacteristic != null) {
			mCharacteristic = null;
		}
		isBond = false;
		mStatus = -1;
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(mac);
		if (device == null) {
			return -1;
		}
		for (BluetoothDevice d : adapter.getBondedDevices()) {
			try {
				Method m = BluetoothDevice.class.getMethod("removeBond",
						(Class[]) null);
				Boolean result = (Boolean) m.invoke(d, new Object[] {});
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SystemClock.sleep(500);
		// createBond is tried twice, 500 ms apart, before giving up with -1.
		boolean ret = device.createBond();
		if (ret == false) {
			SystemClock.sleep(500);
			ret = device.createBond();
			if (ret == false) {
				return -1;
			}
		}
		// Waits up to 200 × 100 ms, about 20 s.
		for (int i = 0; i < 200; i++) {
			SystemClock.sleep(100);
			if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
				isBond = true;
				break;
			}
		}
		if (!isBond) {
			return -1;
		}
		// Any earlier GATT handle is released so that the new callback is the only one updating
		// the shared state.
		if (mGatt != null) {
			mGatt.close();
			mGatt.disconnect();
			mGatt = null;
		}

		if (mGatt == null) {
			mGatt = device.connectGatt(mContext, false, new GattCallback());
		}
		mGatt.connect();
		// Polls for up to 30 × 100 ms, about 3 s, for a state change and the discovered
		// characteristic.
		for (int i = 0; i < 30; i++) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				return -1;
			}
			if (mStatus != -1 && mCharacteristic != null) {
				break;
			}
		}
		// 2 is STATE_CONNECTED with the write characteristic found, mapped to 0. Otherwise -1 means
		// no state change, -2 disconnected and 2 no characteristic.
		if (mStatus == 2 && mCharacteristic != null) {
			mStatus = 0;
			SystemClock.sleep(500);
			return 0;
		}
		return mStatus;

	}
    public static int Connect1(String mac) {
    	return 0;}
	@SuppressLint("NewApi")
	public static byte[] Transmit(byte[] data) {
		int tries = 0;
		L.e("Transmit=="+Util.byteToHexString(data));
		if (mGatt == null) {
			return null;
		}
		if (mCharacteristic == null) {
			return null;
		}
		if (data == null) {
			return null;
		}
		result = null;
		// Splits the payload into 20-byte writes plus a remainder; 45 bytes give count 2 and left
		// 5, so three writes.
		if (data.length > 20) {
			int AIM_LENGTH = 20;
			int count = data.length / AIM_LENGTH;
			int left = data.length % AIM_LENGTH;
			byte[] srcBuff = new byte[AIM_LENGTH];
			for (int i = 0; i < count; i++) {
				System.arraycopy(data, i * AIM_LENGTH, srcBuff, 0, AIM_LENGTH);
				mCharacteristic.setValue(srcBuff);
				// A refused write waits 150 ms and is retried once before the call gives up.
				if (!mGatt.writeCharacteristic(mCharacteristic)) {
					SystemClock.sleep(150);
					
					if (!mGatt.writeCharacteristic(mCharacteristic)) {
						return null;
					}
				}
				// A 10 ms gap separates consecutive chunk writes.
				SystemClock.sleep(10);
			}
			if (left != 0) {
				byte[] leftBuff = new byte[left];
				System.arraycopy(data, count * AIM_LENGTH, leftBuff, 0, left);
				mCharacteristic.setValue(leftBuff);
				if (!mGatt.writeCharacteristic(mCharacteristic)) {
					return null;
				}
			}
		} else {
			mCharacteristic.setValue(data);
			mGatt.writeCharacteristic(mCharacteristic);
		}
		// Resets assembly after the writes so that the next notification is read as a new frame
		// header.
		tag = 0;
		// Waits up to 40 × 100 ms, about 4 s, for result.
		while (true) {
			if (tries == 40) {
				break;
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			tries++;
			if (result != null) {
				break;
			}
		}
		// For this exact command, getting no reply ends the connection through DisConnect.
		if("0000058050000000".equals(Util.byteToHexString(data))&&result==null){
			DisConnect();
		}
		if (result != null) {
			
			return result;
		}
		return null;
	}

	@SuppressLint("NewApi")
	public static int AsynTramit(byte[] data) {
		if (mGatt == null) {
			return 0;
		}

		if (mCharacteristic == null) {
			return 0;
		}
		if (data == null) {
			return 0;
		}
		result = null;
		// Assembly is reset before writing here, unlike in Transmit.
		tag = 0;
		if (data.length > 20) {
			int AIM_LENGTH = 20;
			int count = data.length / AIM_LENGTH;
			int left = data.length % AIM_LENGTH;
			byte[] srcBuff = new byte[AIM_LENGTH];
			for (int i = 0; i < count; i++) {
				System.arraycopy(data, i * AIM_LENGTH, srcBuff, 0, AIM_LENGTH);
				mCharacteristic.setValue(srcBuff);
				boolean flag = mGatt.writeCharacteristic(mCharacteristic);
				SystemClock.sleep(10);
				if (!flag) {
					mGatt.writeCharacteristic(mCharacteristic);
				}
			}
			if (left != 0) {
				byte[] leftBuff = new byte[left];
				System.arraycopy(data, count * AIM_LENGTH, leftBuff, 0, left);
				mCharacteristic.setValue(leftBuff);
				mGatt.writeCharacteristic(mCharacteristic);
			}
		} else {
			mCharacteristic.setValue(data);
			mGatt.writeCharacteristic(mCharacteristic);
		}
		return 0;
	}

	public static byte[] AsynGetResult() {
		// Polls up to 30 × 100 ms, about 3 s, for a response started by AsynTramit.
		int i = 0;
		while (true) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			i++;
			if (result != null) {
				break;
			}
			if (i == 30) {
				break;
			}
		}
		if (result != null) {
			return result;
		}
		return null;
	}

	@SuppressLint("NewApi")
	public static int DisConnect() {
		try {
			if (mCharacteristic != null) {
				mCharacteristic = null;
			}
			if (mGatt != null) {
				mGatt.disconnect();
				mGatt.close();
				mGatt = null;
			}

		} catch (Exception e) {
			return -1;

		}
		return 0;
	}

	/**
	 * Holder for a listener set through setBleDisCallBack.
	 */
	public static bleclose discallback;

	public static void setBleDisCallBack(bleclose discallback1) {
		discallback = discallback1;
	}

	/**
	 * Reads mContext, so initBle must have been called.
	 */
	public static boolean isSupportBle() {
		PackageManager pm = mContext.getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
			return true;
		} else {
			return false;
		}
	}

	public static int getErrorCode() {

		return -1;
	}

	public static void initBle(Context context) {
		mContext = context;

		final BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// enable() is called only when the device has an adapter.
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.enable();
		}
	}

	/**
	 * Returns true right away if the device is already bonded. Otherwise it sets the PIN, starts
	 * bonding, throws if that call returns false, and reports whether bonding finished within 50 ×
	 * 100 ms, about 5 s.
	 */
	public static boolean pair(BluetoothDevice device, String pin)
			throws Exception {
		boolean result = true;
		if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
			ClsUtils.setPin(device.getClass(), device, pin);
			result = ClsUtils.createBond(device.getClass(), device);
			if (result == false) {
				throw new Exception("createBond Fail");
			}
            int i = 0;
            for (i = 0; i < 50; i++) {
				Thread.sleep(100);
				if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
					result = true;
					break;
				}
			}
			// i reaches 50 only when the loop ends without seeing BOND_BONDED.
			if (i == 50) {
				result = false;
			}

		}
		return result;
	}

	/**
	 * Joins with ";" the addresses of bonded devices whose names start with "HT" in any letter
	 * case, giving "first;second" for two matches and an empty string for none.
	 */
	public static String List() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		String address = "";

		for (BluetoothDevice d : adapter.getBondedDevices()) {
			String name = d.getName();
			if (name != null && name.regionMatches(true, 0, "HT", 0, 2))
			{
				if (!address.equals("")) {
					address += ";";
				}
				address += d.getAddress();
			}
		}
		return address;
	}

	/**
	 * Listener type stored by setBleDisCallBack.
	 */
	public interface bleclose {

		public void bleDisconned();
	}

	
}
