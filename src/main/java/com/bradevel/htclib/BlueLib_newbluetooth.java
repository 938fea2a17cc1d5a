/*
 * Keeps one BLE GATT link in static state and exchanges framed byte messages over it. initBle must
 * run first, because Connect and isSupportBle both use the stored context. Connect opens the GATT
 * connection and waits until GattCallback has found the write characteristic. Transmit and
 * AsynTramit then write the payload in 20-byte pieces. Replies arrive as notifications;
 * onCharacteristicChanged rebuilds a frame from them and publishes it in the shared result field,
 * which Transmit and AsynGetResult poll. The mStatus, mCharacteristic, result and tag fields are
 * written by the callback thread and read by caller threads.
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

import java.util.List;
import java.util.Set;

public class BlueLib_newbluetooth {
	/**
	 * onServicesDiscovered compares against this string to pick the characteristic that all writes
	 * go to.
	 */
	private static String NEWWRITEUUID = "49535343-8841-43f4-a8d4-ecbe34729bb3";
	/**
	 * Notifications are switched on for the characteristic with this UUID once services are
	 * discovered.
	 */
	private static String NEWREADUUID = "49535343-1e4d-4bd9-ba61-23c647249616";
	private static String OLDREADUUID = "0783b03e-8535-b5a0-7140-a304d2495cb8";
	private String OLDWRITEUUID = "0783b03e-8535-b5a0-7140-a304d2495cba";
	private static final String TAG = "BlueLibs";

	static byte[] all;
	private static BluetoothAdapter mBluetoothAdapter;
	private static Context mContext;
	private static BluetoothGatt mGatt;

	private static BluetoothGattCharacteristic mCharacteristic;
	static Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		};
	};
	/**
	 * Invoked from the GATT callback when the link drops, with code 100.
	 */
	public static bleclose discallback;

	/**
	 * 蓝牙断开回调接口
	 */
	public interface bleclose {
		/**
		 * onResult 回调函数
		 * 
		 * @param nErrNo
		 *            错误号
		 * @param strMessage
		 *            消息
		 */
		public void onResult(int nErrNo, String strMessage);
	}

	/**
	 * setBleDisCallBack 主要用于通知断开
	 * 
	 * @param dis
	 */
	public static void setBleDisCallBack(bleclose dis) {
		discallback = dis;
	}

	/**
	 * initBle 初始化蓝牙链接，使用蓝牙需要调用
	 * 
	 * @param context
	 */
	@SuppressLint("NewApi")
	public static void initBle(Context context) {
		mContext = context;

		BluetoothManager bluetoothManager = (BluetoothManager) context
				.getSystemService(Context.BLUETOOTH_SERVICE);
		// getAdapter can return null on hardware without Bluetooth, so enable() is only requested
		// when an adapter exists; enable() returns before the radio is actually on.
		mBluetoothAdapter = bluetoothManager.getAdapter();
		if (mBluetoothAdapter != null) {
			mBluetoothAdapter.enable();
		}
	}

	/**
	 * Transmit 发送数据并等待返回
	 * 
	 * @param senddata
	 * @return 返回数据，超时返回null
	 */
	@SuppressLint("NewApi")
	public static byte[] Transmit(byte[] senddata) {
		L.e("Transmit==" + Util.byteToHexString(senddata));
		// Without a completed Connect, the call returns null and writes nothing.
		if (mGatt != null && mCharacteristic != null) {
			if (senddata == null) {
				return null;
			}

			// Cleared before writing, so the polling loop below only sees a frame that arrives
			// after this send.
			result = null;
			// Splits the payload into 20-byte writes plus a remainder. For 45 bytes: number=2 and
			// yushu=5, so writes cover bytes 0–19 and 20–39, then 5 bytes from offset 40.
			if (senddata.length > 20) {
				int number = senddata.length / 20;
				int yushu = senddata.length % 20;
				// This one buffer is reused for every full chunk, and setValue is called again on
				// each pass.
				byte[] sendByte = new byte[20];
				for (int i = 0; i < number; i++) {
					System.arraycopy(senddata, 20 * i, sendByte, 0, 20);
					mCharacteristic.setValue(sendByte);
					boolean sendbo = mGatt.writeCharacteristic(mCharacteristic);
					L.e("发送数据======" + sendbo);
					if (sendbo == false) {
						// A refused write is retried once after 50 ms; a second refusal fails the call.
						SystemClock.sleep(50);
						if (!mGatt.writeCharacteristic(mCharacteristic)) {
							return null;
						}
					}
					SystemClock.sleep(20);
				}
				if (yushu != 0) {
					byte[] sendByte1 = new byte[yushu];
					System.arraycopy(senddata, number * 20, sendByte1, 0, yushu);
					mCharacteristic.setValue(sendByte1);
					// The remainder write gets no retry; a refusal ends the call with null.
					if (!mGatt.writeCharacteristic(mCharacteristic)) {
						return null;
					}
				}
			} else {
				// Payloads of 20 bytes or less go out as one write; its outcome is only logged.
				mCharacteristic.setValue(senddata);

				boolean sendbo = mGatt.writeCharacteristic(mCharacteristic);
				L.e("发送数据======" + sendbo);
			}

			// Reset after the writes, so the next notification is treated as the first packet of a
			// new frame.
			tag = 0;
			// Polls every 100 ms for 40 rounds, about 4 s, until the callback publishes a complete
			// frame.
			for (int i = 0; i < 10 * 4; i++) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (result != null)
					break;
			}
			String hexstr = "0000058050000000";
			String sendhex = Util.byteToHexString(senddata);
			// Only for this exact command, a missing reply also tears the link down before null is
			// returned.
			if (hexstr.equals(sendhex) && result == null) {
				DisConnect();
			}
			if (result != null) {
				return result;
			}

		}
		return null;
	}

	/**
	 * 连接蓝牙 此处选择默认为通信Gatt
	 * 
	 * @param DeviceInfo
	 *            地址
	 * @return 返回0 表示成功，其它失败
	 */
	@SuppressLint("NewApi")
	public static int Connect(String DeviceInfo) {
		// Cleared so the wait loop below can only finish after a fresh service discovery sets it
		// again.
		if (mCharacteristic != null) {
			mCharacteristic = null;
		}
		// -1 means no connection-state callback has arrived yet.
		mStatus = -1;
		// getRemoteDevice throws IllegalArgumentException for a malformed address rather than
		// returning null.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice(DeviceInfo);
		if (device == null) {
			return -1;
		}

		// Any earlier GATT object is released first, so only one connection is held at a time.
		if (mGatt != null) {
			mGatt.close();
			mGatt.disconnect();
			mGatt = null;
		}
		if (mGatt == null) {
			// autoConnect false asks for a direct connection attempt.
			mGatt = device.connectGatt(mContext, false, new GattCallback());
		}
		mGatt.connect();
		// Waits up to 50 × 100 ms, about 5 s. Returns 0 after a 500 ms settle when connected with
		// the write characteristic found, otherwise the last state (-2 disconnected), or -1 if none came.
		for (int i = 0; i < 50; i++) {
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				return -1;
			}
			// Ends early only when both a state and the characteristic are present, so a
			// disconnect on its own still waits the full 5 s.
			if (mStatus != -1 && mCharacteristic != null) {
				break;
			}
		}
		if (mStatus == BluetoothGatt.STATE_CONNECTED && mCharacteristic != null) {
			mStatus = 0;
			SystemClock.sleep(500);
			return 0;
		}
		return mStatus;
	}

	/**
	 * -1 pending, -2 disconnected, BluetoothProfile.STATE_CONNECTED from the callback, 0 after
	 * Connect succeeds.
	 */
	private static int mStatus;

	/**
	 * AsynTramit 异步发送数据
	 * 
	 * @param senddata
	 * @return 返回0
	 */
	@SuppressLint("NewApi")
	public static int AsynTramit(byte[] senddata) {

		// Same chunking as Transmit, but with no reply wait, a 10 ms gap and an unchecked second
		// try. The return value is 0 in every case.
		if (mGatt != null && mCharacteristic != null) {
			if (senddata == null) {
				return 0;
			}
			// Cleared before sending so that AsynGetResult only returns the reply to this write.
			result = null;
			tag = 0;

			if (senddata.length > 20) {
				int number = senddata.length / 20;
				int yushu = senddata.length % 20;
				byte[] sendByte = new byte[20];

				for (int i = 0; i < number; i++) {
					System.arraycopy(senddata, 20 * i, sendByte, 0, 20);
					mCharacteristic.setValue(sendByte);
					boolean sendbo = mGatt.writeCharacteristic(mCharacteristic);
					SystemClock.sleep(10);
					if (sendbo == false) {
						mGatt.writeCharacteristic(mCharacteristic);
					}
				}
				if (yushu != 0) {
					byte[] sendByte1 = new byte[yushu];
					System.arraycopy(senddata, number * 20, sendByte1, 0, yushu);
					mCharacteristic.setValue(sendByte1);
					mGatt.writeCharacteristic(mCharacteristic);
				}
				return 0;

			} else {
				mCharacteristic.setValue(senddata);

				mGatt.writeCharacteristic(mCharacteristic);
			}
		}

		return 0;

	}

	/**
	 * AsynGetResult 获取返回结果
	 * 
	 * @return 返回数据
	 */
	public static byte[] AsynGetResult() {
		// Polls 30 × 100 ms, about 3 s, for a frame published by onCharacteristicChanged.
		for (int i = 0; i < 3 * 10; i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (result != null)
				break;
		}
		if (result != null) {
			return result;
		}
		return null;
	}

	/**
	 * DisConnect 断开连接
	 * 
	 */
	@SuppressLint("NewApi")
	public static int DisConnect() {
		try {
			// Clearing the characteristic first makes Transmit and AsynTramit stop writing at
			// once.
			if (mCharacteristic != null) {
				mCharacteristic = null;
			}
			if (mGatt != null) {
				mGatt.disconnect();
				mGatt.close();
				mGatt = null;
			}
			return 0;
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * 判断设备是否支持BLE
	 * 
	 * @return true or false
	 */
	public static boolean isSupportBle() {
		// mContext comes from initBle.
		if (!mContext.getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_BLUETOOTH_LE)) {
			return false;
		}
		return true;
	}

	/**
	 * Last fully reassembled frame; null while a reply is still awaited.
	 */
	private static byte[] result;
	/**
	 * Bytes of the current frame stored so far; 0 marks the next notification as a frame start.
	 */
	private static int tag;

	/**
	 * Runs on a Bluetooth binder thread and hands its results to callers only through the static
	 * fields above.
	 */
	@SuppressLint("NewApi")
	static class GattCallback extends BluetoothGattCallback {
		// 连接状态改变回调
		@Override
		@SuppressLint("NewApi")
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {

			super.onConnectionStateChange(gatt, status, newState);
			// The characteristic is only available once discovery finishes, so Connect keeps
			// waiting after this state is recorded.
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				mStatus = newState;
				gatt.discoverServices();// 连接成功后发现服务
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// Disconnects are reported to discallback only when initBle has set a context.
				mStatus = -2;
				Log.e(TAG, "连接失败");
				if (mContext == null) {
					return;
				}
				if (discallback != null) {
					discallback.onResult(100, "连接断开");
				}
			}
		}

		// 获取到主从机后回调
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			List<BluetoothGattService> gattService = gatt.getServices();
			for (BluetoothGattService service : gattService) {
				List<BluetoothGattCharacteristic> gattCharacteristics = service
						.getCharacteristics();
				for (BluetoothGattCharacteristic characteristic : gattCharacteristics) {
					L.e("服务-------------------"
							+ characteristic.getUuid().toString());

					// Storing this characteristic is what lets Connect's wait loop finish.
					if (characteristic.getUuid().toString().equals(NEWWRITEUUID)) {
						gatt.setCharacteristicNotification(characteristic, true);
						L.e("发现到写服务-------------------");

						mCharacteristic = characteristic;
					}
					if (characteristic.getUuid().toString().equals(NEWREADUUID)) {
						boolean sre = gatt.setCharacteristicNotification(
								characteristic, true);
						L.e("发现到读服务-------------------" + sre);
					}

				}

			}

		}

		// 读取设备时回调
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			super.onCharacteristicRead(gatt, characteristic, status);

			byte[] data = characteristic.getValue();
			L.e("onCharacteristicRead=value="
					+ Util.byteToHexString(data));
		}

		/**
		 * Expected frame size and its buffer, kept across notifications until the frame is
		 * complete.
		 */
		int length;
		byte[] all;

		// 设备发出通知时会调用到该接口
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {

			byte[] data = characteristic.getValue();
			if (data == null) {
				return;
			}
			L.e("onCharacteristicChanged=value="
					+ Util.byteToHexString(data));

			if (tag == 0) {
				if (data.length < 3) {
					return;
				}
				// Bytes 1–2 are a big-endian body length, and 3 header bytes are added. For
				// example, 0x01 0x02 gives 258 + 3 = 261.
				length = (data[1] & 0xff) * 256 + (data[2] & 0xff);

				length += 3;
				all = new byte[length];

				L.e("onCharacteristicChanged=-------length------="
						+ length);

			}

			// Drops a packet when no frame has been started or when it would overrun the buffer.
			if (all == null || tag < 0 || data.length > all.length - tag) {
				return;
			}
			System.arraycopy(data, 0, all, tag, data.length);
			tag = tag + data.length;

			// tag is not reset here. Later packets fail the overrun check until Transmit or
			// AsynTramit set tag back to 0.
			if (length == tag) {
				result = all;
				L.e("onCharacteristicChanged=-------all------="
						+ Util.byteToHexString(result));
				L.e("onCharacteristicChanged=-------指令接受成功------=");
			}

		}

		// 发送数据后的回调函数
		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {

			byte[] data = characteristic.getValue();

			L.e("onCharacteristicWrite=value="
					+ Util.byteToHexString(characteristic.getValue()));
		}
	}

	/**
	 * Returns true at once if already bonded. Throws if createBond is refused; otherwise polls up
	 * to 5 s for BOND_BONDED.
	 */
	public static boolean pair(BluetoothDevice bd, String pin) throws Exception {
		if (bd.getBondState() == BluetoothDevice.BOND_BONDED) {
			return true;
		}
		// The PIN is handed to ClsUtils before createBond is requested.
		ClsUtils.setPin(bd.getClass(), bd, pin);
		boolean isSuccess = ClsUtils.createBond(bd.getClass(), bd);

		if (!isSuccess) {
			throw new Exception("createBond Fail");
		}

		boolean bonded = false;
		int i = 0;
		for (i = 0; i < 50; i++) {
			Thread.sleep(100);
			if (bd.getBondState() == BluetoothDevice.BOND_BONDED) {
				bonded = true;
				break;
			}
		}
		if (i == 50) {
			bonded = false;
		}

		return bonded;
	}
	/**
	 * Returns the addresses of bonded devices whose name starts with "HT" in any case, joined by
	 * ";". For two matches it returns "A;B"; with none it returns "".
	 */
	public static String List() {
		String list = "";
		Set<BluetoothDevice> pairedDevices = BluetoothAdapter
				.getDefaultAdapter().getBondedDevices();
		for (BluetoothDevice bluetoothDevice : pairedDevices) {
			String name = bluetoothDevice.getName();
			if (name == null || name.length() < 2) {
				continue;
			}
			String sub = name.substring(0, 2);
			if (sub.equalsIgnoreCase("HT")) {

				if (list.equals("")) {
				} else {
					list += ";";
				}
				list += bluetoothDevice.getAddress();
			}

		}

		return list;
	}

	/**
	 * 连接蓝牙
	 * 
	 * @param address
	 *            地址
	 * @return 返回0
	 */
	public static int Connect1(String address) {
		return 0;
	}

	/**
	 * 获取错误码，固定返回-1
	 */
	public static int getErrorCode() {
		return -1;
	}

}
