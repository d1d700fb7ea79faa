/*
 * Checks two things about BannerView. A hide empties the container, and the next show presents a
 * banner from a new load. GetStringListIndexByValue gives the index of a match and a fixed value
 * on a miss.
 */
package org.cocos2dx.javascript.mmAd;

import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class BannerViewTest extends AppActivityTestCase {
    @Test
    public void hideClearsTheBannerAndLoadsTheNextOneForTheNextShow() {
        // Turns the show limit off, so the second show right after the hide is not refused.
        NativeCmd.JavaSetNativeTime(false);
        BannerView.JavaBannerAdShow();
        idle();
        assertEquals("Banner YOUR_BANNER_AD_TAG_ID #1", shownBanner());

        BannerView.JavaBannerAdHide();
        idle();
        assertEquals(0, bannerContainer().getChildCount());

        BannerView.JavaBannerAdShow();
        idle();
        assertEquals("Banner YOUR_BANNER_AD_TAG_ID #2", shownBanner());
    }

    @Test
    public void indexByValueFindsAMatchAndGivesZeroForNone() {
        assertEquals(2, BannerView.banner.GetStringListIndexByValue(Arrays.asList("a", "b", "c"), "c"));
        // A miss gives 0, which is also the index of the first element.
        assertEquals(0, BannerView.banner.GetStringListIndexByValue(Arrays.asList("a", "b", "c"), "d"));
    }

    private String shownBanner() {
        assertEquals(1, bannerContainer().getChildCount());
        return ((TextView) bannerContainer().getChildAt(0)).getText().toString();
    }
}
