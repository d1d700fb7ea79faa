// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation.bannermimo;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.ad.mediation.MMAdConfig;

/** A loaded banner: show puts a plain banner view into the config's banner container. */
public class MMBannerAd {
    private final ViewGroup container;
    private final String name;
    private TextView bannerView;

    public interface AdBannerActionListener {
        void onAdShow();

        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);
    }

    MMBannerAd(MMAdConfig config, String name) {
        this.container = config.getBannerContainer();
        this.name = name;
    }

    public void show(AdBannerActionListener listener) {
        bannerView = new TextView(container.getContext());
        bannerView.setText("Banner " + name);
        bannerView.setGravity(Gravity.CENTER);
        bannerView.setTextColor(Color.WHITE);
        bannerView.setBackgroundColor(Color.rgb(0xE6, 0x51, 0x00));
        bannerView.setOnClickListener(v -> listener.onAdClicked());
        container.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }

    public void destroy() {
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
        }
        bannerView = null;
    }
}
