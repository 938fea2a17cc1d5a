/*
 * Facade that routes each call to one of two Bluetooth backends. The backend is picked by a digit
 * prefix parsed in Connect. Connect expects "dddd#address", for example "0100#AA:BB:CC:DD:EE:FF",
 * which gives tags {0,1,0,0} and routes to BleBlueLib. A second digit of 0 routes to BlueLib2. The
 * static tags array is shared, so Connect must succeed before Transmit, DisConnect, AsynTramit or
 * AsynGetResult. Any other first two digits return defaults without doing anything.
 */
package com.bradevel.htclib;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import java.util.Set;

public class HTLibs {

	/**
	 * Set only by Connect with non-null input; it keeps the last parsed prefix.
	 */
	private static int[] tags;

	public static void Init(Context mContext) {
		BleBlueLib.initBle(mContext);
	}

	public static int Connect(String DeviceInfo) {
		try {
			// A null argument leaves tags as it was.
			if (null != DeviceInfo) {
				tags = new int[4];
				String[] lists = DeviceInfo.split("#");
				String g = lists[0];

				for (int i = 0; i < 4; i++) {
					String stri = g.substring(i, i + 1);
					tags[i] = Integer.parseInt(stri);
				}
				DeviceInfo = lists[1];
			}
		} catch (Exception e) {
			// A missing "#", a prefix shorter than four characters, or a non-digit all throw here
			// and give -1.
			return -1;
		}

		if (tags[0] == 0) {
			if (tags[1] == 0) {
				return BlueLib2.Connect(DeviceInfo);
			} else if (tags[1] == 1) {
				return BleBlueLib.Connect(DeviceInfo);
			}

		}
		// Prefixes naming neither backend report 0 without connecting.
		return 0;
	}

	public static byte[] Transmit(byte[] senddata) {
		if (tags[0] == 0) {
			if (tags[1] == 0) {
				return BlueLib2.Transmit(senddata);
			} else if (tags[1] == 1) {
				return BleBlueLib.Transmit(senddata);
			}

		}
		// Returns null when the prefix selects no backend.
		return null;
	}

	public static int DisConnect() {
		if (tags[0] == 0) {
			if (tags[1] == 0) {
				return BlueLib2.DisConnect();
			} else if (tags[1] == 1) {
				return BleBlueLib.DisConnect();
			}

		}
		return 0;
	}

	public static int AsynTramit(byte[] senddata) {
		if (tags[0] == 0) {
			if (tags[1] == 0) {
				return BlueLib2.AsynTramit(senddata);
			} else if (tags[1] == 1) {
				return BleBlueLib.AsynTramit(senddata);
			}

		}
		return 0;
	}

	public static byte[] AsynGetResult() {
		if (tags[0] == 0) {
			if (tags[1] == 0) {
				return BlueLib2.AsynGetResult();
			} else if (tags[1] == 1) {
				return BleBlueLib.AsynGetResult();
			}

		}
		return null;
	}

	public static int getErrorCode() {
		return -1;
	}

	/**
	 * Returns the ";"-joined addresses of bonded devices named with an "HT" prefix; it returns ""
	 * when none match.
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

	public static String DeviceList() {
		return List();
	}
	
	/**
	 * The native return code is dropped.
	 */
	public static void SetLogFile(String path){
		HTCLibJni.SetLogFile(path);
	}

}
