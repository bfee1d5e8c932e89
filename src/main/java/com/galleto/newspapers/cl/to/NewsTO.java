package com.galleto.newspapers.cl.to;

/**
 * One news entry of an area, as the area service answers it. A new NewsTO has no url, so its tile
 * stays empty.
 */
public class NewsTO {

    private String title;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Null when the entry has no image.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
