/*
 * Shows a Xiaomi mediation SDK banner ad inside a container laid over the activity, on static
 * calls from the JS side. init inflates the layout, creates the MMAdBanner and starts a load. The
 * load listener keeps the first returned ad and sets isLoadSuccess. JavaBannerAdShow and
 * JavaBannerAdHide check or notify NativeCmd.nativeCmd, then move to the UI thread. There showAd
 * displays the kept ad, and hideBanner empties the container and loads again if a banner was
 * shown. The static banner field holds the last instance passed through init, so init must run
 * before either static call.
 */
package org.cocos2dx.javascript.mmAd;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyee.shoumuren.mi.R;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class BannerView extends SDKClass {
    private static final String TAG = "JS BannerView";
    AppActivity appActivity;
    private ViewGroup mContainer;
    private MMAdBanner mAdBanner;
    private MMBannerAd mBannerAd;
    static  BannerView banner;
    /**
     * Set when a load callback delivers at least one ad and cleared only by a load error, so
     * showing does not reset it.
     */
    private boolean isLoadSuccess = false;
    /**
     * Set when showAd gets past its load check. hideBanner reads it to decide whether to load a
     * replacement, and JavaBannerAdHide reads it to decide whether to call StartReduceTime.
     */
    private boolean isShowBanner = false;
    @Override
    public void init(Context context) {
        super.init(context);
        appActivity = (AppActivity) context;
        banner = this;
        Log.i(TAG, "init: ");
        // Inflate the banner layout on top of the activity and keep its container
        appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view =  LayoutInflater.from(appActivity).inflate(R.layout.fragment_banner_ad, null);
                FrameLayout.LayoutParams loadLayout =    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT );
                appActivity.addContentView(view, loadLayout);
                // loadAd, called at the end of init, reads mContainer, so this assignment has to
                // have run by then; runOnUiThread runs the action at once only when called on the
                // UI thread.
                mContainer  = appActivity.findViewById(R.id.view_ad_container);
            }
        });

        mAdBanner = new MMAdBanner(appActivity, "YOUR_BANNER_AD_TAG_ID");
        // onCreate is called on the loader before loadAd issues the first load.
        mAdBanner.onCreate();
        loadAd();
    }


    public static void JavaBannerAdShow() {
        // When NativeCmd reports that showing is not allowed, the call returns without touching
        // the banner.
        if ( !NativeCmd.nativeCmd.isCanShowNative()) {
            Log.i(TAG, "JavaBannerAdShow: 受限制 不可显示");
            return;
        }
        Log.i(TAG, "JavaBannerAdShow: 调用官方banner");
        banner.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaBannerAdShow: 显示banner");
                banner.showAd();
            }
        });
    }

    public static void JavaBannerAdHide() {
        // Read on the calling thread before hideBanner clears it on the UI thread, so
        // StartReduceTime fires only for a banner that showAd marked as shown.
        if (banner.isShowBanner) {
            NativeCmd.nativeCmd.StartReduceTime();
        }
        Log.i(TAG, "JavaBannerAdHide: 隐藏官方banner");
        banner.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "JavaBannerAdHide: 隐藏banner");
                banner.hideBanner();
            }
        });
    }

    private void loadAd() {
        Log.i(TAG, "loadAd: ");
        // Removes any earlier banner so the new ad renders into an empty container.
        mContainer.removeAllViews();
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 160;
        adConfig.viewWidth = 600;
        adConfig.viewHeight = 90;
        //设置广告容器， 可根据需求自定义广告条大小
        adConfig.setBannerContainer(mContainer);
        adConfig.setBannerActivity(appActivity);

        mAdBanner.load(adConfig,new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                Log.i(TAG, "onBannerAdLoaded: list: " +(list == null )+" "+ (list != null && list.size() > 0));
                // A null or empty list leaves isLoadSuccess and mBannerAd as they were, so an ad
                // loaded earlier stays in use.
                if ((list != null && list.size() > 0)){
                    mBannerAd = list.get(0);
                    isLoadSuccess = true;
                }
                Log.i(TAG, "onBannerAdLoaded: isLoadSuccess  " + isLoadSuccess);
            }

            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                Log.i(TAG, "onBannerAdLoadError: "+ mmAdError.toString());
                isLoadSuccess = false;
            }
        });
    }

    private void showAd() {
        // With no loaded ad nothing is shown here; a load starts instead, and the banner appears
        // only on a later JavaBannerAdShow after the load succeeds.
        if (!isLoadSuccess) {
            Log.i(TAG, "showAd: 未加载成功  重新加载");
            loadAd();
            return;
        }
        isShowBanner = true;

        Log.i(TAG, "showAd: "+(mBannerAd == null));
        mBannerAd.show(new MMBannerAd.AdBannerActionListener(){

            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow: ");
                NativeCmd.nativeCmd.setShowNativeState(false);
            }

            @Override
            public void onAdClicked() {
                Log.i(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdDismissed() {
                Log.i(TAG, "onAdDismissed: ");
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                Log.i(TAG, "onAdRenderFail:  code " + i + " msg: " +s);
            }
        });
    }

    void hideBanner() {
        Log.i(TAG, "hideBanner: ");
        mContainer.removeAllViews();
        // A new ad is loaded only after a shown banner is removed; hiding when nothing was shown
        // just clears the container and keeps the loaded ad.
        if (isShowBanner ) loadAd();
        isShowBanner = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyBanner();
    }
    public  void destroyBanner() {
        // mBannerAd stays null until a load delivers an ad, so destroy is skipped if none arrived.
        if( mBannerAd != null  ){
            Log.i(TAG, "destroyBanner: ");
            mBannerAd.destroy();
        }
    }

    public int GetStringListIndexByValue(List<String> dataList, String value) {
        // Linear scan with TextUtils.equals, so two nulls match. It returns the first matching
        // index, and 0 when nothing matches. For example, ["a","b"] with "b" gives 1, and with "c"
        // gives 0, the same as a match at the first entry.
        int i = 0, Num = dataList.size();
        for( ; i < Num; i++ ){
            if( TextUtils.equals(dataList.get(i), value) ) return  i;
        }
        return 0;
    }

}
