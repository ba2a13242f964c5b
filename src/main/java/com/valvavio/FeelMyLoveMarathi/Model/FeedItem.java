/*
 * Holds one feed entry's values. The setters fill it from JSON, and the getters expose the values
 * under several names; getUrl, getLink and getVideoUrl all return the same url field.
 */
package com.valvavio.FeelMyLoveMarathi.Model;

/**
 * One feed entry, filled from the seven keys of a feed JSON object.
 */
public class FeedItem {
    /**
     * Stays 0 when setId is never called.
     */
    private int id;
    private String name, status, image, profilePic, timeStamp, url;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setProfilePic(String profilePic) {
        this.profilePic = profilePic;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The status text. */
    public String getText() {
        return status;
    }

    public String getImageUrl() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getLink() {
        return url;
    }

    public String getVideoUrl() {
        return url;
    }

    /** The item's key for paging: its id as text. */
    public String getCursor() {
        // Decimal text of the id, so id 42 gives "42" and an unset id gives "0".
        return String.valueOf(id);
    }

    public String getItemKey() {
        // Same value as getCursor.
        return getCursor();
    }
}
