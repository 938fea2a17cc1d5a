/*
 * Sets the music stream to its maximum volume at start-up and whenever a headset is plugged in,
 * and reports the plug state to native code through HTCLibJni.SetAudioStatus: 1 when plugged, 0
 * when unplugged. Init stores the application context and AudioManager in static fields and
 * registers the plug receiver. The receiver and Final both use those fields, so Init must run
 * before Final.
 */
package com.bradevel.htclib;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

public class AudioLib {
    public static Context context = null;
    public static AudioManager am = null;
    public static int audioStatus = 0;

    /**
     * The cast makes the call resolve to the Context overload below instead of calling this method
     * again.
     */
    public static void Init(Activity act) {
        Init((Context) act);
    }
    /**
     * Only the state extra picks the branch. State 1 raises music volume to maximum and reports 1,
     * and any other state reports 0. The microphone extra changes only the log text.
     */
    private static final BroadcastReceiver headSetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                Log.e("in",intent.getExtras().getInt("state")+"");
                Log.e("in",intent.getExtras().getString("name")+"");
                Log.e("in",intent.getExtras().getInt("microphone")+"");
                if (intent.getExtras().getInt("state") == 1) { // plug in
                    if (intent.getExtras().getInt("microphone") == 1) {
                        Log.e("in","this is headset & microphone plugged");
                        // Uses the shared am field, set by Init or replaced by SetVolume.
                        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                        HTCLibJni.SetAudioStatus(1);
                    } else {
                        Log.e("in","this is headset plugged, but microphone unplugin");
                        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
                        HTCLibJni.SetAudioStatus(1);
                    }
                } else {  // plug out
                    if (intent.getExtras().getInt("microphone") == 1) {
                        Log.e("out", "this is headphone unplugged");
                        HTCLibJni.SetAudioStatus(0);
                    } else {
                        Log.e("out", "Audio: headset unplugged!");
                        HTCLibJni.SetAudioStatus(0);
                    }
                }
                Log.e("in","SetAudioStatus!");
                Log.e("in","SetAudioStatus OK!");
            }
        }
    };

    public static void Init(Context cxt) {
        // Keeps the application context rather than the caller's, so the static field does not
        // hold on to an Activity.
        context = cxt.getApplicationContext();
        am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Flags 0 changes the volume without showing volume UI or playing a sound.
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        context.registerReceiver(headSetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    /**
     * Needs Init to have run first, because context is null until then.
     */
    public static void Final() {
        context.unregisterReceiver(headSetReceiver);
    }

    /**
     * Unlike the other methods, this is an instance method, and it replaces the shared am field
     * with the manager from the given Activity.
     */
    public void SetVolume(Activity cxt) {
        am = (AudioManager) cxt.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC,
                am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }
}
