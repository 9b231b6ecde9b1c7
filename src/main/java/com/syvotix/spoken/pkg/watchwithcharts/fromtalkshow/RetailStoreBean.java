/*
 * Holds a numeric id, a title, a poster URL string and a code, with a getter and setter for each.
 * Implementing Serializable lets a whole instance travel as an Intent or Bundle extra.
 */
package com.syvotix.spoken.pkg.watchwithcharts.fromtalkshow;

import java.io.Serializable;

public class RetailStoreBean implements Serializable {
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

    public void setTitle(String title) {
        Title = title;
    }

    public String getPosterUrl() {
        return PosterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        PosterUrl = posterUrl;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }
}
