/*
 * Data holder for the user returned by login. IsStarInvitation and UID are public fields; the
 * other fields are private and reached through getters and setters.
 */
package com.syvotix.login.pkg;

public class LoginBean {

    /**
     * Int flags and counts such as this one, isVip and IsFillUserInfo are plain ints, not
     * booleans, and default to 0 when unset.
     */
    public int IsStarInvitation;
    public int UID;//户Id

    private String UserName;
    private String UserPic;
    /**
     * Token string for the signed-in user, kept alongside name and picture.
     */
    private String UserToken;
    private String SuperAppFLAG;
    private int LoginNum;
    private int isVip;
    private int IsFillUserInfo;
    private int UserType;

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String UserName) {
        this.UserName = UserName;
    }

    public String getUserPic() {
        return UserPic;
    }

    public void setUserPic(String UserPic) {
        this.UserPic = UserPic;
    }

    public String getUserToken() {
        return UserToken;
    }

    public void setUserToken(String UserToken) {
        this.UserToken = UserToken;
    }

    public int getLoginNum() {
        return LoginNum;
    }

    public void setLoginNum(int LoginNum) {
        this.LoginNum = LoginNum;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsFillUserInfo() {
        return IsFillUserInfo;
    }

    public void setIsFillUserInfo(int IsFillUserInfo) {
        this.IsFillUserInfo = IsFillUserInfo;
    }

    public int getUserType() {
        return UserType;
    }

    public void setUserType(int UserType) {
        this.UserType = UserType;
    }

    public String getSuperAppFLAG() {
        return SuperAppFLAG;
    }

    public void setSuperAppFLAG(String SuperAppFLAG) {
        this.SuperAppFLAG = SuperAppFLAG;
    }

}
