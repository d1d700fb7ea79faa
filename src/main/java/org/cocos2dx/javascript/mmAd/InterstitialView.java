/*
 * Drives a full-screen interstitial ad from the Xiaomi mediation SDK for static calls from the JS
 * side. The static interstitialView is the last instance passed through init, which creates the
 * SDK loader and makes the first request. Loads land in mFullScreenInterstitialAdListener. It
 * fills mAd and isLoadSuccess, and posts the pending loadSuccess runnable to handler when showAd
 * earlier found nothing ready. showAdAndAddEvent attaches the interaction listener and shows the
 * ad. onAdShown empties mAd and onAdClosed requests the next ad, so the cycle repeats.
 */
package org.cocos2dx.javascript.mmAd;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.service.SDKClass;

public class InterstitialView extends SDKClass {
    private static   String TAG = "JS InterstitialView";
    AppActivity appActivity;
    private static int cdTime = 30;
    /**
     * Latest loaded ad, set to null by onAdShown; showAdAndAddEvent reads it without a null check.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private Boolean isHor = false ;
    private MMAdFullScreenInterstitial mAdFullScreenInterstitial = null;
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    /**
     * Set only in init, so JavaShowInterstitialAd needs init to have run first.
     */
    static InterstitialView interstitialView;
    private boolean  isCanShowAd = true;
    /**
     * Set by the load callbacks and cleared by onAdShown; showAd reads it to choose between
     * showing now and queuing a load.
     */
    boolean isLoadSuccess = false;
    /**
     * Tied to the looper of the thread that constructs this object; it runs the pending show after
     * a load.
     */
    Handler handler = new Handler();
    /**
     * Pending show stored by showAd; it nulls itself on running, so only the first successful load
     * after the request triggers it.
     */
    Runnable loadSuccess = null;
    @Override
    public void init(Context context) {
        super.init(context);
        this.appActivity = (AppActivity) context;
        interstitialView = this;

        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(appActivity, "YOUR_INTERSTITIAL_AD_TAG_ID");
        // onCreate is called on the loader before requestAd issues the first load.
        mAdFullScreenInterstitial.onCreate();
        Log.i(TAG, "init: ");
        requestAd();
    }


    public static void JavaCreatorInterstitialAd(int cdTime) {
        // Qualified with the class name because the parameter shadows the static field.
        InterstitialView.cdTime = cdTime;
        Log.i(TAG, "JavaCreatorInterstitialAd: "+ InterstitialView.cdTime);
    }

    public void requestAd() {
        Log.i(TAG, "requestAd: ");
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.viewWidth = 1080;
        adConfig.viewHeight = 1920;
        adConfig.setInsertActivity(appActivity);

        mAdFullScreenInterstitial.load(adConfig, mFullScreenInterstitialAdListener);
    }

    public static void JavaShowInterstitialAd() {
        // Gate checked on the calling thread, before anything is posted to the UI thread.
        if ( !NativeCmd.nativeCmd.isCanShowNative()) {
            Log.i(TAG, "JavaShowInterstitialAd: 受限制 不可显示");
            return;
        }
        interstitialView.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: 显示广告");
                interstitialView.showAd();
            }
        });
    }

     void showAd() {
         // With no ad ready, the show is deferred. Calling again before the load finishes swaps in
         // a new runnable and requests again.
         if (!isLoadSuccess) {
             Log.i(TAG, "showAd: 重新请求广告");
             loadSuccess = new Runnable() {
                 @Override
                 public void run() {
                     loadSuccess = null;
                     showAdAndAddEvent();
                 }
             };
             requestAd();
             return;
         }
         Log.i(TAG, "showAd: 播放插屏广告");
         showAdAndAddEvent();
    }

    void showAdAndAddEvent() {
        Log.i(TAG, "showAdAndAddEvent: ");
        // The listener must be attached before showAd so that onAdShown and onAdClosed update this
        // instance for this ad.
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                // Cleared once displayed so the same ad is never shown again, and the next show
                // waits for the next load.
                mAd.setValue(null);
                isLoadSuccess = false;
                Log.i(TAG, "onAdShown: ");
                NativeCmd.nativeCmd.setShowNativeState(false);
            }

            @Override
            public void onAdClicked(MMFullScreenInterstitialAd ad) {
                Log.i(TAG, "onAdClicked: ");
            }

            @Override
            public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                Log.i(TAG, "onAdVideoComplete: ");
            }

            @Override
            public void onAdClosed(MMFullScreenInterstitialAd ad) {
                Log.i(TAG, "onAdClosed: ");
                // Requests the next ad right after closing so a later show can find isLoadSuccess
                // true, then calls StartReduceTime on NativeCmd.
                requestAd();
                NativeCmd.nativeCmd.StartReduceTime();
            }

            @Override
            public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                Log.i(TAG, "onAdVideoSkipped: ");
            }

            @Override
            public void onAdRenderFail(MMFullScreenInterstitialAd ad, int i, String s) {
                Log.i(TAG, "onAdRenderFail: "+ i +" "+s);
            }
        });
        mAd.getValue().showAd(appActivity);
    }
    private MMAdFullScreenInterstitial.FullScreenInterstitialAdListener mFullScreenInterstitialAdListener = new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

        @Override
        public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd mmFullScreenInterstitialAd) {
            // A null ad is handled as a failure and stored in mAdError with code -100.
            if (mmFullScreenInterstitialAd == null) {
                mAdError.setValue(new MMAdError(-100));
                isLoadSuccess = false;
            } else {
                mAd.setValue(mmFullScreenInterstitialAd);
                isLoadSuccess = true;
                if (loadSuccess != null){
                    // Removing any queued copy first means a single pending show runs once. The 1
                    // ms delay takes it out of the SDK callback and onto the handler's queue.
                    handler.removeCallbacks(loadSuccess);
                    handler.postDelayed(loadSuccess,1);
                }
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            // The pending loadSuccess is kept on error, so the next successful load still shows
            // the ad.
            mAdError.setValue(mmAdError);
            isLoadSuccess = false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
