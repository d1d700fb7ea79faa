// Stand-in for the Xiaomi ad mediation SDK, which no registry here serves: not the real SDK.
package com.xiaomi.ad.mediation;

public class MMAdError {
    /** The code the stand-in gives a load whose ad tag id is empty. */
    public static final int EMPTY_TAG_ID = -1001;

    public final int errorCode;

    public MMAdError(int errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        return "MMAdError{errorCode=" + errorCode + "}";
    }
}
