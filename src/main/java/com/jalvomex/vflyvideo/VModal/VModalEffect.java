package com.jalvomex.vflyvideo.VModal;

import org.parceler.Parcel;

/**
 * One effect as the backend sends it. duration is in seconds; a width of 540 means portrait and
 * 960 landscape.
 */
@Parcel
public class VModalEffect {
    String id;
    String name;
    String image_url;
    String video_url;
    String asset_url;
    String asset_name;
    int duration;
    int width;

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getImage_url() {
        return this.image_url;
    }

    public String getVideo_url() {
        return this.video_url;
    }

    public String getAsset_url() {
        return this.asset_url;
    }

    public String getAsset_name() {
        return this.asset_name;
    }

    public int getDuration() {
        return this.duration;
    }

    public int getWidth() {
        return this.width;
    }
}
