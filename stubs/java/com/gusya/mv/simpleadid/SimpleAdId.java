/*
 * Plain stand-in for the simpleadid library (com.gusya.mv.simpleadid), which no registry serves:
 * there are no Google Play services here, so it hands the listener an advertising id made once for
 * this process.
 */
package com.gusya.mv.simpleadid;

import android.content.Context;

import java.util.UUID;

public final class SimpleAdId {
    private static final String AD_ID = UUID.randomUUID().toString();

    private SimpleAdId() {
    }

    public static void getAdInfo(Context context, SimpleAdListener listener) {
        listener.onSuccess(new AdIdInfo(AD_ID));
    }

    public interface SimpleAdListener {
        void onSuccess(AdIdInfo info);

        void onException(Exception exception);
    }

    public static final class AdIdInfo {
        private final String adId;

        AdIdInfo(String adId) {
            this.adId = adId;
        }

        public String getAdId() {
            return adId;
        }
    }
}
