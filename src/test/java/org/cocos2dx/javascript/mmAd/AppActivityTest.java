/*
 * Checks that a banner shown after launch goes into the banner container and is removed when the
 * activity is destroyed.
 */
package org.cocos2dx.javascript.mmAd;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AppActivityTest extends AppActivityTestCase {
    @Test
    public void startedBannerShowsAndIsReleasedWithTheActivity() {
        BannerView.JavaBannerAdShow();
        idle();
        assertEquals(1, bannerContainer().getChildCount());

        controller.destroy();
        assertEquals(0, bannerContainer().getChildCount());
    }
}
