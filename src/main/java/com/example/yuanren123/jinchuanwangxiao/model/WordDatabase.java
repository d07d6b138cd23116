/*
 * Stores one word as a LitePal row. Extending DataSupport lets LitePal map each private field to a
 * table column and gives the object its save and query methods. Several fields have a setter but
 * no getter, so the setters decide what is stored, while only the getter-backed fields can be read
 * back from an object.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import org.litepal.crud.DataSupport;

/** One word of a book, saved locally; tag is the word id. */
public class WordDatabase extends DataSupport {

    /**
     * Has a setter but no getter; the value is still written as a column when the row is saved.
     */
    private int tag;
    private String ja;
    private String cx;
    private String ch;
    private String pic;
    private String je;
    private String ce;
    private String jaudio;
    private String jsentence;
    private String jvideo;
    /**
     * type, showType, wrongNumber and cut are plain ints, so they hold 0, the Java default, until
     * their setters run.
     */
    private int type;
    private int showType;
    /**
     * bid is text, the same form in which SharedPreferencesUtils.getSBid returns its value, so the
     * two compare with equals.
     */
    private String bid;
    private int wrongNumber;
    private int cut;

    public void setTag(int tag) {
        this.tag = tag;
    }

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

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getCe() {
        return ce;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public String getJaudio() {
        return jaudio;
    }

    public void setJaudio(String jaudio) {
        this.jaudio = jaudio;
    }

    public String getJsentence() {
        return jsentence;
    }

    public void setJsentence(String jsentence) {
        this.jsentence = jsentence;
    }

    public void setJvideo(String jvideo) {
        this.jvideo = jvideo;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public void setWrongNumber(int wrongNumber) {
        this.wrongNumber = wrongNumber;
    }

    public void setCut(int cut) {
        this.cut = cut;
    }
}
