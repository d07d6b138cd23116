/*
 * Read-only holder for a list of word rows, each pairing a word with its translation string.
 */
package com.example.yuanren123.jinchuanwangxiao.model;

import java.util.List;

/** more/inquireWord.php: the words found for a search. */
public class SearchBean {
    /**
     * Null rather than empty when never filled.
     */
    private List<RvBean> rv;

    public List<RvBean> getRv() {
        return rv;
    }

    public static class RvBean {
        private String word;
        private String wordTranslation;

        public String getWord() {
            return word;
        }

        public String getWordTranslation() {
            return wordTranslation;
        }
    }
}
