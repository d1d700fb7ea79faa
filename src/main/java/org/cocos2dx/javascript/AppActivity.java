package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.javascript.mmAd.BannerView;
import org.cocos2dx.javascript.mmAd.InterstitialVideoView;
import org.cocos2dx.javascript.mmAd.InterstitialView;
import org.cocos2dx.javascript.mmAd.NativeAdView;
import org.cocos2dx.javascript.mmAd.NativeAdViews;
import org.cocos2dx.javascript.mmAd.NativeCmd;
import org.cocos2dx.javascript.service.SDKClass;

/**
 * The game's activity: starts the ad bridges whose static Java* methods the game's script calls.
 * NativeCmd goes first, as the others read its show limit, and BannerView before the native
 * classes, which fall back to the banner.
 */
public class AppActivity extends Activity {
    private final SDKClass[] sdkClasses = {
            new NativeCmd(), new BannerView(), new InterstitialView(), new InterstitialVideoView(),
            new NativeAdView(), new NativeAdViews()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (SDKClass sdkClass : sdkClasses) {
            sdkClass.init(this);
        }
    }

    @Override
    protected void onDestroy() {
        for (SDKClass sdkClass : sdkClasses) {
            sdkClass.onDestroy();
        }
        super.onDestroy();
    }
}
