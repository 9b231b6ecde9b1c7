/*
 * Holds one retail poster from the poster lookup: its DEID, title, poster image URL and code, with
 * plain getters and setters. It implements Serializable.
 */
package com.syvotix.picturebook.pkg.thirdblood.distribution;

import java.io.Serializable;

public class RetailStoreBean implements Serializable {

    /**
     * Sent back through updateRetailStore after a successful share. PosterUrl is the image that
     * gets shared.
     */
    private int DEID;
    private String Title;
    private String PosterUrl;
    private String Code;

    public int getDEID() {
        return DEID;
    }

    public void setDEID(int DEID) {
        this.DEID = DEID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getPosterUrl() {
        return PosterUrl;
    }

    public void setPosterUrl(String PosterUrl) {
        this.PosterUrl = PosterUrl;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String Code) {
        this.Code = Code;
    }
}
