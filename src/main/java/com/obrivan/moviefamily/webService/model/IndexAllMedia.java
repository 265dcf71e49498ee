/*
 * Pairs a category name with the list of IndexMedia entries under it, as Gson reads them from the
 * "categoryName" and "media" keys.
 */
package com.obrivan.moviefamily.webService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexAllMedia {
    @SerializedName("categoryName")
    private String categoryName;
    @SerializedName("media")
    private List<IndexMedia> media;

    public IndexAllMedia(String categoryName, List<IndexMedia> media) {
        this.categoryName = categoryName;
        this.media = media;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public List<IndexMedia> getMedia() {
        return media;
    }

    public void setMedia(List<IndexMedia> media) {
        this.media = media;
    }
}
