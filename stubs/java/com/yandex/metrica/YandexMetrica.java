/*
 * Plain stand-in for AppMetrica's YandexMetrica (com.yandex.metrica): activation gives this
 * install a device id, which requestAppMetricaDeviceID hands to its listener; before activation
 * the listener gets an error. Activity auto tracking is only noted. Nothing leaves the device.
 */
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;

import java.util.UUID;

public final class YandexMetrica {
    private static String deviceId;
    private static boolean activityAutoTracking;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig config) {
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
    }

    public static void requestAppMetricaDeviceID(AppMetricaDeviceIDListener listener) {
        if (deviceId == null) {
            listener.onError(AppMetricaDeviceIDListener.Reason.UNKNOWN);
        } else {
            listener.onLoaded(deviceId);
        }
    }
}
