package org.cocos2dx.javascript.mmAd;

import android.app.Dialog;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class InterstitialTest extends AppActivityTestCase {
    @Test
    public void interstitialShowsAndItsCloseLoadsTheNextAndStartsTheLimit() {
        showCloseAndShowAgain(InterstitialView::JavaShowInterstitialAd, "YOUR_INTERSTITIAL_AD_TAG_ID");
    }

    @Test
    public void interstitialVideoShowsAndItsCloseLoadsTheNextAndStartsTheLimit() {
        showCloseAndShowAgain(InterstitialVideoView::JavaShowInterstitialAd, "YOUR_INTERSTITIAL_VIDEO_AD_TAG_ID");
    }

    @Test
    public void withTheLimitOffAShowRightAfterCloseWaitsForTheNextLoad() {
        // With the limit off, the only thing the second show waits for is the reload that Close
        // starts.
        NativeCmd.JavaSetNativeTime(false);
        for (Runnable show : new Runnable[] {InterstitialView::JavaShowInterstitialAd, InterstitialVideoView::JavaShowInterstitialAd}) {
            show.run();
            idle();
            Dialog ad = ShadowDialog.getLatestDialog();
            ad.findViewById(android.R.id.closeButton).performClick();
            show.run();
            // One second of looper time lets the posted load answer; the test then expects a new
            // dialog that is showing, not the closed one.
            idleFor(1);
            assertNotSame(ad, ShadowDialog.getLatestDialog());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    private void showCloseAndShowAgain(Runnable show, String tagId) {
        show.run();
        idle();
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals("Full-screen ad " + tagId + " #1", title(ad));

        ad.findViewById(android.R.id.closeButton).performClick();
        idle();
        assertFalse(ad.isShowing());
        // Closing the full-screen ad starts the show limit.
        assertFalse(NativeCmd.nativeCmd.isCanShowNative());

        // After the 30-second limit the next show is allowed, and its #2 title marks the ad from
        // the second load of this tag id.
        idleFor(30);
        show.run();
        idle();
        assertEquals("Full-screen ad " + tagId + " #2", title(ShadowDialog.getLatestDialog()));
    }

    private static String title(Dialog ad) {
        return ((TextView) ad.findViewById(android.R.id.title)).getText().toString();
    }
}
