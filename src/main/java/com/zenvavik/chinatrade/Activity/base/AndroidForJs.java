/*
 * Lets a WebView's JavaScript call tiao, which forwards the call to the callback passed in at
 * construction.
 */
package com.zenvavik.chinatrade.Activity.base;

import android.webkit.JavascriptInterface;

/**
 * Android响应JS方法
 */
public class AndroidForJs {
    private CallBackForJs cjs;
    /**
     * 自定义接口：将Js部分响应回调给Java
     */
    public interface CallBackForJs{
        public abstract void tiao();
    }
    /**
     * 构造函数：将自定义接口放入属性赋值
     * @param callBack
     */
    public AndroidForJs(CallBackForJs callBack){
        this.cjs = callBack;
    }
    // @JavascriptInterface 声明JS接口
    @JavascriptInterface
    // 这里直接写一个Android的方法
    public void tiao(){
        // WebView runs this on a background thread, not the UI thread. With a null callback the
        // call does nothing.
        if (cjs != null){
            cjs.tiao(); // 执行自定义接口
        }
    }
}
