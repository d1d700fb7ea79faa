package org.cocos2dx.javascript.mmAd;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyee.shoumuren.mi.R;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Launches AppActivity as the phone would, and lets the ad loads it starts answer. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppActivityTestCase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    protected static void idle() {
        shadowOf(getMainLooper()).idle();
    }

    protected static void idleFor(int seconds) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Glide decodes on its own threads and answers on the main looper: waits up to 5 s for it. */
    public static Drawable awaitImage(ImageView image) throws InterruptedException {
        for (int i = 0; i < 50 && image.getDrawable() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        return image.getDrawable();
    }

    protected ViewGroup bannerContainer() {
        return activity.findViewById(R.id.view_ad_container);
    }
}
