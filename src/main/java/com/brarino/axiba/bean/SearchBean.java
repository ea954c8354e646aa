package com.brarino.axiba.bean;

/**
 * 一条搜索历史
 */
public class SearchBean {

    private String title;
    private String content;

    public SearchBean() {
    }

    public SearchBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
