/*
 * Gson maps the JSON key appdetail_data to a list of app entries, each holding icon, id, link and
 * name strings. The list stays null when the key is absent. @Expose matters only if Gson is built
 * to exclude unannotated fields.
 */
package com.jalvomex.vflyvideo.VModal;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VModalSplash {
    @SerializedName("appdetail_data")
    @Expose
    public List<AppdetailDatum> appdetailData = null;

    public class AppdetailDatum {
        @SerializedName("appicon")
        @Expose
        public String appicon;
        @SerializedName("appid")
        @Expose
        public String appid;
        @SerializedName("applink")
        @Expose
        public String applink;
        @SerializedName("appname")
        @Expose
        public String appname;
    }
}
