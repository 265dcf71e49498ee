/*
 * Holds one decoded media response: Gson fills each field from the JSON key named in its
 * SerializedName annotation, and the getters and setters read and replace those fields. One class
 * covers both the reply wrapper (status, message, category list) and a single media entry, because
 * media nests another GetMedia and data_link holds a list of them.
 */
package com.obrivan.moviefamily.webService.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetMedia {
    /**
     * The string in SerializedName, not the Java field name, decides which JSON key is read.
     * Fields can be renamed freely, but changing the string breaks parsing of that key.
     */
    @SerializedName("allCategoryMedia")
    private List<CategoryMedia> allCategoryMedia;

    @SerializedName("id")
    private int id;

    /**
     * A key missing from the JSON leaves this int at 0, so a missing status reads the same as a
     * status of 0.
     */
    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("title")
    private String title;

    @SerializedName("image")
    private String image;

    @SerializedName("bigimage")
    private String bigimage;

    @SerializedName("category")
    private int category;

    /**
     * The JSON key here is matched case-sensitively as "NameCategoryMedia", unlike the lower-case
     * keys around it.
     */
    @SerializedName("NameCategoryMedia")
    private String NameCategoryMedia;

    /**
     * Self-typed, so parsing goes as deep as the JSON nests objects under "media"; it stays null
     * when the key is absent.
     */
    @SerializedName("media")
    private GetMedia media;

    @SerializedName("link")
    private String link;

    @SerializedName("titleLink")
    private String titleLink;

    /**
     * Each element is parsed with this same mapping, so an entry may carry link and titleLink
     * while its other fields stay null or 0.
     */
    @SerializedName("data_link")
    private List<GetMedia> data_link;

    /**
     * Stores all thirteen arguments in declaration order, as given; the lists are kept by
     * reference, not copied.
     */
    public GetMedia(List<CategoryMedia> allCategoryMedia, int id, int status, String message, String title, String image, String bigimage, int category, String NameCategoryMedia, GetMedia media, String link, String titleLink, List<GetMedia> data_link) {
        this.allCategoryMedia = allCategoryMedia;
        this.id = id;
        this.status = status;
        this.message = message;
        this.title = title;
        this.image = image;
        this.bigimage = bigimage;
        this.category = category;
        this.NameCategoryMedia = NameCategoryMedia;
        this.media = media;
        this.link = link;
        this.titleLink = titleLink;
        this.data_link = data_link;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<CategoryMedia> getAllCategoryMedia() {
        return allCategoryMedia;
    }

    public void setAllCategoryMedia(List<CategoryMedia> allCategoryMedia) {
        this.allCategoryMedia = allCategoryMedia;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBigimage() {
        return bigimage;
    }

    public void setBigimage(String bigimage) {
        this.bigimage = bigimage;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getNameCategoryMedia() {
        return NameCategoryMedia;
    }

    public void setNameCategoryMedia(String NameCategoryMedia) {
        this.NameCategoryMedia = NameCategoryMedia;
    }

    public GetMedia getMedia() {
        return media;
    }

    public void setMedia(GetMedia media) {
        this.media = media;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitleLink() {
        return titleLink;
    }

    public void setTitleLink(String titleLink) {
        this.titleLink = titleLink;
    }

    public List<GetMedia> getData_link() {
        return data_link;
    }

    public void setData_link(List<GetMedia> data_link) {
        this.data_link = data_link;
    }
}
