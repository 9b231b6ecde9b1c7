package com.syvotix.goodlooking.export;

/**
 * One video series of the extension courses, as the server sends it: its id, name and cover.
 */
public class AppvestlistDTO {
    private Integer seriesid;
    private String seriesname;
    private String seriesimg;

    public Integer getSeriesid() {
        return seriesid;
    }

    public String getSeriesname() {
        return seriesname;
    }

    public String getSeriesimg() {
        return seriesimg;
    }
}
