/*
 * Holds one media card read by Gson from the keys id, title, image and category. GetAllMedia
 * extends it, so its page items carry these fields. Keys missing from the JSON leave 0 or null.
 */
package com.obrivan.moviefamily.webService.model;

import com.google.gson.annotations.SerializedName;

/**
 * One media card of a home-screen row.
 */
public class IndexMedia {
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("category")
    private int category;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public int getCategory() {
        return category;
    }
}
