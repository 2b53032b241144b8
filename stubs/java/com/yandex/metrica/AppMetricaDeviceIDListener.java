/*
 * Plain stand-in for AppMetrica's AppMetricaDeviceIDListener (com.yandex.metrica).
 */
package com.yandex.metrica;

public interface AppMetricaDeviceIDListener {
    void onLoaded(String deviceID);

    void onError(Reason reason);

    enum Reason {
        UNKNOWN
    }
}
