// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/** What a load asks for. The stand-in reads adCount and the banner container. */
public class MMAdConfig {
    public boolean supportDeeplink;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    private ViewGroup bannerContainer;

    public void setBannerContainer(ViewGroup container) {
        bannerContainer = container;
    }

    public ViewGroup getBannerContainer() {
        return bannerContainer;
    }

    /** The stand-in shows nothing in the banner's activity beyond its container: nothing to keep. */
    public void setBannerActivity(Activity activity) {
    }

    /** The full-screen ad is shown in the activity that showAd is given: nothing to keep. */
    public void setInsertActivity(Activity activity) {
    }
}
