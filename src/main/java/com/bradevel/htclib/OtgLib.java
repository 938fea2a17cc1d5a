/*
 * Gives static, single-device access to a USB device over Android OTG. Init stores the application
 * context and UsbManager, then asks permission for the first listed device, or waits for an attach
 * broadcast and asks then. Connect, which needs Init to have run, opens that device, picks the
 * bulk endpoints of interface 0 and claims it, keeping everything in shared static fields.
 * Transmit runs one request/response exchange as two mass-storage Bulk-Only transactions, and
 * DisConnect and Final release the interface and the broadcast receiver.
 */
package com.bradevel.htclib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.util.Log;

import java.util.HashMap;

public class OtgLib 
{
	// USB mass storage Command Block Wrapper: "USBC" signature followed by the tag
	final static byte[] header = {0x55, 0x53, 0x42, 0x43, 0x08, (byte)0xa0, 0x6a, (byte)0x87};
	/**
	 * Application context set by Init; the receiver also uses it to register itself. All static
	 * fields are shared by every call, so one device is handled at a time.
	 */
	public static Context context = null;	
	static final String ACTION_USB_PERMISSION = "com.bradevel.USB_PERMISSION";
	static int iDeviceAllowed = -1;  ///< USB permission state: -1 not answered yet, 1 granted, 0 denied
	static UsbManager mManager = null;
	static PendingIntent mPermissionIntent=null;
	/**
	 * Set by Connect and read by Transmit and DisConnect.
	 */
	static UsbInterface intf = null;
	static UsbEndpoint epOut = null;
	static UsbEndpoint epIn = null;
	static UsbDeviceConnection connection = null;
	
