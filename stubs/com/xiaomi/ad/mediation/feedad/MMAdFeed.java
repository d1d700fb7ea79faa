// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.AdLoad;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.ArrayList;
import java.util.List;

public class MMAdFeed {
    private final AdLoad adLoad;

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }

    public MMAdFeed(Context context, String tagId) {
        adLoad = new AdLoad(tagId);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, FeedAdListener listener) {
        adLoad.answer(name -> {
            List<MMFeedAd> ads = new ArrayList<>();
            for (int i = 1; i <= config.adCount; i++) {
                ads.add(new MMFeedAd(name + "/" + i));
            }
            listener.onFeedAdLoaded(ads);
        }, listener::onFeedAdLoadError);
    }
}
