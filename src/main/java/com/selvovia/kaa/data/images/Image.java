package com.selvovia.kaa.data.images;

import com.selvovia.kaa.util.Utils;

/**
 * An uploaded image, by the path the API gives it.
 */
public class Image {
    private String url;

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getFullUrl() {
        return Utils.fullPath(url);
    }
}
