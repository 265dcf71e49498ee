package com.obrivan.moviefamily.webService.model;

import com.google.gson.annotations.SerializedName;

/**
 * One category of the site; its image name is appended to ApiServer.BASE_URL_IMAGE_CATEGORMEDIA.
 */
public class CategoryMedia {
    /**
     * This is sent as categoryMediaId when the category's menu row is tapped.
     */
    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("image")
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
