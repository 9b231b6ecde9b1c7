/*
 * Serializable result holder for a finished book, with public fields and no logic, so it can
 * travel in an Intent or a Bundle.
 */
package com.syvotix.picturebook.pkg;

import java.io.Serializable;

public class BookFinishBean implements Serializable {
    public String HeadImage;
    public String EngName;
    public int GetDegree;// 本次完成是否达到祝贺等级：1达到，0未达到
    public long ReadUV;//阅读此书的用户
    public int VestUserCount;//进度数超过你的数量：例如：进度榜共6名，自己的进度位于第三位，则值为6-3=3
    public int Score;//自己的本次完成得分（乘以100显示）
    public int IsStartGet;//阅读此书自己是否达到开奖数量
    public int ReadDegree;//阅读此书自己的成就进度
    public int HaveMastered;//必要掌握单词数
    public String LPURLQRCODE;
    public String LPURL;
    public String ShareImg;
    public int CoreWordNum;
    public int IsVip;
    public int CatCount;
    public String UserName;
}
