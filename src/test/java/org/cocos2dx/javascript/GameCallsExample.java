/*
 * Drives AppActivity under Robolectric through the game script's ad calls in the order a game
 * makes them, and prints one line after each call. Each line gives the banner container's child
 * count, the title of any full-screen dialog that is showing, and the state of every native ad
 * container. settle drains the main looper before it reads the screen. waitForShowLimit moves the
 * looper clock 30 seconds between ad kinds, so the show limit that JavaSetNativeTime(true) leaves
 * on does not refuse the next show. play sets activity once, and settle reads it.
 */
package org.cocos2dx.javascript;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyee.shoumuren.mi.R;

import org.cocos2dx.javascript.mmAd.BannerView;
import org.cocos2dx.javascript.mmAd.InterstitialVideoView;
import org.cocos2dx.javascript.mmAd.InterstitialView;
import org.cocos2dx.javascript.mmAd.NativeAdView;
import org.cocos2dx.javascript.mmAd.NativeAdViews;
import org.cocos2dx.javascript.mmAd.NativeCmd;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.cocos2dx.javascript.mmAd.AppActivityTestCase.awaitImage;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: launches AppActivity as the phone would, then makes the game script's calls in the
 * order a game makes them and prints what is on screen after each. An example, not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class GameCallsExample {
    /**
     * Set in play from the controller before the first settle; settle and collect search its
     * views.
     */
    private AppActivity activity;

    @Test
    public void play() throws InterruptedException {
        // setup() creates, starts and resumes the activity and makes it visible, so every bridge's
        // init has run before the first game call.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        settle("launch AppActivity");

        NativeCmd.JavaSetNativeTime(true);
        settle("NativeCmd.JavaSetNativeTime(true)");
        BannerView.JavaBannerAdShow();
        settle("BannerView.JavaBannerAdShow()");
        BannerView.JavaBannerAdHide();
        settle("BannerView.JavaBannerAdHide()");
        // After a hide, NativeCmdTest expects shows to be refused for 30 seconds, so this wait
        // keeps the interstitial show below from being refused.
        waitForShowLimit();

        InterstitialView.JavaCreatorInterstitialAd(30);
        InterstitialView.JavaShowInterstitialAd();
        settle("InterstitialView.JavaCreatorInterstitialAd(30) + JavaShowInterstitialAd()");
        closeFullScreenAd();
        waitForShowLimit();

        InterstitialVideoView.JavaCreatorInterstitialAd(30);
        InterstitialVideoView.JavaShowInterstitialAd();
        settle("InterstitialVideoView.JavaCreatorInterstitialAd(30) + JavaShowInterstitialAd()");
        closeFullScreenAd();
        waitForShowLimit();

        NativeAdView.JavaNativeAdCreator(40, 1.5f);
        settle("NativeAdView.JavaNativeAdCreator(40, 1.5)");
        // After the 30-second wait, the second round finds a native ad loaded and shows the native
        // container instead of the banner.
        for (int show = 0; show < 2; show++) {
            // The first show finds no native ad loaded yet: the banner stands in while one loads.
            NativeAdView.JavaNativeAdShow(100);
            settle("NativeAdView.JavaNativeAdShow(100)");
            NativeAdView.JavaNativeAdHide();
            settle("NativeAdView.JavaNativeAdHide()");
            waitForShowLimit();
        }

        // Ids, added heights and close-button scales are underscore-joined lists with one entry
        // per slot, and a show picks its entries by slot index.
        NativeAdViews.JavaInitNativeAdClass("nativeAd1_nativeAd2", "40_60", "1.2_1.5", true);
        settle("NativeAdViews.JavaInitNativeAdClass(2 ids, \"40_60\", \"1.2_1.5\", true)");
        NativeAdViews.JavaNativeAdShow(1, 100);
        settle("NativeAdViews.JavaNativeAdShow(1, 100)");
        NativeAdViews.JavaNativeAdHide();
        settle("NativeAdViews.JavaNativeAdHide()");

        // destroy runs every bridge's onDestroy, and AppActivityTest expects the banner container
        // to be empty afterwards.
        controller.destroy();
        settle("destroy AppActivity");
    }

    private void settle(String call) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // If the layout had no view_ad_container, findViewById would give null and getChildCount
        // would throw.
        ViewGroup banner = activity.findViewById(R.id.view_ad_container);
        StringBuilder line = new StringBuilder(call).append(" -> banner views: ").append(banner.getChildCount());
        // getLatestDialog can still return a dialog that has been dismissed, hence the isShowing
        // check.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            line.append("; full-screen ad up: ").append(((TextView) dialog.findViewById(android.R.id.title)).getText());
        }
        List<View> natives = new ArrayList<>();
        // NativeAdViews adds its own native container beside NativeAdView's, so the whole content
        // tree is walked; findViewById would give only the first match.
        collect(activity.findViewById(android.R.id.content), natives);
        for (int i = 0; i < natives.size(); i++) {
            View container = natives.get(i);
            // awaitImage waits up to 5 s for Glide to fill the image. A hidden container is
            // reported without its text.
            line.append("; native ").append(i).append(container.getVisibility() == View.VISIBLE
                    ? " visible: " + ((TextView) container.findViewById(R.id.title_getitem)).getText()
                    + ", image " + (awaitImage(container.findViewById(R.id.img_getitem)) != null ? "shown" : "not shown")
                    : " hidden");
        }
        System.out.println(line);
    }

    private void closeFullScreenAd() throws InterruptedException {
        // This throws if no dialog has been created, because getLatestDialog then gives null.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.closeButton).performClick();
        settle("tap the full-screen ad's Close");
    }

    private void waitForShowLimit() {
        // idleFor moves the looper clock 30 s forward and runs every task due in that span; no
        // real time passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    }

    /**
     * Depth-first: the walk stops at a native_ad_getitem view without looking inside it, so a
     * native container nested in another would not be counted.
     */
    private static void collect(View view, List<View> found) {
        if (view.getId() == R.id.native_ad_getitem) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), found);
            }
        }
    }
}
