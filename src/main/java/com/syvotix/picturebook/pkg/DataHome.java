/*
 * Mirrors the home-screen response: a list of themes, each with an id, a title and its picture
 * books. Every field is a boxed type or a String, so anything missing stays null instead of taking
 * a default. AHomeList receives the theme list and copies each book into a BookPicBean.
 */
package com.syvotix.picturebook.pkg;

import java.util.List;

/**
 * Package-private, so only classes in this package can use it directly.
 */
class DataHome {
    private List<Themeslist> themeslist;

    public List<Themeslist> getThemeslist() {
        return themeslist;
    }

    public void setThemeslist(List<Themeslist> themeslist) {
        this.themeslist = themeslist;
    }

    /**
     * One tab on AHomeList. title labels the tab and is also passed on as the series name of the
     * tab's books.
     */
    public static class Themeslist {
        private Integer themeid;
        private String title;
        /**
         * AHomeList iterates this list without a null check, so each theme it receives needs a
         * non-null list. An empty list gives a grid page that PicBooListAdapter fills with its
         * single placeholder row.
         */
        private List<Apppicturebooklist> apppicturebooklist;

        public Integer getThemeid() {
            return themeid;
        }

        public void setThemeid(Integer themeid) {
            this.themeid = themeid;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<Apppicturebooklist> getApppicturebooklist() {
            return apppicturebooklist;
        }

        public void setApppicturebooklist(List<Apppicturebooklist> apppicturebooklist) {
            this.apppicturebooklist = apppicturebooklist;
        }

        /**
         * One book entry. AHomeList copies only the name, level, image, background, id, word count
         * and audio fields from it.
         */
        public static class Apppicturebooklist {

            /**
             * ID is an Integer here but an int in BookPicBean, so converting a null ID through
             * BookPicBean.create throws NullPointerException.
             */
            private Integer ID;
            private String PName;
            private String PName_En;
            private String PLevel;
            /**
             * The Boolean flags can be null. Their getters are named isIsFree, isIsPaid and
             * isInFree, and using one directly in an if unboxes it and throws when it is null.
             */
            private Boolean IsFree;
            private Boolean IsPaid;
            private Integer PUnlock1;
            private Integer PUnlock1Value;
            private Integer PUnlock2;
            private Integer PUnlock2Value;
            private Boolean InFree;
            /**
             * Kept as the raw String; this class does no date parsing.
             */
            private String PExpirationTime;
            private Integer PShareCoupons;
            private String PImgPath;
            /**
             * Unboxed into BookPicBean.create's int parameter, so it must be non-null when
             * AHomeList converts the entry.
             */
            private Integer CoreWordNum;
            private Integer ReadingQuantitys;
            /**
             * AHomeList uses this as the card's CBackgroundImg, while PImgPath is the image that
             * PicBooListAdapter loads.
             */
            private String CBackgroundImg;
            /**
             * Not passed through create; AHomeList copies it onto the card afterwards.
             */
            private String PNameAudio;
            /**
             * closedays is an Integer here but an int in BookPicBean; closetime is a String in
             * both.
             */
            private Integer closedays;
            private String closetime;

            public Integer getID() {
                return ID;
            }

            public void setID(Integer ID) {
                this.ID = ID;
            }

            public String getPName() {
                return PName;
            }

            public void setPName(String PName) {
                this.PName = PName;
            }

            public String getPName_En() {
                return PName_En;
            }

            public void setPName_En(String PName_En) {
                this.PName_En = PName_En;
            }

            public String getPLevel() {
                return PLevel;
            }

            public void setPLevel(String PLevel) {
                this.PLevel = PLevel;
            }

            /**
             * Returns the boxed value as stored, so the result can be null.
             */
            public Boolean isIsFree() {
                return IsFree;
            }

            public void setIsFree(Boolean IsFree) {
                this.IsFree = IsFree;
            }

            public Boolean isIsPaid() {
                return IsPaid;
            }

            public void setIsPaid(Boolean IsPaid) {
                this.IsPaid = IsPaid;
            }

            public Integer getPUnlock1() {
                return PUnlock1;
            }

            public void setPUnlock1(Integer PUnlock1) {
                this.PUnlock1 = PUnlock1;
            }

            public Integer getPUnlock1Value() {
                return PUnlock1Value;
            }

            public void setPUnlock1Value(Integer PUnlock1Value) {
                this.PUnlock1Value = PUnlock1Value;
            }

            public Integer getPUnlock2() {
                return PUnlock2;
            }

            public void setPUnlock2(Integer PUnlock2) {
                this.PUnlock2 = PUnlock2;
            }

            public Integer getPUnlock2Value() {
                return PUnlock2Value;
            }

            public void setPUnlock2Value(Integer PUnlock2Value) {
                this.PUnlock2Value = PUnlock2Value;
            }

            public Boolean isInFree() {
                return InFree;
            }

            public void setInFree(Boolean InFree) {
                this.InFree = InFree;
            }

            public String getPExpirationTime() {
                return PExpirationTime;
            }

            public void setPExpirationTime(String PExpirationTime) {
                this.PExpirationTime = PExpirationTime;
            }

            public Integer getPShareCoupons() {
                return PShareCoupons;
            }

            public void setPShareCoupons(Integer PShareCoupons) {
                this.PShareCoupons = PShareCoupons;
            }

            public String getPImgPath() {
                return PImgPath;
            }

            public void setPImgPath(String PImgPath) {
                this.PImgPath = PImgPath;
            }

            public Integer getCoreWordNum() {
                return CoreWordNum;
            }

            public void setCoreWordNum(Integer CoreWordNum) {
                this.CoreWordNum = CoreWordNum;
            }

            public Integer getReadingQuantitys() {
                return ReadingQuantitys;
            }

            public void setReadingQuantitys(Integer ReadingQuantitys) {
                this.ReadingQuantitys = ReadingQuantitys;
            }

            public String getCBackgroundImg() {
                return CBackgroundImg;
            }

            public void setCBackgroundImg(String CBackgroundImg) {
                this.CBackgroundImg = CBackgroundImg;
            }

            public String getPNameAudio() {
                return PNameAudio;
            }

            public void setPNameAudio(String PNameAudio) {
                this.PNameAudio = PNameAudio;
            }

            public Integer getClosedays() {
                return closedays;
            }

            public void setClosedays(Integer closedays) {
                this.closedays = closedays;
            }

            public String getClosetime() {
                return closetime;
            }

            public void setClosetime(String closetime) {
                this.closetime = closetime;
            }
        }
    }
}
