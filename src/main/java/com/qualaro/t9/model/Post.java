package com.qualaro.t9.model;

/**
 * A job title of the company, as the post list reply gives it.
 */
public class Post {
    private String post = "";


    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }
}
