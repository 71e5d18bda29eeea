package com.qualaro.t9.model;

/**
 * One option of a searchable drop-down: the title shown, a tag the caller gives it (1 marks a
 * highlighted option) and a short code (such as a site's easy code) that a search also matches.
 */
public class MySearchDialog {
    private String title = "";
    private int tag = 0;
    private String code = "";

    public MySearchDialog() {
    }

    public MySearchDialog(String title) {
        this.title = title;
    }

    public MySearchDialog(String title, int tag) {
        this.title = title;
        this.tag = tag;
    }

    public MySearchDialog(String title, int tag, String code) {
        this.title = title;
        this.tag = tag;
        this.code = code == null ? "" : code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    /**
     * Title and code in upper case, for matching the upper-cased search text.
     */
    public String toCompareContent() {
        return ((title == null ? "" : title) + code).toUpperCase();
    }

    @Override
    public String toString() {
        return title;
    }
}
