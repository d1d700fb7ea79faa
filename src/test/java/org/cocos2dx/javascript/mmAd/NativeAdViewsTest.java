/*
 * Checks NativeAdViews, which is set up with underscore-joined lists of tag ids, added heights and
 * close-button scales, one entry per slot, and shown by slot index. The tests cover six cases. A
 * slot is laid out at the bottom of the screen. A hide starts the show limit only once. On a
 * larger screen a slot is centred and shifted. NativeAdViews adds its own container beside
 * NativeAdView's. A slot with an empty id falls back to the banner. A slot whose added height is 0
 * gets zero padding.
 */
package org.cocos2dx.javascript.mmAd;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flyee.shoumuren.mi.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.cocos2dx.javascript.mmAd.NativeAdViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class NativeAdViewsTest extends AppActivityTestCase {
    @Test
    public void slotShowsAtTheBottomAndItsHideStartsTheLimitOnceAndReloadsIt() {
        NativeAdViews.JavaInitNativeAdClass("a_b", "40_60", "1.2_1.5", true);
        idle();
        View container = activity.findViewById(R.id.native_ad_getitem);
        assertEquals(View.GONE, container.getVisibility());

        NativeAdViews.JavaNativeAdShow(1, 100);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Slot 1 reads the second entry of each list, hence tag id b.
        assertEquals("Native ad b #1/1", text(container, R.id.title_getitem));
        FrameLayout.LayoutParams slot = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.BOTTOM, slot.gravity);
        // The slot's height is its added height, 60, plus 110 dp converted to pixels.
        assertEquals(60 + NativeAdViews.dp2px(activity, 110), slot.height);
        assertEquals(0f, container.getTranslationY(), 0f);
        assertEquals(1.5f, container.findViewById(R.id.close_btn_getitem).getScaleX(), 0f);

        // Two hides 20 s apart, then 10 s more: the limit has lifted 30 s after the first hide, so
        // the second hide inside the window did not restart it.
        NativeAdViews.JavaNativeAdHide();
        idleFor(20);
        NativeAdViews.JavaNativeAdHide();
        idleFor(10);
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(NativeCmd.nativeCmd.isCanShowNative());

        NativeAdViews.JavaNativeAdShow(1, 100);
        idle();
        // Each of the two hides loaded slot 1 again.
        assertEquals("Native ad b #3/1", text(container, R.id.title_getitem));
    }

    /** On a 720x1280 screen: Robolectric's default one is smaller than the game's design space. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void limitRefusesAShowAfterAHideAndTheBannerSlotStaysCentredAndShifted() {
        NativeAdViews.JavaInitNativeAdClass("a_b", "40_60", "1.2_1.5", true);
        idle();
        NativeAdViews.JavaNativeAdShow(1, 100);
        idle();
        NativeAdViews.JavaNativeAdHide();
        // This show comes straight after the hide, so the limit refuses it and the container stays
        // hidden.
        NativeAdViews.JavaNativeAdShow(0, 100);
        idle();
        View container = activity.findViewById(R.id.native_ad_getitem);
        assertEquals(View.GONE, container.getVisibility());

        // Once 30 s have passed, slot 0 shows centred rather than at the bottom, moved by a
        // nonzero translation and still on screen.
        idleFor(30);
        NativeAdViews.JavaNativeAdShow(0, 100);
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        FrameLayout.LayoutParams slot = (FrameLayout.LayoutParams) container.getLayoutParams();
        assertEquals(Gravity.CENTER, slot.gravity);
        assertNotEquals(0f, container.getTranslationY(), 0f);
        assertTrue(container.getGlobalVisibleRect(new Rect()));
    }

    @Test
    public void showsInItsOwnViewBesideNativeAdViewOne() {
        NativeAdView.JavaNativeAdCreator(40, 1.5f);
        NativeAdViews.JavaInitNativeAdClass("a_b", "40_60", "1.2_1.5", true);
        idle();
        NativeAdViews.JavaNativeAdShow(1, 100);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // NativeAdViews' container is taken as the last child of content, because findViewById on
        // the activity finds NativeAdView's container first.
        View own = content.getChildAt(content.getChildCount() - 1).findViewById(R.id.native_ad_getitem);
        assertEquals(View.VISIBLE, own.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_getitem).getVisibility());
    }

    @Test
    public void slotWithAnEmptyIdFallsBackToTheBanner() {
        NativeAdViews.JavaInitNativeAdClass("_b", "40_60", "1.2_1.5", true);
        idle();
        NativeAdViews.JavaNativeAdShow(0, 100);
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.native_ad_getitem).getVisibility());
        assertEquals(1, bannerContainer().getChildCount());
        // The banner fallback starts the show limit too.
        assertFalse(NativeCmd.nativeCmd.isCanShowNative());
    }

    @Test
    public void slotWithNoAddedHeightDropsThePaddingOfTheSlotShownBefore() {
        // Slot 0 adds 40 and slot 1 adds 0, so showing slot 1 after slot 0 must set the padding
        // view back to 0 rather than keep slot 0's padding.
        NativeAdViews.JavaInitNativeAdClass("a_b", "40_0", "1_1", false);
        idle();
        NativeAdViews.JavaNativeAdShow(0, 100);
        idle();
        NativeAdViews.JavaNativeAdHide();
        // Waits out the limit that the hide started, so the show of slot 1 is not refused.
        idleFor(30);
        NativeAdViews.JavaNativeAdShow(1, 100);
        idle();
        View container = activity.findViewById(R.id.native_ad_getitem);
        assertEquals("Native ad b #1/1", text(container, R.id.title_getitem));
        assertEquals(0, container.findViewById(R.id.padding_getitem).getLayoutParams().height);
    }
}
