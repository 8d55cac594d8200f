/*
 * Request body for the forced-update check: SplashActivity sets platform and build_version before
 * passing it to the web API call. Implementing Serializable lets it be stored in an Intent or
 * Bundle.
 */
package com.prilaria.viewer.model;

import java.io.Serializable;

public class ForcedupdateRequest implements Serializable {

    private String app_type;
    private String build_version;
    private String platform;

    public String getApp_type() {
        return app_type;
    }

    public String getBuild_version() {
        return build_version;
    }

    public String getPlatform() {
        return platform;
    }

    public void setApp_type(String app_type) {
        this.app_type = app_type;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Produces a one-line form for logging; fields that were never set print as null.
     */
    @Override
    public String toString() {
        return "ForcedupdateRequest{" +
                "platform='" + platform + '\'' +
                ", build_version='" + build_version + '\'' +
                ", app_type='" + app_type + '\'' +
                '}';
    }
}
