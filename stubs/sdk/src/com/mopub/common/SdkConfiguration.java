// Stand-in for MoPub's SDK configuration.
package com.mopub.common;

/**
 * Unlike MoPub's, stores no settings.
 */
public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withLegitimateInterestAllowed(boolean allowed) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
