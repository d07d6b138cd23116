/*
 * Mutable model for one word card, with a getter and setter for every field, so code can build
 * cards directly as well as through Gson.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

/** One word card of the card stack. */
public class CardBean {

    private String ja;
    private String cx;
    private String ch;
    private String pic;
    private String tag;
    private String je;
    private String jaudio;
    private String ce;
    private String jsentence;
    /**
     * Integer rather than int, so null means no color was set. Unboxing a null into an int throws
     * NullPointerException.
     */
    private Integer color;

    public String getJa() {
        return ja;
    }

    public void setJa(String ja) {
        this.ja = ja;
    }

    public String getCx() {
        return cx;
    }

    public void setCx(String cx) {
        this.cx = cx;
    }

    public String getCh() {
        return ch;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getJaudio() {
        return jaudio;
    }

    public void setJaudio(String jaudio) {
        this.jaudio = jaudio;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getJsentence() {
        return jsentence;
    }

    public void setJsentence(String jsentence) {
        this.jsentence = jsentence;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(Integer color) {
        this.color = color;
    }
}
