// Stand-in for the MoPub SDK: the configuration it starts with.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        /**
         * The ad unit ID is dropped, whereas MoPub's builder keeps it in the configuration it
         * builds.
         */
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
