/*
 * Collects optional request parameters under fixed keys through a builder, dropping null or empty
 * values. build hands the builder's own HashMap to the new object. Setters called on the builder
 * afterwards therefore also change what getParameters returns for objects already built.
 */
package com.letv.sdk.upgrade.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.HashMap;

public class UpgradeExtraParameters {
    private final static String LANG_CODE = "langcode";
    private final static String WCODE = "wcode";
    private final static String SALES_AREA = "salesArea";
    private final static String COUNTRY_AREA = "countryArea";
    private final static String TOKEN = "token";
    private final static String UID = "uid";

    @NonNull private HashMap<String, String> parameters;

    private UpgradeExtraParameters(Builder builder) {
        parameters = builder.parameters;
    }

    /**
     * Returns the live map, so changes made by a caller are seen by every holder of this object.
     */
    @NonNull
    public HashMap<String, String> getParameters() {
        return parameters;
    }

    public static class Builder {
        private HashMap<String, String> parameters = new HashMap<>();

        public Builder setLangCode(String langCode) {
            putIfNotEmpty(LANG_CODE, langCode);
            return this;
        }

        public Builder setWcode(String wcode) {
            putIfNotEmpty(WCODE, wcode);
            return this;
        }

        public Builder setSalesArea(String salesArea) {
            putIfNotEmpty(SALES_AREA, salesArea);
            return this;
        }

        public Builder setCountryArea(String countryArea) {
            putIfNotEmpty(COUNTRY_AREA, countryArea);
            return this;
        }

        public Builder setToken(String token) {
            putIfNotEmpty(TOKEN, token);
            return this;
        }

        public Builder setUid(String uid) {
            putIfNotEmpty(UID, uid);
            return this;
        }

        public UpgradeExtraParameters build() {
            return new UpgradeExtraParameters(this);
        }

        /**
         * TextUtils.isEmpty treats null and "" alike, so setToken(null) leaves an earlier token in
         * place, while a second non-empty call overwrites it.
         */
        private void putIfNotEmpty(String key, String value) {
            if (!TextUtils.isEmpty(value)) {
                parameters.put(key, value);
            }
        }
    }
}
