package com.jalvomex.vflyvideo.VModal;

import org.parceler.Parcel;

/**
 * One song on the device. image is the album art Uri as text and may be null; duration is in
 * milliseconds.
 */
@Parcel
public class VModalAudio {
    String audioName;
    String albumName;
    String image;
    String audioPath;
    long duration;

    public VModalAudio() {
    }

    public VModalAudio(String audioName, String albumName, String image, String audioPath, long duration) {
        this.audioName = audioName;
        this.albumName = albumName;
        this.image = image;
        this.audioPath = audioPath;
        this.duration = duration;
    }

    public String getAudioName() {
        return this.audioName;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public String getImage() {
        return this.image;
    }

    public String getAudioPath() {
        return this.audioPath;
    }

    public long getDuration() {
        return this.duration;
    }
}
