// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.Collections;
import java.util.List;

/**
 * One loaded native ad; it expires EXPIRY_MILLIS after its load. Its art is the stand-in's
 * placeholder image, stubs/assets/feed_ad_image.png.
 */
public class MMFeedAd {
    public static final long EXPIRY_MILLIS = 30 * 60 * 1000L;
    /** The only interaction type the stand-in gives: a tap opens the ad's page. */
    public static final int INTERACTION_TYPE_BROWSER = 1;
    private static final String IMAGE_URL = "file:///android_asset/feed_ad_image.png";

    private final String name;
    private final long loadedAt = SystemClock.elapsedRealtime();

    public interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    MMFeedAd(String name) {
        this.name = name;
    }

    public String getTitle() {
        return "Native ad " + name;
    }

    public String getDescription() {
        return "Description of native ad " + name;
    }

    public List<MMAdImage> getImageList() {
        return Collections.singletonList(new MMAdImage(IMAGE_URL));
    }

    public MMAdImage getIcon() {
        return new MMAdImage(IMAGE_URL);
    }

    public int getInteractionType() {
        return INTERACTION_TYPE_BROWSER;
    }

    public boolean isExpired() {
        return SystemClock.elapsedRealtime() - loadedAt >= EXPIRY_MILLIS;
    }

    /** Counts the ad as shown, and makes each view of clickViews report a click when tapped. */
    public void registerView(Context context, ViewGroup adContainer, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams logoParams,
                             FeedAdInteractionListener listener, View videoView) {
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }
}
