/*
 * Checks NativeAdView on this screen. Until a native ad has loaded, a show falls back to the
 * banner. After the 30-second limit, a second show puts the loaded ad into native_ad_getitem with
 * its texts, image, vertical offset and close-button scale. Its close button and its click area
 * each hide the container, and the close also starts the limit.
 */
package org.cocos2dx.javascript.mmAd;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.flyee.shoumuren.mi.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** On a 720x1280 screen at density 2, as in the comments of NativeAdView.ShowAd. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NativeAdViewTest extends AppActivityTestCase {
    @Test
    public void bannerStandsInUntilTheAdLoadsThenTheAdShowsMovedAndItsCloseStartsTheLimit() throws InterruptedException {
        NativeAdView.JavaNativeAdCreator(40, 1.5f);
        idle();
        View container = activity.findViewById(R.id.native_ad_getitem);
        assertEquals(View.GONE, container.getVisibility());

        NativeAdView.JavaNativeAdShow(100);
        idle();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(1, bannerContainer().getChildCount());

        NativeAdView.JavaNativeAdHide();
        idle();
        assertEquals(0, bannerContainer().getChildCount());

        idleFor(30);
        NativeAdView.JavaNativeAdShow(100);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("Native ad YOUR_NATIVE_AD_TAG_ID #2/1", text(container, R.id.title_getitem));
        assertEquals("Description of native ad YOUR_NATIVE_AD_TAG_ID #2/1", text(container, R.id.desc_getitem));
        // (1334 / 1280) * 100 * (750 / 720) + (110 - 150 / 2) + 20
        assertEquals(163.56f, container.getTranslationY(), 0.01f);
        // A visible rect means the translation kept the container on screen.
        assertTrue(container.getGlobalVisibleRect(new Rect()));
        assertNotNull(awaitImage(container.findViewById(R.id.img_getitem)));
        View close = container.findViewById(R.id.close_btn_getitem);
        // The close button takes the scale passed to JavaNativeAdCreator, here 1.5.
        assertEquals(1.5f, close.getScaleX(), 0f);

        // performClick runs the listener at once, so no idle is needed before the checks.
        close.performClick();
        assertEquals(View.GONE, container.getVisibility());
        assertFalse(NativeCmd.nativeCmd.isCanShowNative());
    }

    @Test
    public void tapOnTheClickAreaHidesTheAd() {
        // With the limit off, the second show below is not refused, and by then a native ad has
        // loaded.
        NativeCmd.JavaSetNativeTime(false);
        NativeAdView.JavaNativeAdCreator(40, 1.5f);
        NativeAdView.JavaNativeAdShow(100);
        idle();
        NativeAdView.JavaNativeAdShow(100);
        idle();
        View container = activity.findViewById(R.id.native_ad_getitem);
        assertEquals(View.VISIBLE, container.getVisibility());

        // A tap on the click area hides the container straight away.
        container.findViewById(R.id.click_btn_getitem).performClick();
        assertEquals(View.GONE, container.getVisibility());
    }

    /**
     * Shared with NativeAdViewsTest; it throws ClassCastException if the id is not a TextView.
     */
    static String text(View container, int id) {
        return ((TextView) container.findViewById(id)).getText().toString();
    }
}
