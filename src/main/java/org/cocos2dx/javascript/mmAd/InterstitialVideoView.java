/*
 * Loads and plays a full-screen interstitial video ad through the Xiaomi mediation SDK for the JS
 * side. init creates the MMAdFullScreenInterstitial and requests the first ad. The shared load
 * listener puts a loaded ad in mAd and sets isLoadSuccess. JavaShowInterstitialAd checks NativeCmd
 * and runs showAd on the UI thread. showAd either shows the stored ad, or parks a show in
 * loadSuccess and requests a load whose callback later fires it through handler. onAdShown empties
 * mAd and onAdClosed requests the next ad, so each stored ad is shown once.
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

/**
 * Full-screen interstitial video ad for the JS side. The static interstitialVideoView is the last
 * instance initialized, so the static entry points need init to have run.
 */
public class InterstitialVideoView extends SDKClass {
    private static   String TAG = "JS InterstitialVideoView";
    AppActivity appActivity;
    private static int cdTime = 30;
    /**
     * Holds the latest loaded ad, or null once it has been shown. showAdAndAddEvent dereferences
     * it, so it is reached only when isLoadSuccess is true or from the runnable posted after a
     * load.
     */
    private MutableLiveData<MMFullScreenInterstitialAd> mAd = new MutableLiveData<>();
    private Boolean isHor = false ;
    private MMAdFullScreenInterstitial mAdFullScreenInterstitial = null;
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    static InterstitialVideoView interstitialVideoView;
    private boolean  isCanShowAd = true;
    boolean isLoadSuccess = false;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs this object.
     */
    Handler handler = new Handler();
    /**
     * Show waiting for a load. showAd sets it when no ad is ready, and it clears itself when it
     * runs, so later loads do not show an ad on their own.
     */
    Runnable loadSuccess = null;
    @Override
    public void init(Context context) {
        super.init(context);
        this.appActivity = (AppActivity) context;
        interstitialVideoView = this;

        mAdFullScreenInterstitial = new MMAdFullScreenInterstitial(appActivity, "YOUR_INTERSTITIAL_VIDEO_AD_TAG_ID");
        mAdFullScreenInterstitial.onCreate();
        Log.i(TAG, "init: ");
        requestAd();
    }


    public static void JavaCreatorInterstitialAd(int cdTime) {
        // The parameter shadows the static field, hence the class-qualified assignment.
        InterstitialVideoView.cdTime = cdTime;
        Log.i(TAG, "JavaCreatorInterstitialAd: "+ InterstitialVideoView.cdTime);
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
        // Returns without showing when NativeCmd reports that showing is not allowed.
        if ( !NativeCmd.nativeCmd.isCanShowNative()) {
            Log.i(TAG, "JavaShowInterstitialAd: 受限制 不可显示");
            return;
        }
        interstitialVideoView.appActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "run: 显示广告");
                interstitialVideoView.showAd();
            }
        });
    }

    void showAd() {
        // A repeated call before the load finishes replaces loadSuccess with a fresh runnable and
        // requests again; only the runnable held when a load succeeds gets posted.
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
        Log.i(TAG, "showAd: 播放插屏视频广告");
        showAdAndAddEvent();
    }

    void showAdAndAddEvent() {
        Log.i(TAG, "showAdAndAddEvent: ");
        // The listener is attached before showAd so the shown, closed and failure callbacks for
        // this ad reach this instance.
        mAd.getValue().setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {
            @Override
            public void onAdShown(MMFullScreenInterstitialAd ad) {
                // Drops the shown ad so it is not shown a second time; the next show waits for
                // the next load.
                mAd.setValue(null);
                isLoadSuccess = false;
                NativeCmd.nativeCmd.setShowNativeState(false);
                Log.i(TAG, "onAdShown: ");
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
                // Starts the next load as soon as the ad closes so a later show can find
                // isLoadSuccess true, then notifies NativeCmd through StartReduceTime.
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
            // A null ad counts as a failed load and is recorded in mAdError with code -100.
            if (mmFullScreenInterstitialAd == null) {
                mAdError.setValue(new MMAdError(-100));
                isLoadSuccess = false;
            }else {
                mAd.setValue(mmFullScreenInterstitialAd);
                isLoadSuccess = true;
                if (loadSuccess != null){
                    // Removing before posting keeps at most one queued copy of the pending show.
                    // The 1 ms delay runs it later from the handler's queue rather than inside
                    // this SDK callback.
                    handler.removeCallbacks(loadSuccess);
                    handler.postDelayed(loadSuccess,1);
                }
            }
        }

        @Override
        public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
            // A failed load leaves loadSuccess in place, so the pending show fires on the next
            // successful load.
            mAdError.setValue(mmAdError);
            isLoadSuccess = false;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
