package com.obrivan.moviefamily.webService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A category's media, page by page. Like GetMedia, the same type serves for the answer, for its
 * allMedia page (data and next_page_url) and for each media item of that page, whose id, title,
 * image and category are those of a media card.
 */
public class GetAllMedia extends IndexMedia {
    /**
     * Gson leaves a missing field at its default, so an answer without status reads as 0, like a
     * refusal.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("allCategoryMedia")
    private List<CategoryMedia> allCategoryMedia;

    @SerializedName("allMedia")
    private GetAllMedia allMedia;

    /**
     * The page's items; Gson gives a mutable list, which ListAllGetMediaAdapter.addPosts appends to.
     */
    @SerializedName("data")
    private List<GetAllMedia> data;

    /**
     * The address of the next page, null on the last page.
     */
    @SerializedName("next_page_url")
    private String next_page_url;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<CategoryMedia> getAllCategoryMedia() {
        return allCategoryMedia;
    }

    public GetAllMedia getAllMedia() {
        return allMedia;
    }

    /**
     * This is null where the JSON has no data key, as on the outer answer. Gson makes no empty
     * list for it.
     */
    public List<GetAllMedia> getData() {
        return data;
    }

    public String getNext_page_url() {
        return next_page_url;
    }
}
