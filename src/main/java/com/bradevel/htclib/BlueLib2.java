/*
 * Carries the same command protocol over a classic Bluetooth RFCOMM socket held in the static
 * bsocket. Connect bonds with the device, opens the socket and retries the whole attempt once.
 * Transmit puts a 3-byte header (0x0B plus a big-endian 16-bit length) in front of the command,
 * writes it, then blocks reading a reply framed with the same kind of header. AsynTramit only
 * writes and AsynGetResult only reads one reply. Connect must succeed before the other socket
 * methods are used, and "MAC:" commands naming an address in
 * BluetoothConnectActivityReceiver.noteMacLists are not sent.
 */
package com.bradevel.htclib;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.ParcelUuid;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class BlueLib2 {
    /**
     * In this class these timer fields are only cleared, after Transmit receives a reply.
     */
    private static boolean isDoTwice;
    private static Timer timer;

    private static TimerTask task;

    /**
     * Each byte becomes two lowercase hex digits; {0x0B, (byte) 0xFF} gives "0bff".
     */
    public static String byteArrayToHex(byte[] ba) {
        StringBuilder sb = new StringBuilder();
        for (byte b : ba) {
            sb.append(String.format("%02x", (b & 0xFF)));
        }
        return sb.toString();
    }

    static BluetoothSocket bsocket;

    @SuppressLint("NewApi")
    public static int Connect(String mac) {
        Log.e("mac==============", mac + "----------------------------------");
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        if (bt == null) {
            Log.e("conn", "getDefaultAdapter Error!");
            return -1;
        }
        UUID mUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothDevice device;
        try {
            try {
                device = bt.getRemoteDevice(mac);
                if (!pair(device, "000000")) {
                    throw new Exception("pair return false");
                }
                Log.e("conn", "getDefa---2--pter Error!");
                bsocket = device.createInsecureRfcommSocketToServiceRecord(mUUID);
            } catch (Exception e) {
                return -2;
            }
            try {
                bsocket.connect();
            } catch (Exception e) {
                Log.e("e----", "connect Error!" + e.getMessage());

                // 首次连接失败后重新配对并再连一次
                Thread.sleep(1);

                device = bt.getRemoteDevice(mac);
                Log.e("conn", "getDefa---3--pter Error!");
                if (!pair(device, "000000")) {
                    throw new Exception("pair return false");
                }

                bsocket = device.createInsecureRfcommSocketToServiceRecord(mUUID);

                bsocket.connect();
            }
            return 0;
        } catch (Exception e1) {
            Log.e("e1", "connect Error!" + e1.getMessage());
            return -5;
        }

    }

    @SuppressLint("NewApi")
    private static int ConnectBluetoothDevice(BluetoothAdapter bt,
                                              BluetoothDevice device) {

        int ret = 0;

        ParcelUuid[] uuids = device.getUuids();
        UUID id = (uuids != null && uuids.length > 0) ? uuids[0].getUuid()
                : UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

        BluetoothSocket socket;
        try {
            socket = device.createInsecureRfcommSocketToServiceRecord(id);
            if (bt.isDiscovering()) {
                bt.cancelDiscovery();
            }

            if (socket != null && !socket.isConnected()) {
                socket.connect();
                ret = 0;
            }

        } catch (IOException e1) {
            Log.e("ConnectBluetoothDevice", "createInsecureRfcommSocketToServiceRecord Error!" + e1.getMessage());
            try {
                socket = device.createRfcommSocketToServiceRecord(id);
                if (socket != null && !socket.isConnected()) {
                    socket.connect();
                    ret = 0;
                }
            } catch (IOException e2) {
                ret = -3;
                Log.e("ConnectBluetoothDevice", "createRfcommSocketToServiceRecord Error!" + e2.getMessage());
            }

        }
        return ret;
    }

    /**
     * Returns -1 if closing throws, which includes calling it before any Connect while bsocket is
     * still null.
     */
    public static int DisConnect() {
        try {
            bsocket.close();
            return 0;
        } catch (Exception e) {
            Log.e("BLUELIB", "bsocket Close Error!" + e.getMessage());
            return -1;
        }
    }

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

    @SuppressLint("NewApi")
    public static boolean pair(BluetoothDevice device, String Pin)
            throws Exception {
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            ClsUtils.setPin(device.getClass(), device, Pin);
            boolean ret = ClsUtils.createBond(device.getClass(), device);
            if (!ret) {
                throw new Exception("createBond Fail");
            }
            int i = 0;
            for (i = 0; i < 20; ++i) {
                Thread.sleep(500);
                if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
                    ret = true;
                    break;
                }
            }
            return (i != 20) ? true : false;
        } else {
            return true;
        }
    }

    static int isd = 1;

    public static byte[] Transmit(byte[] cmd) {
        Log.e("cmd===", Arrays.toString(cmd));
        Log.e("spp transmit ==", Util.byte2HexStr(cmd));

        // "MAC:" 指令中的地址已在 noteMacLists 中时不发送
        if (cmd.length == 21) {
            String scmd = new String(cmd);
            Log.e("BLUELIB", "scmd=" + scmd);

            if (scmd.startsWith("MAC:")) {
                String mac = scmd.substring(4, 21);

                if (BluetoothConnectActivityReceiver.noteMacLists.contains(mac)) {
                    Log.e("BLUELIB", "BluetoothConnectActivityReceiver Closed Error!");
                    return null;
                }
            }
        }
        // 包头：0x0B + 两字节长度
        byte[] cmd1 = new byte[cmd.length + 3];
        cmd1[0] = 0x0B;
        cmd1[1] = (byte) (cmd.length >> 8);
        cmd1[2] = (byte) (cmd.length);
        System.arraycopy(cmd, 0, cmd1, 3, cmd.length);
        cmd = cmd1;
        try {
            OutputStream os = bsocket.getOutputStream();
            os.write(cmd);
        } catch (IOException e) {
            Log.e("BLUELIB", "bsocket Write Error!" + e.getMessage());
            return null;
        }
        try {
            byte[] header = new byte[3];
            InputStream is = bsocket.getInputStream();
            // Allows one extra read if the header arrives short; a second short read raises an
            // IOException, which makes the method return null.
            int rlen = is.read(header);

            if (rlen != 3) {
                rlen += is.read(header, rlen, 3 - rlen);
                if (rlen != 3) {
                    throw new IOException("Header Length Error");
                }
            }

            // The reply length comes from header bytes 1–2; header byte 0 is not checked.
            int mlen = ((header[1] & 0xFF) * 256 + (header[2] & 0xFF));
            byte[] data = new byte[mlen];
            int rmlen = 0;
            // Keeps reading until the declared number of bytes has arrived, because a single read
            // can return fewer.
            while (rmlen < mlen) {
                rmlen += is.read(data, rmlen, mlen - rmlen);
            }

            // The timer state is only reset after a complete reply.
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            task = null;
            isDoTwice = false;
            return data;
        } catch (IOException e) {
            Log.e("BLUELIB", "bsocket Read Error!" + e.getMessage());
            return null;
        }
    }

    /**
     * Frames and writes the command exactly as Transmit does, without reading a reply. It returns
     * -1 for a refused address or a write error and 0 otherwise.
     */
    public static int AsynTramit(byte[] cmd) { // 发送报文 无结果

        // "MAC:" 指令中的地址已在 noteMacLists 中时不发送
        if (cmd.length == 21) {
            String scmd = new String(cmd);
            Log.e("BLUELIB", "scmd=" + scmd);

            if (scmd.startsWith("MAC:")) {
                String mac = scmd.substring(4, 21);

                if (BluetoothConnectActivityReceiver.noteMacLists.contains(mac)) {
                    Log.e("BLUELIB", "BluetoothConnectActivityReceiver Closed Error!");
                    return -1;
                }
            }
        }

        byte[] cmd1 = new byte[cmd.length + 3];
        cmd1[0] = 0x0B;
        cmd1[1] = (byte) (cmd.length >> 8);
        cmd1[2] = (byte) (cmd.length);
        System.arraycopy(cmd, 0, cmd1, 3, cmd.length);
        cmd = cmd1;
        try {
            OutputStream os = bsocket.getOutputStream();
            os.write(cmd);
        } catch (IOException e) {
            Log.e("BLUELIB", "bsocket Write Error!" + e.getMessage());

            return -1;
        }
        return 0;
    }

    /**
     * Reads one framed reply using the same header rules as Transmit and blocks until the stream
     * delivers it. Unlike Transmit, it leaves the timer state alone.
     */
    public static byte[] AsynGetResult() {
        try {
            byte[] header = new byte[3];
            InputStream is = bsocket.getInputStream();
            int rlen = is.read(header);

            if (rlen != 3) {
                rlen += is.read(header, rlen, 3 - rlen);
                if (rlen != 3) {
                    throw new IOException("Header Length Error");
                }
            }

            int mlen = (header[1] & 0xFF) * 256 + (header[2] & 0xFF);
            byte[] data = new byte[mlen];
            int rmlen = 0;
            while (rmlen < mlen) {
                rmlen += is.read(data, rmlen, mlen - rmlen);
            }
            return data;
        } catch (IOException e) {
            Log.e("BLUELIB", "bsocket Read Error!" + e.getMessage());
            return null;
        }
    }
}
