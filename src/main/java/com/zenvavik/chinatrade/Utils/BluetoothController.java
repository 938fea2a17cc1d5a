/*
 * Wraps the default Bluetooth adapter in one shared instance. initBLE must run before isBleOpen,
 * startScanBLE or stopScanBLE, since only it sets mAdapter. Each device found during a low-energy
 * scan is posted as a message to whatever Handler setServiceHandler last stored.
 */
package com.zenvavik.chinatrade.Utils;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

/**
 * 蓝牙控制（单例），扫描到的设备以 what=2、obj=BluetoothDevice 发给服务的Handler
 */
public class BluetoothController {
    private static BluetoothController instance;
    private BluetoothAdapter mAdapter;
    private Handler serviceHandler;

    /**
     * One callback object is passed to both startLeScan and stopLeScan, which is how the stop call
     * identifies the scan to end.
     */
    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Results that arrive before a handler is set, or after it is set to null, are
            // dropped.
            if (serviceHandler != null) {
                serviceHandler.obtainMessage(2, device).sendToTarget();
            }
        }
    };

    private BluetoothController() {
    }

    public static synchronized BluetoothController getInstance() {
        if (instance == null) {
            instance = new BluetoothController();
        }
        return instance;
    }

    /**
     * @return false 手机不支持蓝牙
     */
    public boolean initBLE() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        return mAdapter != null;
    }

    public boolean isBleOpen() {
        return mAdapter.isEnabled();
    }

    public void startScanBLE() {
        mAdapter.startLeScan(mScanCallback);
    }

    public void stopScanBLE() {
        mAdapter.stopLeScan(mScanCallback);
    }

    public void setServiceHandler(Handler handler) {
        serviceHandler = handler;
    }
}
