/*
 * Checks NativeCmd's show limit through banner calls. With the limit on, as it is by default, a
 * second show of a banner already shown adds nothing. Shows are also refused until 30 seconds
 * after a hide. With the limit switched off, a show right after a hide goes through.
 */
package org.cocos2dx.javascript.mmAd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class NativeCmdTest extends AppActivityTestCase {
    @Test
    public void shownBannerRefusesShowsUntilThirtySecondsAfterItsHide() {
        BannerView.JavaBannerAdShow();
        idle();
        BannerView.JavaBannerAdShow();
        idle();
        assertEquals(1, bannerContainer().getChildCount());

        BannerView.JavaBannerAdHide();
        // At 29 s the limit still holds; one more second lifts it.
        idleFor(29);
        BannerView.JavaBannerAdShow();
        idle();
        assertEquals(0, bannerContainer().getChildCount());

        idleFor(1);
        BannerView.JavaBannerAdShow();
        idle();
        assertEquals(1, bannerContainer().getChildCount());
    }

    @Test
    public void switchedOffLimitRefusesNothing() {
        NativeCmd.JavaSetNativeTime(false);
        BannerView.JavaBannerAdShow();
        idle();
        BannerView.JavaBannerAdHide();
        idle();
        BannerView.JavaBannerAdShow();
        idle();
        assertEquals(1, bannerContainer().getChildCount());
    }
}
