/*
 * Carries a banner's image, link and action strings plus an int image value, with all the strings
 * starting empty. It adds only accessors, and getfilterStr returns null.
 */
package com.qualaro.t9.model;

public class BannerModel extends BaseModel{

    private String bannerImg = "";

    private String bannerUrl = "";

    private String actionUrl = "";

    /**
     * When no column list is configured, BaseModel's reflection maps this int to an INT column
     * beside the three TEXT ones.
     */
    private int testImg;

    public String getActionUrl() {
        return actionUrl;
    }

    public String getBannerImg() {
        return bannerImg;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getTestImg() {
        return testImg;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public void setBannerImg(String bannerImg) {
        this.bannerImg = bannerImg;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setTestImg(int testImg) {
        this.testImg = testImg;
    }

    @Override
    public String getfilterStr() {
        return null;
    }
}
