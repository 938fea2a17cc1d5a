/*
 * Provides one shared instance that makes a window's status bar white with dark icons and hides
 * the action bar.
 */
package com.zenvavik.chinatrade.Activity.base;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.Window;

public class ImmersiveStatusbar {
    private static ImmersiveStatusbar immersiveStatusbar;
    private ImmersiveStatusbar(){

    }
    /**
     * Creates the instance lazily and checks again inside a class lock, so concurrent first calls
     * do not each build one.
     */
    public static ImmersiveStatusbar getInstance(){
        if (immersiveStatusbar == null){
            synchronized (ImmersiveStatusbar.class){
                if (immersiveStatusbar == null){
                    immersiveStatusbar = new ImmersiveStatusbar();
                }
            }
        }
        return immersiveStatusbar;
    }
    public void Immersive(Window window, ActionBar actionBar){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(Color.WHITE);
        }
        // This runs on every API level, so actionBar must not be null.
        actionBar.hide();
    }
}
