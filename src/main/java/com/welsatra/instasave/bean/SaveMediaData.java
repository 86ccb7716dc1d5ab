/*
 * A plain mutable record of one saved post, filled in field by field through setters and read back
 * through getters; no field is checked, and unset fields keep Java's 0 and null.
 */
package com.welsatra.instasave.bean;

/**
 * One saved post: type 0 is a photo, 1 a video.
 */
public class SaveMediaData {
    private int id;
    private String shortCode;
    private String username;
    private String profilePicture;
    private String imageUrl;
    /**
     * There is a setter but no getter, so a stored thumbnail cannot be read back through this
     * class.
     */
    private String thumbnail;
    private String videoUrl;
    /**
     * Any int is accepted; the tests' helper sets a video URL only for type 1.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
