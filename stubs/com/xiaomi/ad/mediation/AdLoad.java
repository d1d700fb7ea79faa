// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/**
 * How every stand-in load of one ad tag id answers: on the main thread, after load has returned,
 * as a network answer would; nothing is fetched. An empty ad tag id fails; any other gives an ad
 * named by the tag id and the number of its load ("TAG #2").
 */
public final class AdLoad {
    private final String tagId;
    private int loads;

    public AdLoad(String tagId) {
        this.tagId = tagId;
    }

    public void answer(Consumer<String> loaded, Consumer<MMAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tagId.isEmpty()) {
                failed.accept(new MMAdError(MMAdError.EMPTY_TAG_ID));
            } else {
                loaded.accept(tagId + " #" + ++loads);
            }
        });
    }
}
