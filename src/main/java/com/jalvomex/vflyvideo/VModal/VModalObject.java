/*
 * Carries a release's numeric version, its display name and its what's-new text, as returned
 * inside the latest-release response of VideoStatusService.
 */
package com.jalvomex.vflyvideo.VModal;

public class VModalObject {
    private int version;
    private String version_name;
    private String whats_new;

    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getWhats_new() {
        return this.whats_new;
    }

    public String getVersion_name() {
        return this.version_name;
    }
}