	/**
	 * Prints each byte as two lowercase hex digits; masking with 0xff stops negative bytes
	 * sign-extending, so (byte)0xa0 gives "a0".
	 */
	public static String byteArrayToHex(byte[] ba)
	{
		final StringBuilder sb = new StringBuilder();
		for (final byte b : ba) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
	
	/**
	 * Handles a permission answer, which sets iDeviceAllowed, and a device attach, which requests
	 * permission if it is not already held. The attach branch reads mManager and OtgLib.context,
	 * so Init must have set them.
	 */
	private static final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_USB_PERMISSION.equals(action)) {
				synchronized (this) {					
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

					// Because of the true default, a missing extra counts as granted.
					if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true)) {
						iDeviceAllowed = 1;
						if(device != null){
							Log.d("OTGLIB", "permission allowed for device " + device);
						}
					} 
					else {
						iDeviceAllowed = 0;
						Log.e("OTGLIB", "permission denied for device " + device);
					}
				}
			}
			else if(UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action))
			{
				synchronized (this) 
				{
					UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
					if(!mManager.hasPermission(device))
					{
						HTLog.Log("OTGLIB", "NO Permission2!");
						mPermissionIntent = PendingIntent.getBroadcast(OtgLib.context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT);
						IntentFilter filter = new IntentFilter();
						filter.addAction(ACTION_USB_PERMISSION);
						OtgLib.context.registerReceiver(mUsbReceiver, filter);
						mManager.requestPermission(device, mPermissionIntent);
					}
				}
			}
		}
	};	

	public static int Connect(String devname)
	{
		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
		if(!deviceList.isEmpty())
		{
			 // With several devices attached, HashMap order decides which one is used.
			 UsbDevice device = (UsbDevice) deviceList.values().toArray()[0];
			 if(!mManager.hasPermission(device))
			 {
			 	HTLog.Log("OTGLIB", "NO Permission!");
			 	return -2;
			 }            		
				
			HTLog.Log("OTGLIB", "pid=" + device.getProductId() + ";vid=" + device.getVendorId());
			intf = device.getInterface(0);  
			HTLog.Log("OTGLIB", "InterfaceClass=" + intf.getInterfaceClass() + ";InterfaceSubclass=" + intf.getInterfaceSubclass() + ";InterfaceProtocol=" + intf.getInterfaceProtocol());
			if(intf != null)
			{
				for (int i = 0; i < intf.getEndpointCount(); i++) 
				{    				 
					UsbEndpoint ep = intf.getEndpoint(i);
					// Only bulk endpoints count; if a direction has more than one, the last seen
					// is kept.
					if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK)
					{
						if (ep.getDirection() == UsbConstants.USB_DIR_OUT) 
						{    			                
							epOut = ep; 
						} 
						else 
						{    			                
							epIn = ep;  
						}
					}
				}
				if(epOut != null && epIn != null)
				{
					HTLog.Log("OTGLIB", "OK epOut=" + epOut.toString() + ":epIn=" + epIn.toString());
					connection = mManager.openDevice(device);
					if (connection != null)
					{
						HTLog.Log("OTGLIB", "openDevice OK!");
						// Passing true forces a kernel driver off the interface so the bulk
						// transfers can use it.
						if (connection.claimInterface(intf, true))
						{
							HTLog.Log("OTGLIB", "claimInterface OK!");
							return 0;
						}
						else
						{
							HTLog.Log("OTGLIB", "claimInterface ERROR!");
							connection.close();
							return -7;
						}
					}
					else
					{
						HTLog.Log("OTGLIB", "openDevice NULL!");
						return -6;
					}
				}
				else
				{
					HTLog.Log("OTGLIB", "epOut=" + epOut + ":epIn=" + epIn);
					return -5;
				}
				
			}
			else
			{
				HTLog.Log("OTGLIB", "getInterface NULL!");
				return -4;
			}
        } 
        else 
        {
			HTLog.Log("OTGLIB", "NO DEVICE!");
            return -1;
        }
	}
	/**
	 * Needs a prior Connect that returned 0; while connection is still null this throws a
	 * NullPointerException.
	 */
	public static int DisConnect()
	{
		connection.releaseInterface(intf);  
        connection.close(); 
		return 0;
	}
	
	/**
	 * Call when done; unregistering a receiver that is not registered throws
	 * IllegalArgumentException, which is ignored.
	 */
	public static void Final() 
	{
		// Init registers no receiver when the attached device already has permission.
		try {
			context.unregisterReceiver(mUsbReceiver);
		} catch (IllegalArgumentException e) {
		}
	}
	
	public static void Init(Activity act) throws Exception
	{
		Init((Context)act);
	}
	/**
	 * The application context is stored so the static field does not keep an Activity alive. The
	 * permission answer arrives later through mUsbReceiver, so Connect can still return -2 right
	 * after Init.
	 */
	public static void Init(Context cont) throws Exception
	{
		context = cont.getApplicationContext();
		mManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
		HashMap<String, UsbDevice> deviceList = mManager.getDeviceList();
		if(!deviceList.isEmpty())
		{
			 UsbDevice device = (UsbDevice) deviceList.values().toArray()[0];
			 if(!mManager.hasPermission(device))
			 {
			 	HTLog.Log("OTGLIB", "NO Permission!");
				mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), PendingIntent.FLAG_ONE_SHOT);
				IntentFilter filter = new IntentFilter();
				filter.addAction(ACTION_USB_PERMISSION);
				context.registerReceiver(mUsbReceiver, filter);
				mManager.requestPermission(device, mPermissionIntent);	
			 }
		}
		else
		{
			HTLog.Log("OTGLIB", "NO DEVICE!");
			IntentFilter filter = new IntentFilter();
			filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
			context.registerReceiver(mUsbReceiver, filter);
		}
	}
	/**
	 * Sends cmd in a data-out transaction, then reads up to 512 bytes in a data-in one. Each is
	 * followed by a 13-byte CSW whose status byte 12 must be 0. Returns the framed payload, or
	 * null on any short transfer, non-zero status or bad frame. Needs Connect to have returned 0.
	 * Every transfer uses timeout 0, which waits without limit.
	 */
	@SuppressLint("NewApi")
	public static byte[] Transmit(byte[] cmd)
	{
		byte[] ucResp = new byte[512];
		byte[] send_cbw = new byte[31];
		byte[] recv_csw = new byte[13];

		System.arraycopy(header, 0, send_cbw, 0, 8); 
		// The transfer length is little-endian: a 300-byte cmd gives bytes 2c 01 00 00.
		send_cbw[8] = (byte) (cmd.length & 0xFF);  
		send_cbw[9] = (byte) ((cmd.length >> 8) & 0xFF);  
		send_cbw[10] = (byte) ((cmd.length >> 16) & 0xFF);  
		send_cbw[11] = (byte) ((cmd.length >> 24) & 0xFF);  
		// Flags 0 mean data-out, with LUN 0 and a 10-byte command block; bytes 15 and 16 begin the
		// block and the rest is zeroed.
		send_cbw[12] = 0;
		send_cbw[13] = 0;
		send_cbw[14] = 10;
		send_cbw[15] = (byte) 0xff;
		send_cbw[16] = 0x02;
		for(int i=17;i<31;i++)
			send_cbw[i] = 0x00;

		HTLog.Log("OTGLIB", "send_cbw="+byteArrayToHex(send_cbw));
		int send_len = connection.bulkTransfer(epOut, send_cbw, send_cbw.length, 0);
		if(send_len != send_cbw.length)
		{
			HTLog.Log("OTGLIB", "bulkTransfer1 send_len=" + send_len);
			return null;
		}
		HTLog.Log("OTGLIB", "bulkTransfer1 OK!");

		send_len = connection.bulkTransfer(epOut, cmd, cmd.length, 0);
		if(send_len != cmd.length)
		{
			HTLog.Log("OTGLIB", "bulkTransfer2 send_len=" + send_len + ";cmdlen=" + cmd.length);
			return null;
		}
		HTLog.Log("OTGLIB", "bulkTransfer2 OK!");

		int recv_len = connection.bulkTransfer(epIn, recv_csw, recv_csw.length, 0); 
		if(recv_len != recv_csw.length || recv_csw[12] != 0)
		{
			HTLog.Log("OTGLIB", "bulkTransfer3 recv_len=" + recv_len + ";recv_csw[12]=" + recv_csw[12]);
			return null;
		}
		HTLog.Log("OTGLIB", "bulkTransfer3 OK!"+"recv_csw[12]="+recv_csw[12]);

		// Reuses the first CBW: the length becomes 0x200 (512), the flags 0x80 for data-in, and
		// byte 16 goes from 2 to 3. The tag and other block bytes stay the same.
		send_cbw[8] = (byte) 0x00;  
		send_cbw[9] = (byte) 0x02;  
		send_cbw[10] = (byte) 0x00;  
		send_cbw[11] = (byte) 0x00;
		send_cbw[12] = (byte) 0x80;
		send_cbw[16] = 3;

		HTLog.Log("OTGLIB", "send_cbw="+byteArrayToHex(send_cbw));
		send_len = connection.bulkTransfer(epOut, send_cbw, send_cbw.length, 0);
		if(send_len != send_cbw.length)
		{
			HTLog.Log("OTGLIB", "bulkTransfer4 send_len=" + send_len);
			return null;
		}
		HTLog.Log("OTGLIB", "bulkTransfer4 OK!");

		// Any non-negative count is accepted; a short read leaves the rest of ucResp zero.
		if(connection.bulkTransfer(epIn, ucResp, 512, 0) < 0)
		{
			HTLog.Log("OTGLIB", "bulkTransfer5 send_len=" + send_len);
			return null;
		}
		HTLog.Log("OTGLIB", "bulkTransfer5 OK!");

		recv_len = connection.bulkTransfer(epIn, recv_csw, recv_csw.length, 0); 
		if(recv_len != recv_csw.length || recv_csw[12] != 0)
		{
			HTLog.Log("OTGLIB", "bulkTransfer6 recv_len=" + recv_len + ";recv_csw[12]=" + recv_csw[12]);
			return null;
		}
		HTLog.Log("OTGLIB", "bulkTransfer6 OK!"+"recv_csw[12]="+recv_csw[12]);

		// The reply frame is a status byte that must be 0, a big-endian two-byte length, then the
		// data.
		if(ucResp[0] != 0)
		{
			HTLog.Log("OTGLIB", "ucResp[0] != 0! ="+ucResp[0]);
			return null;
		}
		HTLog.Log("OTGLIB", "ucResp[0] = 0!");

		int outlen = (ucResp[1] & 0xff) * 256 + (ucResp[2] & 0xff);  // 总长度
		if(outlen < 2)
		{
			HTLog.Log("OTGLIB", "outlen < 2!");
			return null;
		}
		// The data starts at offset 3 in the 512-byte buffer, so at most 509 bytes fit. For
		// ucResp[1]=0x01 and ucResp[2]=0x04, outlen is 260 and bytes 3 to 262 are returned.
		if(outlen > ucResp.length - 3)
		{
			HTLog.Log("OTGLIB", "outlen too large! =" + outlen);
			return null;
		}
		HTLog.Log("OTGLIB", "outlen=" + outlen);
		byte[] pucOut = new byte[outlen];

		System.arraycopy(ucResp, 3, pucOut, 0, outlen);
		return pucOut;
	}
}
