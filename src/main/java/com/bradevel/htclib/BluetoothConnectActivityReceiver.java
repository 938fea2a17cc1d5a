/*
 * Keeps a shared list of Bluetooth addresses in step with ACL broadcasts: a disconnect appends the
 * device's address, and a connect removes it.
 */
package com.bradevel.htclib;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已断开连接的蓝牙设备地址，BlueLib2 不向其中的地址发送 "MAC:" 指令
 */
public class BluetoothConnectActivityReceiver extends BroadcastReceiver {
	public static List<String> noteMacLists = new ArrayList<String>();

	@Override
	public void onReceive(Context context, Intent intent) {
		BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(intent.getAction())) {
			// Repeated disconnects without a connect add the address more than once, and each
			// connect removes only the first copy.
			noteMacLists.add(device.getAddress());
		} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())) {
			noteMacLists.remove(device.getAddress());
		}
	}
}
