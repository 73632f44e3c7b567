package com.evvovel.flashscreen.colorthemes.callerview;

/**
 * One online call theme: its small image, big image and video addresses.
 */
public final class ThemeItem {
    public String thumbnail;
    public String photoUrl;
    public String videoUrl;

    public ThemeItem(String thumbnail, String photoUrl, String videoUrl) {
        this.thumbnail = thumbnail;
        this.photoUrl = photoUrl;
        this.videoUrl = videoUrl;
    }
}
