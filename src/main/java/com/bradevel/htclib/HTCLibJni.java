/*
 * Java side of a native library, with three native entry points and two helpers that build their
 * arguments from a Context. SetLogFile(Context, String) resolves a name inside the app's internal
 * files directory. SetPackage sends the package name to native code and makes sure an app files
 * directory exists on the last storage volume.
 */
package com.bradevel.htclib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;

public class HTCLibJni {
	public static final int AUDIO_STATUS_PLUG_OUT = 0;
	public static final int AUDIO_STATUS_PLUG_IN = 1;
	public static final int AUDIO_STATUS_CONN_OK = 2;
	public static final int AUDIO_STATUS_CONN_ERR = 3;

	public static int SetLogFile(final Context context,final String logFilename){
		final String path = context.getFilesDir().getAbsolutePath();
		// Builds the full path under internal storage, for example <filesDir>/trace.log, and calls
		// the native overload.
		return HTCLibJni.SetLogFile(path + "/" + logFilename);
	}

    @SuppressLint("NewApi")
	public static int SetPackage(Context context) {
		String strversion = "";
		int apiVerson = Build.VERSION.SDK_INT;
		strversion = Build.VERSION.RELEASE;
        // Only API 19 and above is handled, the level where getExternalFilesDirs exists. On older
        // releases nothing is done.
        if (apiVerson > 18) {
            File[] dirs = context.getExternalFilesDirs(null);
            String packageName = context.getPackageName();
            SetPackageName(packageName);
            try {
                // 通过反射获取存储卷路径，取最后一个卷创建应用目录
                StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                // getVolumePaths is not public API, so it is found by reflection. Any failure is
                // only logged.
                Method method = sm.getClass().getMethod("getVolumePaths");
                String[] paths = (String[]) method.invoke(sm);
                // Uses the last volume path returned and builds Android/data/<package>/files
                // beneath it.
                File f = new File(paths[paths.length - 1] + "/Android/data/" + packageName + "/files");
                if (false == f.exists()) {
                    f.mkdirs();
                }

            } catch (Exception e) {
                Log.e("HT:SetPackage", e.getMessage());
            }
        }
		// Returns 0 whether or not the directory step succeeded.
		return 0;
	}

	public static native int SetLogFile(String filePath);
	public static native void SetAudioStatus(int state);
	public static native int SetPackageName(String name);
}
