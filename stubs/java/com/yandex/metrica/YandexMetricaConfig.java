/*
 * Plain stand-in for AppMetrica's YandexMetricaConfig (com.yandex.metrica). The served SDK rejects
 * the app's key and never answers here, so the analytics calls are met by this package.
 */
package com.yandex.metrica;

public final class YandexMetricaConfig {
    final String apiKey;

    private YandexMetricaConfig(String apiKey) {
        this.apiKey = apiKey;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String apiKey;

        private Builder(String apiKey) {
            this.apiKey = apiKey;
        }

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig(apiKey);
        }
    }
}
