/*
 * Drives a Bluetooth Low Energy link to a device through static state shared by all callers.
 * initBle stores the context and enables the adapter, then Connect opens a GATT connection and
 * polls until GattCallback reports the connected state and service discovery has picked a write
 * characteristic. Transmit and AsynTramit cut a command into 20-byte characteristic writes.
 * GattCallback.onCharacteristicChanged rebuilds the reply from notification packets and stores it
 * in result, which Transmit and AsynGetResult poll. initBle must run before Connect or
 * isSupportBle, and Connect must succeed before any transmit.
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

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class BlueLib {
    private static final String TAG = "BlueLibs";
    private static Context mContext = null;

    /**
     * Disconnect listener: onConnectionStateChange calls onResult with code 100 when the link
     * drops, but only if a listener is set and initBle has stored a context.
     */
    public interface bleclose {
        public void onResult(int code, String msg);
    }

    public static bleclose discallback;

    public static void setBleDisCallBack(bleclose cb) {
        discallback = cb;
    }

    private static BluetoothAdapter mbluetoothAdapter;
    private static BluetoothGatt mGatt;
    /**
     * Connect sets this to -1 while waiting; the callback stores 2 (STATE_CONNECTED) on connect or
     * -2 on disconnect; Connect resets it to 0 after a successful wait.
     */
    private static int mStatus;

    /**
     * Write characteristic picked in onServicesDiscovered; Transmit and AsynTramit refuse to send
     * while it is null.
     */
    private static BluetoothGattCharacteristic mCharacteristic;

    private static final String NEWREADUUID = "49535343-1e4d-4bd9-ba61-23c647249616"; // read服务
    private static String NEWWRITEUUID = "49535343-8841-43f4-a8d4-ecbe34729bb3"; // write服务

    /**
     * Only this pair can be replaced through setUuid; the other pair stays fixed, and discovery
     * checks both pairs.
     */
    private static String OLDREADUUID = "0783b03e-8535-b5a0-7140-a304d2495cb8"; // read服务
    private static String OLDWRITEUUID = "0783b03e-8535-b5a0-7140-a304d2495cba"; // write服务

    /**
     * tag counts reply bytes received so far and result holds the finished reply; both are reset
     * before each send so a reply to an earlier command is not returned. The caller's thread reads
     * them while the GATT callback writes them.
     */
    private static int tag = 0;
    private static byte[] result = null;

    static Handler mHandler = new Handler() { // handler 处理收到的消息
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Must be called before Connect, because the UUIDs are compared during service discovery.
     * Discovery matches them against UUID.toString(), which is lowercase, so these strings must be
     * lowercase too.
     */
    public static void setUuid(String writeuuid, String reade) {
        OLDWRITEUUID = writeuuid;
        OLDREADUUID = reade;
    }

    @SuppressLint("NewApi")
    public static void initBle(Context mcontext) {
        mContext = mcontext;
        BluetoothManager mBluetoothManager = (BluetoothManager) mContext
                .getSystemService(Context.BLUETOOTH_SERVICE);
        mbluetoothAdapter = mBluetoothManager.getAdapter();
        if (mbluetoothAdapter != null) {
            mbluetoothAdapter.enable();
        }
    }

    public static int getErrorCode() {
        return -1;
    }

    static byte[] all;

    @SuppressLint("NewApi")
    public static byte[] Transmit(byte[] cmd) {

        // Big-endian length taken from bytes 1 and 2 of the command; it is only logged.
        int size = (cmd[1] & 0xFF) * 256 + (cmd[2] & 0xFF);

        L.e("发送指令长度===" + size + "---cmd--" + cmd.length);
        L.e(Arrays.toString(cmd));
        L.e("Transmit==" + Util.byteToHexString(cmd));

        if (mGatt == null || mCharacteristic == null) {
            return null;
        }

        if (cmd == null) {
            return null;
        }

        result = null;
        tag = 0;
        boolean flag = false;

        // Commands longer than 20 bytes go out in 20-byte chunks plus a remainder. For a 45-byte
        // command, block = 2 and left = 5, giving writes of bytes 0–19, 20–39 and a 5-byte write
        // of 40–44.
        if (cmd.length > 20) {
            int block = cmd.length / 20;
            int left = cmd.length % 20;
            // One 20-byte buffer is reused for every full chunk, and setValue is called again
            // before each write.
            byte[] temp = new byte[20];
            for (int i = 0; i < block; i++) {
                System.arraycopy(cmd, i * 20, temp, 0, 20);
                mCharacteristic.setValue(temp);
                flag = mGatt.writeCharacteristic(mCharacteristic);

                L.e("发送数据======" + flag + Util.byteToHexString(temp));
                // A rejected chunk is retried once after 50 ms; a second rejection abandons the
                // command and returns null.
                if (!flag) {
                    SystemClock.sleep(50);
                    flag = mGatt.writeCharacteristic(mCharacteristic);
                    L.e("重新发送数据======" + flag
                            + Util.byteToHexString(temp));
                    if (!flag) {
                        return null;
                    }
                }
                SystemClock.sleep(20); // 每包之间延时
            }
            if (left != 0) {
                temp = new byte[left];
                System.arraycopy(cmd, block * 20, temp, 0, left);
                mCharacteristic.setValue(temp);
                flag = mGatt.writeCharacteristic(mCharacteristic);
                L.e("发送数据最后一包======" + flag
                        + Util.byteToHexString(temp));
                if (!flag) {
                    return null;
                }
            }
        } else {
            // For 20 bytes or fewer there is a single write, and its result is only logged, not
            // checked.
            mCharacteristic.setValue(cmd);
            L.e("发送数据======" + mGatt.writeCharacteristic(mCharacteristic));
        }

        // Waits up to 40 × 100 ms, about 4 s, for onCharacteristicChanged to publish a complete
        // reply. It returns null if none arrives in that time.
        for (int i = 0; i < 40; i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
            if (result != null) {
                break;
            }
        }
        if ("0000058050000000".equals(Util.byteToHexString(cmd))) {
        }
        byte[] returnBytes = result;
        if (returnBytes != null) {
            return returnBytes;
        } else {
            return null;
        }
    }

    @SuppressLint("NewApi")
    public static int Connect(String mc) // 链接
    {
        L.e("mac===" + mc);
        // The characteristic is cleared so that the wait below only ends after a fresh service
        // discovery.
        if (mCharacteristic != null) {
            mCharacteristic = null;
        }

        mStatus = -1;

        BluetoothDevice btDevice = BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(mc);
        if (btDevice == null) {
            return -3;
        }

        // Any previous GATT client is released before a new one is opened, so only one connection
        // is held at a time.
        if (mGatt != null) {
            mGatt.close();
            mGatt.disconnect();
            mGatt = null;
        }

        if (mGatt == null) {
            mGatt = btDevice.connectGatt(BlueLib.mContext, false,
                    new GattCallback());
        }

        mGatt.connect();
        // Polls up to 70 × 100 ms, about 7 s. It only stops early once a state change has arrived
        // and a write characteristic is set, so a disconnect alone waits out the full time.
        for (int i = 0; i < 70; i++) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
                return -1;
            }

            if (mStatus != -1 && mCharacteristic != null) {
                break;
            }
        }

        if (mStatus == 2 && mCharacteristic != null) {
            mStatus = 0;

            // A 500 ms pause is made after a successful connection before returning.
            SystemClock.sleep(500); // 连接成功后稍作等待再返回
            return 0;
        } else {
            return mStatus;
        }
    }

    public static int Connect1(String mc) {
        return 0;
    }

    /**
     * The all and length fields belong to this callback instance and carry one reply across
     * several notifications. tag and result are the shared statics used by the send methods.
     */
    static class GattCallback extends BluetoothGattCallback {

        byte[] all;
        int length;

        @SuppressLint("NewApi")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status,
                                            int newState) {
            super.onConnectionStateChange(gatt, status, newState);
            Log.e("BlueLibs", "---------------" + newState + "address=="
                    + gatt.getDevice().getName());
            // Service discovery is started right after connecting; its result arrives in
            // onServicesDiscovered, which sets the characteristic that Connect is waiting for.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // 连接成功
                mStatus = newState;
                gatt.discoverServices();

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mStatus = -2;
                Log.e("BlueLibs", "连接失败");
                if (mContext == null) {
                    return;
                }

                L.e("断开连接--------------");

                if (discallback != null) {// 调接口通知客户端连接断开
                    discallback.onResult(100, "连接断开");
                }
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Walks every characteristic of every service. If both a replaceable and a fixed write
            // UUID are present, whichever is visited last becomes mCharacteristic.
            List<BluetoothGattService> gattServices = gatt.getServices();
            for (BluetoothGattService gatService : gattServices) {

                List<BluetoothGattCharacteristic> gattCharacteristics = gatService
                        .getCharacteristics();
                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {

                    L.e("服务-------------------"
                            + gattCharacteristic.getUuid().toString());

                    if (gattCharacteristic.getUuid().toString()
                            .equals(OLDWRITEUUID)) {

                        // Notifications are enabled on the write characteristic as well as on the
                        // read one.
                        gatt.setCharacteristicNotification(
                                gattCharacteristic, true);
                        L.e("发现到写服务-------------------");
                        mCharacteristic = gattCharacteristic;

                    }

                    if (gattCharacteristic.getUuid().toString()
                            .equals(OLDREADUUID)) {

                        boolean ret = gatt.setCharacteristicNotification(
                                gattCharacteristic, true);
                        L.e("发现到读服务-------------------" + ret);
                    }


                    if (gattCharacteristic.getUuid().toString()
                            .equals(NEWWRITEUUID)) {

                        gatt.setCharacteristicNotification(
                                gattCharacteristic, true);
                        L.e("发现到写服务-------------------");
                        mCharacteristic = gattCharacteristic;
                    }

                    if (gattCharacteristic.getUuid().toString()
                            .equals(NEWREADUUID)) {
                        boolean ret = gatt.setCharacteristicNotification(
                                gattCharacteristic, true);
                        L.e("发现到读服务-------------------" + ret);
                    }

                }

            }
        }

        // 读
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
            L.e("onCharacteristicRead=value="
                    + Util.byteToHexString(characteristic.getValue()));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {

            byte[] value = characteristic.getValue();

            L.e("蓝牙返回每包的数据---onCharacteristicChanged=value="
                    + Util.byteToHexString(value));

            L.e("蓝牙返回每包的数据---====onCharacteristicChanged=value="
                    + Arrays.toString(value));

            // 首包：按包头第1、2字节计算整条指令长度（含3字节包头）
            if (tag == 0) {
                if (value.length >= 3) {
                    length = (value[1] & 0xFF) * 256 + (value[2] & 0xFF)
                            + 3;
                    all = new byte[length];
                    L.e("蓝牙返回指令头=======" + Arrays.toString(value));
                    L.e("蓝牙返回的指令长度onCharacteristicChanged=-------value[1]="
                            + value[1] + "value[2]==" + value[2]);

                    L.e("蓝牙返回的指令长度onCharacteristicChanged=-------length------="
                            + length);

                }

            }

            try {
                // A packet that would run past the expected length is not copied, but tag still
                // grows below.
                if (tag + value.length <= length) {
                    System.arraycopy(value, 0, all, tag, value.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // If the copy throws, for example when all is still null, whatever buffer exists
                // is published as the result.
                result = all;
            }

            tag = tag + value.length;

            // Completion needs an exact match. A 40-byte reply arriving as 20 + 20 brings tag to
            // 20 and then 40, and the second packet publishes all.
            if (length == tag) {
                result = all;
                L.e("蓝牙返回总的数据onCharacteristicChanged=-------alldata------="
                        + Util.byteToHexString(result) + "----alllength--------" + result.length);

                L.e("onCharacteristicChanged=-------指令接受成功------=");

            }

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            byte[] bytes = characteristic.getValue();

            L.e("onCharacteristicWrite=value="
                    + Util.byteToHexString(characteristic.getValue()));
        }

    }

    @SuppressLint("NewApi")
    public static int AsynTramit(byte[] cmd) {

        if (mGatt == null || mCharacteristic == null) {
            return 0;
        }

        if (cmd == null) {
            return 0;
        }

        result = null;
        tag = 0;
        boolean flag = false;
        if (cmd.length > 20) {
            int block = cmd.length / 20;
            int left = cmd.length % 20;
            byte[] temp = new byte[20];
            for (int i = 0; i < block; i++) {
                System.arraycopy(cmd, i * 20, temp, 0, 20);
                mCharacteristic.setValue(temp);
                flag = mGatt.writeCharacteristic(mCharacteristic);

                SystemClock.sleep(10);// 每包之间延时

                if (!flag) {
                    mGatt.writeCharacteristic(mCharacteristic);
                }
            }
            if (left != 0) {
                temp = new byte[left];
                System.arraycopy(cmd, block * 20, temp, 0, left);
                mCharacteristic.setValue(temp);
                flag = mGatt.writeCharacteristic(mCharacteristic);
            }
        } else {
            mCharacteristic.setValue(cmd);
            flag = mGatt.writeCharacteristic(mCharacteristic);
        }

        return 0;
    }

    /**
     * Polls the shared result up to 30 × 100 ms, about 3 s, and returns null on timeout. It relies
     * on the reset of result and tag done by the preceding AsynTramit.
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
        byte[] returnBytes = result;
        if (returnBytes != null) {
            return returnBytes;
        } else {
            return null;
        }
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
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static boolean isSupportBle() {
        // Reads mContext, so initBle must have run first.
        if (!mContext.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_BLUETOOTH_LE)) {
            return false;
        }
        return true;
    }

    /**
     * Already-bonded devices return true at once. Otherwise it sets the PIN and requests bonding,
     * throws if the request is refused, and polls the bond state up to 50 × 100 ms, about 5 s.
     */
    public static boolean pair(BluetoothDevice device, String Pin)
            throws Exception {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            ClsUtils.setPin(device.getClass(), device, Pin);
            boolean ret = ClsUtils.createBond(device.getClass(), device);
            if (!ret) {
                throw new Exception("createBond Fail");
            }
            int i = 0;
            for (i = 0; i < 50; ++i) {
                Thread.sleep(100);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    ret = true;
                    break;
                }
            }
            // i only reaches 50 when the loop ends without seeing the bonded state.
            return (i != 50) ? true : false;
        } else {
            return true;
        }
    }

    /**
     * Returns the addresses of bonded devices whose names start with "HT" (case-insensitive),
     * joined with ";". It returns an empty string when none match.
     */
    public static String List() {
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> pairedDevices = bt.getBondedDevices();
        String macs = "";

        for (BluetoothDevice device : pairedDevices) {
            String name = device.getName();
            if (name != null && name.length() >= 2
                    && name.substring(0, 2).equalsIgnoreCase("HT")) {
                if (!macs.equals("")) {
                    macs += ";";
                }
                macs += device.getAddress();
            }
        }

        return macs;
    }

}
