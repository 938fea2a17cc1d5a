/*
 * Runs as a started Android service that gets Bluetooth device reports from the shared
 * BluetoothController through a Handler. It rebroadcasts each device's name and address as an
 * "action.update.device.list" intent.
 */
package com.zenvavik.chinatrade.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.zenvavik.chinatrade.Utils.BluetoothController;

public class BLEService extends Service{

    BluetoothController bleCtrl;

    @Override
    public void onStart(Intent intent,int startId) {
        bleCtrl = BluetoothController.getInstance();
        bleCtrl.setServiceHandler(handler);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message code 2 is handled, and its obj must be a BluetoothDevice; other codes
            // are ignored.
            if (msg.what == 2){
                Intent intent = new Intent("action.update.device.list");
                BluetoothDevice device = (BluetoothDevice) msg.obj;
                intent.putExtra("name", device.getName());
                intent.putExtra("address", device.getAddress());
                sendBroadcast(intent);
            }

        }
    };

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service is used only by starting it.
        return null;
    }

}
