/*
 * Top-level index reply decoded by Gson. It carries a status code and message, the list of
 * categories, and the media grouped per category as IndexAllMedia entries.
 */
package com.obrivan.moviefamily.webService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class IndexItem {
    @SerializedName("status")
    private int status;
    @SerializedName("message")
    private String message;
    /**
     * Uses the same "allCategoryMedia" key and CategoryMedia type as GetMedia, so both replies
     * share one category shape.
     */
    @SerializedName("allCategoryMedia")
    private List<CategoryMedia> allCategoryMedia;
    /**
     * Each element bundles one category name with its own IndexMedia list; the list stays null
     * when the key is absent.
     */
    @SerializedName("allMedia")
    private List<IndexAllMedia> allMedia;

    /**
     * Stores each argument as given, keeping both lists by reference.
     */
    public IndexItem(int status, String message, List<CategoryMedia> allCategoryMedia, List<IndexAllMedia> allMedia) {
        this.status = status;
        this.message = message;
        this.allCategoryMedia = allCategoryMedia;
        this.allMedia = allMedia;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CategoryMedia> getAllCategoryMedia() {
        return allCategoryMedia;
    }

    public void setAllCategoryMedia(List<CategoryMedia> allCategoryMedia) {
        this.allCategoryMedia = allCategoryMedia;
    }

    public List<IndexAllMedia> getAllMedia() {
        return allMedia;
    }

    public void setAllMedia(List<IndexAllMedia> allMedia) {
        this.allMedia = allMedia;
    }
}
