// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.AdLoad;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.Collections;
import java.util.List;

public class MMAdBanner {
    private final AdLoad adLoad;

    public interface BannerAdListener {
        void onBannerAdLoaded(List<MMBannerAd> list);

        void onBannerAdLoadError(MMAdError error);
    }

    public MMAdBanner(Context context, String tagId) {
        adLoad = new AdLoad(tagId);
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, BannerAdListener listener) {
        adLoad.answer(name -> listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(config, name))),
                listener::onBannerAdLoadError);
    }
}
