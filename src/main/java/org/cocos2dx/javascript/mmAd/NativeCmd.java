/*
 * Gates native ad showing with a cooldown. NativeAdViews asks isCanShowNative before a show and
 * closes the gate when an ad becomes visible. On hide it calls StartReduceTime, which reopens the
 * gate after nativeTime seconds via a Handler on the thread that ran init. When nativeSwitch is 0,
 * the gate cannot be closed and the cooldown is skipped.
 */
package org.cocos2dx.javascript.mmAd;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class NativeCmd  extends SDKClass {
    public static String TAG = "JS NativeCmd";
    static NativeCmd nativeCmd;

    public int nativeSwitch =1;                     //原生界面初始化时间开关

    private boolean isCanShowNative = true;                    //是否可以显示原生
    public int nativeTime =30;                     //原生广告隐藏后倒计时时间
    private boolean isReducing = false;                     //是否正在倒计时中
    AppActivity appActivity = null;
    Handler handler =null;

    @Override
    public void init(Context mContext) {
        Log.i(TAG, "init: " );
        super.init(mContext);
        this.appActivity = (AppActivity)mContext;
        nativeCmd =this;
        handler = new Handler();
        isCanShowNative =true;
    }

    public static void JavaSetNativeTime(boolean bl)                //设置广告时间
    {
        // Any nonzero value turns the gate on; the 30 is not used as a time.
        nativeCmd.nativeSwitch =bl? 30:0;

        Log.i(TAG, "JavaSetNativeTime: 设置原生初始化时间  "+bl);
    }

    public boolean isCanShowNative() {
        return isCanShowNative;
    }


    public void setShowNativeState(boolean bl) {
        if(nativeSwitch ==0) return;
        isCanShowNative=bl;

    }

    public void StartReduceTime()
    {
        isCanShowNative =false;
        if(nativeSwitch ==0)
        {
            isCanShowNative =true;
            Log.i(TAG, "StartReduceTime: 原生广告限制已关闭  无需计时" );
            return;
        }
        Log.i(TAG, "StartReduceTime: 开始限制倒计时"+nativeTime);
        // Removing the pending reset first keeps only one queued, so each hide restarts the full
        // countdown.
        this.handler.removeCallbacks(reduceTimeRunnable);
       this.handler.postDelayed(reduceTimeRunnable, nativeTime * 1000);
    }

    private Runnable reduceTimeRunnable = new Runnable() {
        public void run() {
            Log.i(TAG, "reduceTime: 倒计时结束 可以显示原生了");
            isCanShowNative =true;
        }
    };


}
